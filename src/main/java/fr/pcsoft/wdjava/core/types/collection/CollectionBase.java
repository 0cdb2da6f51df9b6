/*
 * Read-only variant of BaseCollection: reads work by index or by name, and every change (add,
 * remove, clear, sort, callbacks) raises the unavailable-operation error. isReadOnly reports true.
 * Name access counts case-insensitive matches of each element's string value, so repeated names
 * can be reached by occurrence.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Collection en lecture seule donnée par un objet (services d'un périphérique, caractéristiques d'un service...) :
 * la sous-classe donne les éléments et leur accès par nom ; les modifications ne sont pas disponibles.
 */
public abstract class CollectionBase extends BaseCollection {

	/** Élément de ce nom, à l'occurrence donnée (1..n) ; null s'il n'y en a pas. */
	public WDObjet get(String nom, int occurrence) {
		// Only elements whose string matches, ignoring case, are counted, and the count is raised
		// before it is compared with occurrence. With elements "A", "b", "a", get("a", 2) returns
		// the third. An occurrence of 0 or less never matches and gives null.
		int n = 0;
		final long total = getNbElementTotal();
		for (long i = 0; i < total; i++) {
			final WDObjet e = getElementByIndice(i);
			if (e != null && e.getString().equalsIgnoreCase(nom) && ++n == occurrence) {
				return e;
			}
		}
		return null;
	}

	public WDObjet get(WDObjet nom, int occurrence) {
		return get(nom.getString(), occurrence);
	}

	/** Élément de ce nom (collection[nom]) ; bCreer : un nom absent est une erreur. */
	public WDObjet getByName(String nom, boolean bCreer) {
		// Always the first match; an absent name gives null.
		return get(nom, 1);
	}

	/** Indice (0..n-1) du premier élément égal au critère, -1 s'il n'y en a pas. */
	public int findElement(WDObjet critere) {
		final long total = getNbElementTotal();
		// Returns a 0-based position, unlike the 1-based occurrence of get, and compares with
		// opEgal instead of by string.
		for (int i = 0; i < total; i++) {
			final WDObjet e = getElementByIndice(i);
			if (e != null && e.opEgal(critere)) {
				return i;
			}
		}
		return -1;
	}

	public int addElement(WDObjet objet, int nOccurrence) {
		// nOccurrence is passed as the passing mode of add, which raises the error here.
		return add(objet, nOccurrence);
	}

	@Override
	public int add(WDObjet valeur, int typePassage) {
		operationIndisponible();
		return 0;
	}

	public int addElements(CallbackSource appelant, int indirection, int nTypeDonnee, WDObjet[] valeurs) {
		operationIndisponible();
		return 0;
	}

	@Override
	public int remove(WDObjet indice) {
		operationIndisponible();
		return 0;
	}

	public void deleteElements(int nIndice, int nOccurrence) {
		operationIndisponible();
	}

	@Override
	public void removeAll() {
		operationIndisponible();
	}

	public void deleteAll() {
		removeAll();
	}

	public void invokeCallback(int nCallback, CallbackSource appelant) {
		operationIndisponible();
	}

	public void sort(WDObjet critere, WDObjet adresseTri, int nModeTri) {
		operationIndisponible();
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
}
