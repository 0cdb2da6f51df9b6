package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;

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
		return getTypeCode();
	}

	/** Rang d'une propriété dans le moteur natif ; erreur pour une propriété que le type ne gère pas. */
	protected int getPropertyIndex(EWDPropriete propriete) {
		erreurPropriete(propriete);
		return -1;
	}

	/** Propriété lue comme entier ; erreur pour une propriété que le type ne gère pas. */
	protected int getIntProperty(EWDPropriete propriete) {
		erreurPropriete(propriete);
		return 0;
	}
}
