/*
 * Keeps one static flag for the whole process, true by default, that says whether window action
 * bars use the system's standard height. The setter changes it for every later reader.
 */
package fr.pcsoft.wdjava.ui;

/**
 * Réglage de la barre d'action des fenêtres du projet : hauteur standard du système ou hauteur personnalisée.
 */
public final class ActionBarHelper {

	private static boolean hauteurStandard = true;

	private ActionBarHelper() {
	}

	/** La barre d'action a la hauteur standard du système (sinon la hauteur décrite par le projet). */
	public static boolean useStandardActionBarHeight() {
		return hauteurStandard;
	}

	public static void setStandardActionBarHeight(boolean standard) {
		hauteurStandard = standard;
	}
}
