/*
 * Exposes one cell of a multi-row field as a language object. Every value or property access goes
 * through getProperty or setProperty. These look up the field's attribute for that property: when
 * it has a column index, they read or write that column in the row at position, and otherwise they
 * forward to the field itself. The row is fetched again on each access, so the proxy always
 * follows whatever row is currently at that position.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.ChampAttribute;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Une cellule (un champ dans une ligne) d'un champ à lignes, vue comme un objet WLangage : sa valeur et ses
 * propriétés sont celles des attributs de la ligne reliés au champ ; une propriété sans attribut est celle du champ.
 */
public class AttributZRProxy extends WDObjet {

	protected final RowAdapter adapter;
	protected final ChampControl champ;
	protected final int position;

	public AttributZRProxy(RowAdapter adapter, ChampControl champ, int position) {
		this.adapter = adapter;
		this.champ = champ;
		this.position = position;
	}

	/** Ligne de la cellule ; erreur si le rang n'est plus valide. */
	protected final ListItem getItem() {
		if (position < 0 || position >= adapter.getItemCount()) {
			// The reported index is 1-based. For example, position 3 in a field of 3 rows reports
			// index 4 against the range 1 to 3.
			WDErreurManager.declencherErreur("L'indice " + (position + 1) + " n'est pas valide (1 à " + adapter.getItemCount() + ").");
		}
		return adapter.getItemAt(position);
	}

	protected void setProperty(EWDPropriete propriete, WDObjet valeur) {
		ChampAttribute attribut = champ.getAttribut(propriete);
		if (attribut != null && attribut.getIndiceAttribut() >= 0) {
			// A clone is stored, so later changes to the caller's object do not alter the row.
			getItem().setValue(attribut.getIndiceAttribut(), valeur.getClone());
		} else {
			champ.setProp(propriete, valeur);
		}
	}

	protected WDObjet getProperty(EWDPropriete propriete) {
		ChampAttribute attribut = champ.getAttribut(propriete);
		if (attribut != null && attribut.getIndiceAttribut() >= 0) {
			WDObjet v = getItem().getValue(attribut.getIndiceAttribut());
			// A row that has no stored value for the column reads as the attribute's default
			// value.
			return v != null ? v : attribut.getValeurDefautAttribut();
		}
		return champ.getProp(propriete);
	}

	@Override
	public WDObjet getValeur() {
		return getProperty(EWDPropriete.PROP_VALEUR);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		setProperty(EWDPropriete.PROP_VALEUR, valeur);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		return getProperty(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		setProperty(propriete, valeur);
	}

	/** Valeur affichée de la cellule (son texte). */
	public fr.pcsoft.wdjava.core.types.WDChaine getValeurAffichee() {
		return new fr.pcsoft.wdjava.core.types.WDChaine(getString());
	}

	@Override
	public String getString() {
		WDObjet v = getValeur();
		// A null value reads as an empty string.
		return v != null ? v.getString() : "";
	}

	@Override
	public String getNomType() {
		return "Cellule";
	}
}
