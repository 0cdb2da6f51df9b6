/*
 * Adapts WDCollectionJNI to a second set of abstract names. Each final override forwards one
 * WDCollectionJNI hook to the matching method here, so a subclass implements only getPropertyId,
 * getElementType and allowsChildren.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * {@link WDCollectionJNI} sous les noms de ses sous-classes : la collection est la propriété {@link #getPropertyId()}
 * de l'objet, ses éléments sont de la classe {@link #getElementType()} ; {@link #allowsChildren()} faux : lecture seule.
 */
public abstract class JNIPropertyCollection extends WDCollectionJNI {

	protected JNIPropertyCollection(WDObjet proprietaire) {
		super(proprietaire);
	}

	protected abstract int getPropertyId();

	public abstract Class getElementType();

	protected abstract boolean allowsChildren();

	@Override
	protected final int getIndexCollection() {
		return getPropertyId();
	}

	@Override
	public final Class getClasseElement() {
		return getElementType();
	}

	@Override
	protected final boolean estModifiable() {
		// When allowsChildren is false, every add, insert, set or clear raises the read-only error
		// in WDCollectionJNI.
		return allowsChildren();
	}
}
