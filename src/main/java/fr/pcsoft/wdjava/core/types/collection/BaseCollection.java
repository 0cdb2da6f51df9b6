/*
 * Adapts to IWDCollection the collections whose subclass supplies count, 0-based indexed access,
 * add, remove, removeAll, createElement and createParcours. clear, addElement, delete, newItem and
 * createTraversal forward to those primitives, and name lookup scans the elements by their string
 * value. Reordering, sorting, searching by callback and positional insertion or replacement all go
 * to operationIndisponible unless a subclass redefines them.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Collection dont la sous-classe donne les éléments (nombre, accès par indice, ajout, suppression) et les
 * opérations qu'elle accepte ; les autres opérations des fonctions Tableau* ne sont pas disponibles pour elle.
 */
public abstract class BaseCollection extends AbstractWDCollection2 {

	@Override
	public abstract WDObjet getElementByIndice(long indice);

	@Override
	public abstract long getNbElementTotal();

	@Override
	public abstract int add(WDObjet valeur, int typePassage);

	@Override
	public abstract void removeAll();

	/** Supprime l'élément désigné (indice 1..n). */
	public abstract int remove(WDObjet indice);

	@Override
	public void clear() {
		removeAll();
	}

	@Override
	public int addElement(WDObjet objet) {
		// Additions through addElement always use passing mode 0.
		return add(objet, 0);
	}

	@Override
	public int delete(WDObjet indice) {
		return remove(indice);
	}

	/** Élément de ce nom (comparé au contenu de l'élément), null s'il n'y en a pas. */
	@Override
	public WDObjet findElement(String nom, boolean strict) {
		// The count is read once before the loop, indices run from 0 to n - 1, and null elements
		// are skipped. Strict mode compares case-sensitively; otherwise case is ignored. With
		// elements "Alpha" and "alpha", ("alpha", true) returns the second and ("ALPHA", false)
		// the first.
		final long n = getNbElementTotal();
		for (long i = 0; i < n; i++) {
			final WDObjet element = getElementByIndice(i);
			if (element != null && (strict ? element.getString().equals(nom) : element.getString().equalsIgnoreCase(nom))) {
				return element;
			}
		}
		return null;
	}

	/** Propriété (..Nom) de la collection, null si elle n'en a pas. */
	public WDObjet getProperty(String nom, boolean ecriture) {
		// Reading and writing get the same accessor.
		return getPropertyAccessor(nom);
	}

	public boolean isInternal() {
		return false;
	}

	@Override
	public WDObjet newItem() {
		return createElement();
	}

	public abstract WDObjet createElement();

	public abstract IWDParcours createParcours(WDObjet debut, WDObjet fin, WDObjet pas, WDObjet format, boolean ascendant, boolean rapide);

	@Override
	public IWDParcours createTraversal(WDObjet debut, WDObjet fin, WDObjet pas, WDObjet format, boolean ascendant, boolean rapide) {
		return createParcours(debut, fin, pas, format, ascendant, rapide);
	}

	@Override
	public void reverse() {
		// Reversal goes through invertElements, so a subclass that supports it only has to
		// redefine that method.
		invertElements();
	}

	public void invertElements() {
		operationIndisponible();
	}

	public void sortElements() {
		operationIndisponible();
	}

	public void sortWithCallback(int demandeur, CallbackSource source) {
		operationIndisponible();
	}

	public int findWithCallback(CallbackSource source, int demandeur, int iteration, WDObjet[] parametres) {
		operationIndisponible();
		return 0;
	}

	public int sortByCriteria(int demandeur, WDObjet[] parametres) {
		operationIndisponible();
		return 0;
	}

	@Override
	public void fillFrom(int index, CallbackSource source) {
		operationIndisponible();
	}

	@Override
	public int insertElements(int index, WDObjet[] objets) {
		operationIndisponible();
		return 0;
	}

	@Override
	public int insertElementAt(WDObjet objet, int index) {
		operationIndisponible();
		return 0;
	}

	@Override
	public int insertElementsFrom(CallbackSource source, int debut, int nombre, WDObjet[] objets) {
		operationIndisponible();
		return 0;
	}

	@Override
	public void removeRange(int debut, int fin) {
		operationIndisponible();
	}

	@Override
	public void setElement(WDObjet objet, WDObjet valeur, int index) {
		operationIndisponible();
	}

	@Override
	public void setRange(int debut, int fin) {
		operationIndisponible();
	}
}
