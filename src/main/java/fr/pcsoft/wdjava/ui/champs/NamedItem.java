/*
 * Immutable list item whose toString is its label, so list views and indexers show the label,
 * while the value is kept separately.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Élément d'un champ liste : son libellé (affiché) et sa valeur secondaire.
 */
public class NamedItem {

	private final AbstractListChamp champ;
	private final String libelle;
	private final String valeur;

	public NamedItem(AbstractListChamp champ, String libelle, String valeur) {
		this.champ = champ;
		// Nulls become empty strings, so toString and getValeur never return null.
		this.libelle = libelle != null ? libelle : "";
		this.valeur = valeur != null ? valeur : "";
	}

	public AbstractListChamp getChamp() {
		return champ;
	}

	public String getValeur() {
		return valeur;
	}

	@Override
	public String toString() {
		return libelle;
	}
}
