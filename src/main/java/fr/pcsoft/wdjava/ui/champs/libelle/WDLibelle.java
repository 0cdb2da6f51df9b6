/*
 * A text field backed by a TextView, created with a gravity computed from the two alignments. Its
 * value is stored as the label text, so getValeur always returns the current text as a new string
 * object.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Champ libellé : un texte affiché. Sa valeur est son texte ; une valeur nulle s'affiche vide
 * quand la mise à blanc si zéro est demandée.
 */
public class WDLibelle extends ChampControl {

	private boolean miseABlancSiZero = false;
	private String liaisonVariable = "";
	private int ellipse = 0;

	@Override
	protected View creerVue(Context contexte) {
		TextView texte = new TextView(contexte);
		texte.setGravity(gravite(cadrageHorizontal, cadrageVertical));
		return texte;
	}

	/** Cadrage WLanguage (0 gauche/haut, 1 centre, 2 droite/bas) vers une gravité Android. */
	static int gravite(int cadrageH, int cadrageV) {
		// Any value other than 1 or 2 falls back to start/top. For example, the pair (1, 2) gives
		// CENTER_HORIZONTAL | BOTTOM.
		int h = cadrageH == 1 ? Gravity.CENTER_HORIZONTAL : cadrageH == 2 ? Gravity.END : Gravity.START;
		int v = cadrageV == 1 ? Gravity.CENTER_VERTICAL : cadrageV == 2 ? Gravity.BOTTOM : Gravity.TOP;
		return h | v;
	}

	public TextView getTextView() {
		return (TextView) getCompPrincipal();
	}

	/** Milieu d'une animation de retournement : le libellé montre désormais son nouveau texte. */
	void onFlipMidpoint() {
		// With no view there is nothing to redraw, so the text is only stored.
		if (vue != null) {
			appliquerLibelle(getLibelle());
		}
	}

	@Override
	protected void appliquerLibelle(String texte) {
		((TextView) vue).setText(texte);
	}

	@Override
	protected void appliquerCouleur(int couleurWL) {
		// A colour with no Android equivalent is ignored here, and the previous text colour stays.
		Integer c = versCouleurAndroid(couleurWL);
		if (c != null) {
			((TextView) vue).setTextColor(c);
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		String texte = valeur != null ? valeur.getString() : "";
		// When the option is on, a numeric value equal to zero, such as 0 or 0.0, shows as empty.
		// When the option is off it shows as its string form.
		if (miseABlancSiZero && valeur != null && valeur.isNumerique() && valeur.getDouble() == 0) {
			texte = "";
		}
		setLibelle(texte);
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaineU(getLibelle());
	}

	public void setTypeSaisie(int type) {
	}

	public void setMasqueSaisie(WDObjet masque) {
	}

	public void setEllipse(int ellipse) {
		this.ellipse = ellipse;
	}

	public void setMiseABlancSiZero(boolean b) {
		this.miseABlancSiZero = b;
	}

	public void setLiaisonVariable(String liaison) {
		// Null is stored as an empty string, so getLiaisonVariable never returns null.
		this.liaisonVariable = liaison != null ? liaison : "";
	}

	public String getLiaisonVariable() {
		return liaisonVariable;
	}

	@Override
	public String getNomType() {
		return "Libellé";
	}
}
