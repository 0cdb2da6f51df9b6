/*
 * Adapts a single-selection field to SelectionModel. The subclass supplies the index, its setter,
 * the item count and the display-only flag. Every model operation becomes a read or write of that
 * one index, so range operations affect at most one item.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Sélection d'un champ qui sélectionne un élément au plus, vue comme un modèle de sélection : l'indice (0..n-1)
 * de l'élément sélectionné (-1 sans sélection) est tenu par le champ.
 */
public abstract class SelectionUnique implements SelectionModel {

	/** Indice (0..n-1) de l'élément sélectionné, -1 sans sélection. */
	protected abstract int getIndice();

	protected abstract void setIndice(int indice);

	/** Nombre d'éléments du champ. */
	protected abstract int getNombre();

	/** Le champ ne sélectionne pas (affichage seul) : 99, sinon sélection d'un élément : 3. */
	protected abstract boolean isSansSelection();

	@Override
	public int getState() {
		return isSansSelection() ? 99 : 3;
	}

	/** Comme {@link SelectionState#replaceSelection} : désélectionne les éléments de pos1 à pos2. */
	@Override
	public void replaceSelection(int pos1, int pos2) {
		// A negative bound leaves the selection unchanged; otherwise the bounds may come in either
		// order. For example, the range 5..2 clears an index of 3.
		if (pos1 >= 0 && pos2 >= 0 && getIndice() >= Math.min(pos1, pos2) && getIndice() <= Math.max(pos1, pos2)) {
			setIndice(-1);
		}
	}

	@Override
	public boolean isSelected(int position) {
		return position >= 0 && position == getIndice();
	}

	@Override
	public int countSelected() {
		return getIndice() >= 0 ? 1 : 0;
	}

	/** Les éléments [position, length] (dans un ordre ou l'autre) sont partis : la sélection suit. */
	@Override
	public void shiftSelection(int position, int length) {
		// Position 5 and length 3 give the range 3..5. An index of 7 drops by three to 4, an index
		// of 4 is cleared, and an index of 2 stays.
		int debut = Math.min(position, length), fin = Math.max(position, length);
		int indice = getIndice();
		if (indice > fin) {
			setIndice(indice - (fin - debut + 1));
		} else if (indice >= debut) {
			setIndice(-1);
		}
	}

	@Override
	public void insertItems(int index, int count) {
		// Items inserted at or before the selected index push it forward by count. For example,
		// index 4 with 2 items inserted at 4 becomes 6; an insertion after the index leaves it
		// alone.
		if (getIndice() >= index) {
			setIndice(getIndice() + count);
		}
	}

	@Override
	public int[] getSelectedIndexes() {
		return getIndice() >= 0 ? new int[] { getIndice() } : new int[0];
	}

	@Override
	public int getLast() {
		return getIndice();
	}

	/** Comme {@link SelectionState#deselectRange} : la sélection devient start..end, un seul élément : end. */
	@Override
	public void deselectRange(int start, int end) {
		selectRange(start, end);
	}

	/** Comme {@link SelectionState#selectRange} sans sélection multiple : l'élément end est sélectionné. */
	@Override
	public void selectRange(int start, int end) {
		// A negative bound is ignored. Otherwise start only acts as a gate, and the selection
		// becomes end.
		if (start >= 0 && end >= 0) {
			setIndice(end);
		}
	}

	@Override
	public boolean isMultiSelect() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return getIndice() < 0;
	}

	@Override
	public void refresh() {
		// Once the item count shrinks, an index past the end is cleared. For example, with a count
		// of 3, index 3 becomes -1.
		if (getIndice() >= getNombre()) {
			setIndice(-1);
		}
	}

	@Override
	public int getFirst() {
		return getIndice();
	}
}
