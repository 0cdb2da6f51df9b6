/*
 * Every constructor funnels into the protected one, which sizes the array through redimension.
 * Sub-arrays are made by creerSousTableau with that same constructor. The list and collection
 * constructors start from an empty one-dimension array and append each value in turn. The only
 * state of its own is the fixed/dynamic flag read by isTableauFixe.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Tableau (dynamique par défaut) : tableau de n dimensions dont les éléments sont du type WLanguage donné ou créés
 * par l'allocateur.
 */
public class WDTableauSimple extends AbstractTableau {

	/**
	 * @param nbDimToAdd nombre de dimensions
	 * @param dimensions taille de chaque dimension (0 : tableau vide)
	 * @param valInit    indice de la première dimension de ce tableau (0)
	 * @param typeWL     type WLanguage des éléments
	 */
	public WDTableauSimple(int nbDimToAdd, int[] dimensions, int valInit, int typeWL) {
		// With no allocator, elements are created from typeWL alone.
		this(nbDimToAdd, dimensions, valInit, typeWL, null);
	}

	public WDTableauSimple(int nbDimToAdd, int[] dimensions, int valInit, IWDAllocateur allocateur) {
		// The type is read from allocateur before delegating, so allocateur must not be null.
		this(nbDimToAdd, dimensions, valInit, allocateur.getTypeWL(), allocateur);
	}

	/** Même tableau ; bDynamique (vrai chez les appelants) : le tableau est dynamique, comme tout WDTableauSimple. */
	public WDTableauSimple(int nbDimToAdd, int[] dimensions, int valInit, IWDAllocateur allocateur, boolean bDynamique) {
		this(nbDimToAdd, dimensions, valInit, allocateur);
	}

	/** Faux tant que le tableau est dynamique (le cas par défaut). */
	private boolean tableauFixe = false;

	/** Rend le tableau dynamique (vrai) ou fixe (faux). */
	public void setDynamic(boolean dynamique) {
		// Stored inverted: setDynamic(false) sets tableauFixe to true, which isTableauFixe then
		// reports.
		this.tableauFixe = !dynamique;
	}

	@Override
	public boolean isTableauFixe() {
		return this.tableauFixe;
	}

	/** Tableau vide à une dimension, dimensionné ensuite (tableau dynamique). */
	protected WDTableauSimple() {
	}

	protected WDTableauSimple(int nbDimToAdd, int[] dimensions, int valInit, int typeWL, IWDAllocateur allocateur) {
		// Field initializers run before this body, so tableauFixe is already false when
		// redimension sizes the array.
		redimension(nbDimToAdd, dimensions, valInit, typeWL, allocateur);
	}

	@Override
	protected AbstractTableau creerSousTableau(int nbDimToAdd, int[] dimensions, int valInit, int typeWL, IWDAllocateur allocateur) {
		// Sub-arrays are new instances, so they start dynamic whatever setDynamic was called with
		// on this array.
		return new WDTableauSimple(nbDimToAdd, dimensions, valInit, typeWL, allocateur);
	}

	/** Tableau à une dimension des valeurs données (dans l'ordre). */
	public WDTableauSimple(java.util.List<? extends fr.pcsoft.wdjava.core.WDObjet> valeurs, int typeWL) {
		// Starts as one dimension of size 0; ajouter then appends the values, so element order
		// follows list order.
		this(1, new int[] { 0 }, 0, typeWL);
		for (fr.pcsoft.wdjava.core.WDObjet v : valeurs) {
			ajouter(v);
		}
	}

	/** Tableau à une dimension des valeurs données (dans l'ordre), les éléments ajoutés ensuite créés par l'allocateur. */
	public WDTableauSimple(java.util.Collection<? extends fr.pcsoft.wdjava.core.WDObjet> valeurs, IWDAllocateur allocateur) {
		// Element order follows the collection's iteration order.
		this(1, new int[] { 0 }, 0, allocateur);
		for (fr.pcsoft.wdjava.core.WDObjet v : valeurs) {
			ajouter(v);
		}
	}
}
