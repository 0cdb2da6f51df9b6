/*
 * Collection member of an object that the engine knows by its identifier. The constructor wraps
 * that identifier in a private JniObject, which JniCollection then uses as the owner. Member id,
 * element class and modifiability come from subclasses under French names. Each mutating operation
 * checks estModifiable first; when it is false, it raises a read-only error and either returns 0
 * or does nothing.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * {@link JniCollection} membre d'un objet qu'un moteur tient sous son identifiant ({@link WDObjet#getIdentifiantJNI()}),
 * sous les noms de ses sous-classes : la collection est désignée par {@link #getIndexCollection()}, ses éléments sont de
 * la classe {@link #getClasseElement()} ; une collection non modifiable refuse ajouts, modifications et suppressions.
 */
public abstract class WDCollectionJNI extends JniCollection {

	/** Objet du moteur désigné par l'identifiant du propriétaire de la collection. */
	private static final class ObjetDuMoteur extends JniObject {
		/**
		 * Uses the JniObject constructor that adopts an existing handle, so no new engine object
		 * is created.
		 */
		ObjetDuMoteur(long identifiant) {
			super(identifiant);
		}
	}

	protected WDCollectionJNI(WDObjet proprietaire) {
		// The identifier is captured once, at construction, so a later change to the owner's
		// identifier does not reach this collection.
		super(new ObjetDuMoteur(proprietaire.getIdentifiantJNI()));
	}

	/** Rang de la collection parmi les propriétés de son propriétaire. */
	protected abstract int getIndexCollection();

	public abstract Class getClasseElement();

	protected abstract boolean estModifiable();

	@Override
	protected final int getJniMemberId() {
		return getIndexCollection();
	}

	@Override
	public final Class getElementClass() {
		return getClasseElement();
	}

	/** Une collection, pas un tableau. */
	@Override
	protected final boolean isJniArray() {
		return false;
	}

	private boolean verifierModifiable() {
		if (!estModifiable()) {
			// The message names the type from getNomType, so the error shows which collection
			// refused the operation.
			WDErreurManager.declencherErreur("La collection <" + getNomType() + "> est en lecture seule.");
			return false;
		}
		return true;
	}

	@Override
	public void clear() {
		if (verifierModifiable()) {
			super.clear();
		}
	}

	@Override
	public int insertElementAt(WDObjet element, int options) {
		return verifierModifiable() ? super.insertElementAt(element, options) : 0;
	}

	@Override
	public int addElement(WDObjet value) {
		return verifierModifiable() ? super.addElement(value) : 0;
	}

	@Override
	public void setElement(WDObjet value, WDObjet element, int options) {
		if (verifierModifiable()) {
			super.setElement(value, element, options);
		}
	}
}
