/*
 * Single name-equality helper: it ignores case, treats two nulls as equal, and never treats null
 * as equal to a string.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Comparaisons de chaînes à la manière du WLanguage (noms d'éléments).
 */
public final class ChaineUtils {

	private ChaineUtils() {
	}

	/** Égalité de deux noms, sans tenir compte de la casse ; null n'est égal qu'à null. */
	public static boolean estEgal(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}
}
