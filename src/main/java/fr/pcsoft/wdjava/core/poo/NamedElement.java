/*
 * Proxy for one element of a JniCollection, addressed by name. A read fetches the element of that
 * name from the native engine and converts it through IndexedElement.versElement. A write converts
 * the WLanguage value to the Java type that the collection kind expects and sends it under the
 * same name.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Élément d'une {@link JniCollection} désigné par son nom (entête HTTP, noeud fils...) : la valeur est lue dans le
 * moteur natif à chaque accès, une affectation modifie (ou crée) l'élément de ce nom dans le moteur.
 */
class NamedElement extends RefProxy {

	private final JniCollection collection;
	private final String nom;

	NamedElement(JniCollection collection, String nom) {
		this.collection = collection;
		this.nom = nom;
	}

	@Override
	public WDObjet getRefProxy() {
		try {
			return IndexedElement.versElement(collection, WDJNIHelper.appeler(WDJNIHelper.MODULE_OBJET,
					WDJNIHelper.FONCTION_COLLECTION_LIRE_NOM, collection.owner.jniHandle, collection.getJniMemberId(),
					collection.isJniArray(), nom));
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		}
		return null;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		final Object v;
		// The collection kind decides which Java type the engine receives. For example, KIND_INT
		// sends the Integer from getInt, and any kind not listed sends the string form.
		switch (collection.getChildNodesByName()) {
		case JniCollection.KIND_INT:
			v = valeur.getInt();
			break;
		case JniCollection.KIND_LONG:
			v = valeur.getLong();
			break;
		case JniCollection.KIND_BOOLEAN:
			v = valeur.getBoolean();
			break;
		case JniCollection.KIND_DOUBLE:
			v = valeur.getDouble();
			break;
		case JniCollection.KIND_BINARY:
			v = valeur.getDonneeBinaire();
			break;
		case JniCollection.KIND_POINT:
			// Point values are passed as the WLanguage object itself, without conversion.
			v = valeur;
			break;
		case JniCollection.KIND_POINTER:
			// A value for which checkType gives null is sent as handle 0L, the same handle that
			// versElement reads back as the default element.
			final HandledObject objet = (HandledObject) valeur.checkType(collection.getElementClass());
			v = objet == null ? 0L : objet.jniHandle;
			break;
		default:
			v = valeur.getString();
		}
		try {
			// The write is keyed by name, not by rank, and uses the owner's handle and the member
			// id as they are at the time of the call.
			WDJNIHelper.callVoid(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_MODIFIER_NOM, collection.owner.jniHandle,
					collection.getJniMemberId(), collection.isJniArray(), nom, v);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		}
	}
}
