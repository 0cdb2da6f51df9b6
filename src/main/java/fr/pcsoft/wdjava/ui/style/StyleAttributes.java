/*
 * Attribute reads go through Style's resolveProperty and can optionally continue into the parent;
 * implementers only add setFont for a given attribute.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * Style lu attribut par attribut (onglets...) : un attribut (Style.PROP_*) est lu tel que le style le résout,
 * éventuellement dans son style parent.
 */
public interface StyleAttributes extends Style {

	/** Valeur de l'attribut ; cherchée aussi dans le style parent si demandé. */
	default Object getAttribute(int attribut, boolean dansParent) {
		return resolveProperty(attribut, dansParent);
	}

	void setFont(int attribut, FontDescriptor police);
}
