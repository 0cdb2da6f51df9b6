/*
 * Holds an optional reference to an object instance, stored through getReference and setReference,
 * which subclasses implement. allouer creates the instance with the class's no-argument
 * constructor, liberer releases and clears it, and getRefProxy hands the instance to callers,
 * raising an error when there is none. Assignment either rebinds the reference, for dynamic
 * instances, or copies the value into the current instance, allocating one first if needed.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.lang.reflect.Constructor;

/**
 * Référence vers une instance de classe/structure (variable de type objet). L'instance peut ne pas être allouée
 * (dynamique) ; toute utilisation de la valeur d'une référence non allouée est une erreur.
 */
public abstract class Allocatable extends RefProxy {

	/** Classe de l'instance référencée. */
	protected Class<?> classe;

	protected Allocatable(WDObjetCopiable reference, Class<?> classe) {
		this.classe = classe;
		// setReference runs before the subclass constructor body, so a subclass implementation
		// must not rely on its own fields being set yet.
		setReference(reference);
	}

	protected abstract WDObjetCopiable getReference();

	protected abstract void setReference(WDObjetCopiable reference);

	/** Nouvelle référence du même genre, sans instance. */
	public abstract Allocatable creerInstanceNonAllouee();

	/**
	 * False here, so by default assignment copies values; a subclass returning true makes
	 * assignment rebind the reference instead.
	 */
	protected boolean isInstanceDynamique() {
		return false;
	}

	public Class<?> getClasse() {
		return this.classe;
	}

	/** Classe allouée par l'objet (synonyme de getClasse). */
	public Class<?> getClasseAllocation() {
		return getClasse();
	}

	public boolean isAllloue() {
		return getReference() != null;
	}

	@Override
	public boolean isAllouee() {
		return isAllloue();
	}

	/** Alloue une instance de la classe (constructeur sans paramètre). */
	public void allouer() {
		try {
			final Constructor<?> constructeur = ReflectUtils.getNoArgConstructor(this.classe);
			// A null constructor raises a WLanguage error and leaves the reference unchanged.
			if (constructeur == null) {
				WDErreurManager.declencherErreur("Impossible d'allouer un objet de type " + this.classe.getSimpleName() + ".");
				return;
			}
			setReference((WDObjetCopiable) constructeur.newInstance());
		} catch (ReflectiveOperationException e) {
			// Exceptions thrown inside the constructor arrive wrapped, so their cause is reported
			// instead of the reflection wrapper.
			WDErreurManager.declencherErreurException(e.getCause() != null ? e.getCause() : e);
		}
	}

	public void allocate() {
		allouer();
	}

	/** Libère l'instance référencée. */
	public void liberer() {
		final WDObjetCopiable ref = getReference();
		// Only an instance that is a WDObjet is released; the reference is cleared in every case.
		if (ref instanceof WDObjet) {
			((WDObjet) ref).release();
		}
		setReference(null);
	}

	@Override
	public WDObjet getRefProxy() {
		final WDObjetCopiable ref = getReference();
		if (ref == null) {
			// With no instance an error is raised, and null is returned if the error manager
			// returns.
			WDErreurManager.declencherErreur("L'objet de type " + (this.classe == null ? "" : ReflectUtils.getSimpleClassName(this.classe))
					+ " n'est pas alloué.");
			return null;
		}
		return (WDObjet) ref;
	}

	@Override
	public boolean isNull() {
		return getReference() == null;
	}

	/** Affectation : référence vers une autre instance (objet dynamique), copie des membres sinon. */
	@Override
	public void setValeur(WDObjet valeur) {
		// From another reference, a dynamic target shares that instance, even a null one;
		// otherwise that instance becomes the value to copy, which raises the not-allocated error
		// when it has none.
		if (valeur instanceof Allocatable) {
			final WDObjetCopiable ref = ((Allocatable) valeur).getReference();
			if (isInstanceDynamique()) {
				setReference(ref);
				return;
			}
			valeur = ((Allocatable) valeur).getRefProxy();
		} else if (isInstanceDynamique() && valeur instanceof WDObjetCopiable) {
			setReference((WDObjetCopiable) valeur);
			return;
		}
		// A non-dynamic target with no instance allocates one first, so the value is copied into a
		// real object.
		if (getReference() == null) {
			allouer();
		}
		((WDObjet) getReference()).setValeur(valeur);
	}

	@Override
	public void razVariable() {
		final WDObjetCopiable ref = getReference();
		// Resetting clears the instance's content but keeps it allocated; with no instance nothing
		// happens.
		if (ref instanceof WDObjet) {
			((WDObjet) ref).razVariable();
		}
	}

	@Override
	public WDObjet getClone() {
		// The copy is a new reference of the same kind holding a clone of the instance, or left
		// unallocated when there is none.
		final Allocatable copie = creerInstanceNonAllouee();
		final WDObjetCopiable ref = getReference();
		if (ref != null) {
			copie.setReference((WDObjetCopiable) ref.getClone());
		}
		return copie;
	}

	@Override
	public WDObjet inferRef() {
		return this;
	}
}
