/*
 * Gives barcode and other drawing code one shared printer object. utiliseJNI tells whether the
 * native engine draws directly; otherwise imprimerImage hands a ready image to the current
 * thread's PrintManager.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * L'imprimante vue des fonctions d'impression de dessins (code-barres...) : soit le moteur natif dessine lui-même
 * ({@link #utiliseJNI()}), soit le dessin est fait en Java et imprimé comme une image par le travail d'impression.
 */
public final class Imprimante
{
	private static final Imprimante instance = new Imprimante();

	public static Imprimante getInstance()
	{
		return instance;
	}

	/** Vrai si un moteur natif est là pour dessiner. */
	public boolean utiliseJNI()
	{
		return WDJNIHelper.isMoteurDisponible();
	}

	public void imprimerImage(WDObjet image, double x, double y, double largeur, double hauteur, int taille, double[] zoom) throws WDJNIException
	{
		// Goes to the print job of the calling thread, since PrintManager keeps one instance per
		// thread.
		PrintManager.getInstance().printImage(image, x, y, largeur, hauteur, taille, zoom);
	}
}
