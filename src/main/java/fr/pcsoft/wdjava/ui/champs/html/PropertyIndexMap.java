/*
 * Maps properties to HTML-field-specific indices, looked up by enum ordinal.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Propriétés propres au champ HTML (voir {@link WDChampHTML#getProp}) : 1 = ..URL (adresse de la page affichée).
 */
class PropertyIndexMap {
	/**
	 * Sized to every property; properties that are not set keep index 0.
	 */
	static final int[] indices = new int[EWDPropriete.values().length];

	static {
		indices[EWDPropriete.PROP_URL.ordinal()] = 1;
	}
}
