/*
 * Converts WLanguage colors to Android ARGB ints by delegating to ChampControl.versCouleurAndroid.
 * A null conversion becomes Color.TRANSPARENT, and the background variant uses exactly the same
 * conversion.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Color;

import fr.pcsoft.wdjava.ui.champs.ChampControl;

/** Couleurs WLanguage (BGR, transparence dans l'octet haut) vers couleurs Android (ARGB). */
public final class ColorUtils {

	private ColorUtils() {
	}

	/** Couleur Android d'une couleur WLanguage ; transparente pour une couleur WLanguage transparente. */
	public static int toColor(int couleurWL) {
		Integer c = ChampControl.versCouleurAndroid(couleurWL);
		return c != null ? c : Color.TRANSPARENT;
	}

	/** Couleur de fond Android d'une couleur WLanguage (même conversion que toColor). */
	public static int toBackgroundColor(int couleurWL) {
		return toColor(couleurWL);
	}
}
