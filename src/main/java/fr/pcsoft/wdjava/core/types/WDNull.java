/*
 * Non-instantiable holder whose getInstance returns the shared WDObjet.NULL, so every caller gets
 * the same object.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Valeur Null WLanguage (unique).
 */
public final class WDNull {

	private WDNull() {
	}

	public static WDObjet getInstance() {
		return WDObjet.NULL;
	}
}
