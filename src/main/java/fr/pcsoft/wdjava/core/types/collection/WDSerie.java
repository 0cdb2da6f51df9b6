/*
 * Holds a fixed-length bracketed list of values and reports itself as a series rather than a
 * number, string or boolean. Elements are read 1-based with get, and AbstractTableau.setValeur
 * assigns them one per array element.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Suite de valeurs entre crochets ([a, b, c]) : affectée à un tableau, une structure (membre par membre) ou passée
 * comme liste de paramètres.
 */
public class WDSerie extends WDObjet {

	private final WDObjet[] elements;

	public WDSerie(WDObjet... elements) {
		// A null argument becomes an empty array; otherwise the caller's array is kept, and
		// getElements returns that same array.
		this.elements = elements == null ? new WDObjet[0] : elements;
	}

	public WDObjet[] getElements() {
		return this.elements;
	}

	@Override
	public boolean isSerie() {
		return true;
	}

	@Override
	public boolean isNumerique() {
		return false;
	}

	@Override
	public boolean isChaine() {
		return false;
	}

	@Override
	public boolean isBooleen() {
		return false;
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public long getNbElementTotal() {
		return this.elements.length;
	}

	/** Élément d'indice 1..n. */
	@Override
	public WDObjet get(int indice) {
		if (indice < 1 || indice > this.elements.length) {
			WDErreurManager.declencherErreur("Indice " + indice + " hors de la série (" + this.elements.length + " éléments).");
		}
		return this.elements[indice - 1];
	}

	@Override
	public String getString() {
		// Elements are joined with ", " inside brackets: three elements give "[a, b, c]" and none
		// gives "[]".
		final StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < this.elements.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(this.elements[i].getString());
		}
		return sb.append(']').toString();
	}
}
