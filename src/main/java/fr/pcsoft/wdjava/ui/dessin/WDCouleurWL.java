/*
 * Holds a color as a raw int that reads return directly, or wrapped in a WDEntier4 for getValeur.
 * Writes go through setCouleurRaw, which calls the onColorChanged hook only on a real change.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Couleur WLanguage (type Couleur) : une valeur 0xBBGGRR (ou une couleur spéciale), lue comme un
 * entier ; les classes dérivées sont prévenues de chaque changement.
 */
public class WDCouleurWL extends WDObjet {

	protected int couleurRaw = 0;

	public WDCouleurWL() {
	}

	public WDCouleurWL(int couleur) {
		this.couleurRaw = couleur;
	}

	/** Valeur de la couleur. */
	public int getColorValue() {
		return couleurRaw;
	}

	public int getColor() {
		return couleurRaw;
	}

	protected void setCouleurRaw(int nouvelle) {
		int ancienne = couleurRaw;
		couleurRaw = nouvelle;
		// Assigning the same value again triggers no notification, so subclasses react only to
		// actual changes.
		if (ancienne != nouvelle) {
			onColorChanged(ancienne, nouvelle);
		}
	}

	/** Appelé après un changement de la couleur. */
	protected void onColorChanged(int ancienne, int nouvelle) {
	}

	@Override
	public WDObjet getValeur() {
		return new WDEntier4(couleurRaw);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		WDCouleurWL autre = valeur != null ? valeur.checkType(WDCouleurWL.class) : null;
		// Another color gives its value and any other object gives its integer; null resets to 0,
		// which notifies only if the color was not already 0.
		setCouleurRaw(autre != null ? autre.getColorValue() : (valeur != null ? valeur.getInt() : 0));
	}

	@Override
	public int getInt() {
		return couleurRaw;
	}

	@Override
	public String getNomType() {
		return "Couleur";
	}
}
