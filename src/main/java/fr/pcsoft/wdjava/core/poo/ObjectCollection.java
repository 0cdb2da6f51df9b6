/*
 * Collection of the native objects held by a JniObject. Its size comes from the subclass through
 * getElementCount rather than from the engine. Every mutating operation checks isModifiable at
 * call time. When refused, operationIndisponible is called, and add or insert returns 0.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Collection des objets natifs qu'un objet tient (pages d'un document PDF, éléments de texte d'une page) : le nombre
 * d'éléments vient du propriétaire ({@link #getElementCount()}), chaque élément est l'objet natif de ce rang, recréé à
 * partir de son identifiant. Les collections d'objets sont le premier membre collection de leur propriétaire (rang 0
 * de sa getPropertyIndex) ; une collection non modifiable refuse ajouts, modifications et suppressions.
 */
public abstract class ObjectCollection extends JniCollection {

	protected ObjectCollection(JniObject owner) {
		super(owner);
	}

	/** Nombre d'objets de la collection. */
	protected abstract int getElementCount();

	/** Vrai si la collection accepte ajouts, modifications et suppressions. */
	protected abstract boolean isModifiable();

	@Override
	protected int getJniMemberId() {
		// Member id 0 addresses the owner's first collection member in every engine call made by
		// the elements.
		return 0;
	}

	@Override
	protected boolean isJniArray() {
		return false;
	}

	@Override
	public long getNbElementTotal() {
		// The count is asked of the subclass on every call, so a loop sees the current size.
		return getElementCount();
	}

	@Override
	public boolean isReadOnly() {
		// Read-only status is derived from isModifiable on each call, so it follows any change the
		// subclass makes.
		return !isModifiable();
	}

	@Override
	public void clear() {
		if (isModifiable()) {
			super.clear();
		} else {
			operationIndisponible();
		}
	}

	@Override
	public int addElement(WDObjet value) {
		if (isModifiable()) {
			return super.addElement(value);
		}
		operationIndisponible();
		return 0;
	}

	@Override
	public int insertElementAt(WDObjet element, int options) {
		if (isModifiable()) {
			return super.insertElementAt(element, options);
		}
		operationIndisponible();
		return 0;
	}

	@Override
	public void setElement(WDObjet value, WDObjet element, int options) {
		if (isModifiable()) {
			super.setElement(value, element, options);
		} else {
			operationIndisponible();
		}
	}
}
