/*
 * Base for objects whose state lives in the native engine under jniHandle. Property writes and
 * collection counts are sent to the engine with the handle and the rank that getPropertyIndex
 * gives for the property. The default getPropertyIndex reports the property as unsupported, so a
 * subclass overrides it for every property it writes. The category, subtype and capability codes
 * default to 0, and getId falls back to the WLanguage type code.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Objet WLanguage tenu par le moteur natif : ses propriétés sont lues et écrites par l'identifiant de l'objet et
 * le rang de la propriété dans le moteur.
 */
public abstract class JniObject extends HandledObject {

	protected JniObject() {
	}

	protected JniObject(long handle) {
		super(handle);
	}

	/** Catégorie de l'objet dans le moteur natif. */
	protected int getCategory() {
		return 0;
	}

	/** Sous-type de l'objet dans sa catégorie du moteur natif. */
	protected int getSubTypeCode() {
		return 0;
	}

	/** Indicateurs des capacités de l'objet auprès du moteur natif. */
	protected int getCapabilities() {
		return 0;
	}

	/** Identifiant du type dans le moteur natif. */
	protected int getId() {
		// Unless overridden, the engine type id is the same value as the WLanguage type code.
		return getTypeCode();
	}

	/** Rang d'une propriété dans le moteur natif ; erreur pour une propriété que le type ne gère pas. */
	protected int getPropertyIndex(EWDPropriete propriete) {
		// Reports the property as unsupported; -1 is the rank callers then receive.
		erreurPropriete(propriete);
		return -1;
	}

	/** Nombre d'éléments du membre collection de l'objet que désigne la propriété (pages d'un document PDF...). */
	public int getCollectionCount(EWDPropriete propriete) {
		try {
			// The rank comes from getPropertyIndex. If the engine call fails, the error is raised
			// and the count falls back to 0, so a loop over it runs no iteration.
			return WDJNIHelper.callInt(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_COLLECTION_OCCURRENCE, jniHandle,
					getPropertyIndex(propriete), false);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		}
		return 0;
	}

	/** Écriture d'une propriété dans le moteur natif, par son rang ({@link #getPropertyIndex}). */
	@Override
	protected void setPropString(EWDPropriete propriete, String valeur) {
		// Both the string and the double setter end up in ecrirePropriete, so the engine receives
		// the value with its Java type unchanged.
		ecrirePropriete(propriete, valeur);
	}

	@Override
	protected void setPropDouble(EWDPropriete propriete, double valeur) {
		ecrirePropriete(propriete, valeur);
	}

	private void ecrirePropriete(EWDPropriete propriete, Object valeur) {
		try {
			// The handle and the rank are taken at the time of each write, so a released object
			// (handle 0) still sends 0 to the engine.
			WDJNIHelper.setProperty(jniHandle, getPropertyIndex(propriete), valeur);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		}
	}

	/** Propriété lue comme entier ; erreur pour une propriété que le type ne gère pas. */
	protected int getIntProperty(EWDPropriete propriete) {
		// Default for types with no integer properties: the property is reported as unsupported
		// and 0 is returned.
		erreurPropriete(propriete);
		return 0;
	}
}
