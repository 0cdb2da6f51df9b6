/*
 * Model of one tag: the label shown, a value (the label when none is given), a tooltip, two colors
 * (COULEUR_DEFAUT until set) and the TagHost displaying it. The setters for label, tooltip, text
 * color and fill color call refresh, which asks the host to redraw through detachTag; setValue
 * does not. The host link is set only by setHost and is not copied by the copy constructor.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Jeton d'un champ de saisie à jetons : son libellé (le texte affiché), sa valeur, ses couleurs (-9999 :
 * couleur par défaut du champ), sa bulle et le champ qui l'affiche.
 */
public class TagItem {

	/** Couleur non définie : celle du champ s'applique. */
	public static final int COULEUR_DEFAUT = -9999;

	/**
	 * Strings are never null: every setter and constructor turns null into "", or, for the value
	 * in the constructor, into the label.
	 */
	private String label = "";
	private String value = "";
	private String tooltip = "";
	private int textColor = COULEUR_DEFAUT;
	private int fillColor = COULEUR_DEFAUT;
	private boolean userInput = false;
	private TagHost host = null;

	public TagItem() {
	}

	/** Copie d'un jeton (sans le champ qui affiche l'original). */
	public TagItem(TagItem autre) {
		this.label = autre.label;
		this.value = autre.value;
		this.tooltip = autre.tooltip;
		this.textColor = autre.textColor;
		this.fillColor = autre.fillColor;
		this.userInput = autre.userInput;
	}

	/** @param userInput le jeton vient de la saisie de l'utilisateur */
	public TagItem(String texte, boolean userInput) {
		this(texte, texte, userInput);
	}

	public TagItem(String texte, String valeur, boolean userInput) {
		this.label = texte != null ? texte : "";
		// Example: ("abc", null, true) gives the value "abc"; when both are null, both label and
		// value are "".
		this.value = valeur != null ? valeur : this.label;
		this.userInput = userInput;
	}

	/** Texte affiché par le jeton. */
	public String getText() {
		return label;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label != null ? label : "";
		refresh();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// Unlike the constructor, null becomes "" here rather than the label, and no redraw is
		// requested.
		this.value = value != null ? value : "";
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip != null ? tooltip : "";
		refresh();
	}

	public int getTextColor() {
		return textColor;
	}

	public int getFillColor() {
		return fillColor;
	}

	/** Couleur du texte (..Couleur). */
	public WDObjet getColor() {
		// A new WDEntier4 is built from the raw int on every call, including when the value is
		// COULEUR_DEFAUT.
		return new WDEntier4(textColor);
	}

	public void setColor(int couleur) {
		this.textColor = couleur;
		refresh();
	}

	/** Couleur de fond (..CouleurFond). */
	public WDObjet getBackgroundColor() {
		return new WDEntier4(fillColor);
	}

	public void setBackgroundColor(int couleur) {
		this.fillColor = couleur;
		refresh();
	}

	public boolean isUserInput() {
		return userInput;
	}

	public TagHost getHost() {
		return host;
	}

	/** Le champ qui affiche le jeton l'affiche de nouveau. */
	private void refresh() {
		if (host != null) {
			host.detachTag(this);
		}
	}

	public void setHost(TagHost host) {
		this.host = host;
	}
}
