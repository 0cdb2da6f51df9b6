/*
 * Immutable event passed to SelectionListener. It carries the source selection state, the first
 * and last affected view rows, and whether the change adjusted the selection. All values are set
 * once in the constructor.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Changement de la sélection : les lignes de début à fin (indices de la vue) sont à redessiner.
 */
public class SelectionEvent {

	private final SelectionState source;
	private final int debut;
	private final int fin;
	private final boolean ajustee;

	public SelectionEvent(SelectionState source, int debut, int fin, boolean ajustee) {
		this.source = source;
		this.debut = debut;
		this.fin = fin;
		this.ajustee = ajustee;
	}

	public SelectionState getSource() {
		return source;
	}

	public int getDebut() {
		return debut;
	}

	public int getFin() {
		return fin;
	}

	/** La sélection a été ajustée (étendue ou réduite) plutôt que remplacée. */
	public boolean isAjustee() {
		return ajustee;
	}
}
