/*
 * Proxy for one element of a JniCollection, addressed by its position. Each read asks the native
 * engine for the element at that rank, using the owner's handle and the collection's member id.
 * Each write goes through the collection's setElement. versElement, which NamedElement also uses,
 * turns the raw engine result into a WLanguage value.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Élément d'une {@link JniCollection} désigné par son rang (1..n) : la valeur est lue dans le moteur natif à chaque
 * accès, une affectation modifie l'élément dans le moteur.
 */
class IndexedElement extends RefProxy {

	private final JniCollection collection;
	private final int rang;

	IndexedElement(JniCollection collection, int rang) {
		this.collection = collection;
		this.rang = rang;
	}

	@Override
	public WDObjet getRefProxy() {
		try {
			// Nothing is cached here, so every read reflects the engine's current content.
			return versElement(collection, WDJNIHelper.appeler(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_LIRE,
					collection.owner.jniHandle, collection.getJniMemberId(), collection.isJniArray(), rang));
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		}
		// If raiseException returns, the read yields null.
		return null;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// The rank is wrapped as a WLanguage integer, so the write takes the same path as
		// assigning collection[rang], with options 0.
		collection.setElement(valeur, new WDEntier4(rang), 0);
	}

	/** Valeur rendue par le moteur pour un élément : objet recréé à partir de son identifiant, sinon valeur simple. */
	static WDObjet versElement(JniCollection collection, Object valeur) {
		// Only pointer-kind collections get objects back. The engine then returns a handle, and a
		// handle of 0 becomes the collection's default element rather than an object around handle
		// 0.
		if (collection.getChildNodesByName() == JniCollection.KIND_POINTER && valeur instanceof Number) {
			final long handle = ((Number) valeur).longValue();
			return handle == 0 ? collection.createDefaultElement() : collection.createElementAt(handle);
		}
		return DataConverter.toWDObjet(valeur);
	}
}
