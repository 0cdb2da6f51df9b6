/*
 * Walks a collection one element at a time for a FOR EACH loop. Each testParcours call advances
 * one step, loads the element at its 0-based index and copies it into the loop variable. The
 * single counter parcourus drives both directions, and a reverse walk maps step k to index
 * total-1-k. reset restarts the walk from the start, while finParcours and release only drop the
 * current element.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Parcours (POUR TOUT) des éléments d'une collection par leur indice, vers l'avant ou vers l'arrière, limité à un
 * nombre d'éléments (0 : tous). La variable de parcours reçoit chaque élément.
 */
class CollectionParcours implements IWDParcours {
	private final IWDCollection collection;
	private final WDObjet variable;
	private final int limite;
	private final boolean decroissant;
	/** Nombre d'éléments déjà parcourus. */
	private int parcourus = 0;
	/** Indice (0..n-1) de l'élément courant, -1 avant le premier. */
	private int indice = -1;
	private WDObjet courant = null;

	CollectionParcours(IWDCollection collection, WDObjet variable, int limite, boolean decroissant) {
		this.collection = collection;
		this.variable = variable;
		this.limite = limite;
		this.decroissant = decroissant;
	}

	@Override
	public boolean testParcours() {
		final long total = collection.getNbElementTotal();
		// The total is read again on every step, so the walk ends early if the collection shrinks.
		// A limite of 0 or below means no limit.
		if (parcourus >= total || (limite > 0 && parcourus >= limite)) {
			courant = null;
			return false;
		}
		// Example with total 5 and parcourus 1: a forward walk reads index 1, and a reverse walk
		// reads 5 - 1 - 1 = 3.
		indice = (int) (decroissant ? total - 1 - parcourus : parcourus);
		parcourus++;
		courant = collection.getElementByIndice(indice);
		// The copy is skipped when the element is the loop variable itself, and the variable keeps
		// its old value when the element is null.
		if (variable != null && courant != null && variable != courant) {
			variable.setValeur(courant);
		}
		return true;
	}

	@Override
	public WDObjet getVariableParcours() {
		// Once the walk has ended, or when the element was null, this falls back to the declared
		// variable.
		return courant != null ? courant : variable;
	}

	@Override
	public Object getElementCourant() {
		return courant;
	}

	@Override
	public void finParcours() {
		courant = null;
	}

	@Override
	public void reset() {
		parcourus = 0;
		indice = -1;
		courant = null;
	}

	@Override
	public void release() {
		courant = null;
	}

	@Override
	public WDObjet getSource() {
		return collection instanceof WDObjet ? (WDObjet) collection : null;
	}

	@Override
	public int getIndex() {
		// Gives a 1-based position for WLanguage. It is 0 before the first step because indice
		// starts at -1, and in a reverse walk it follows the index, not the step count.
		return indice + 1;
	}
}
