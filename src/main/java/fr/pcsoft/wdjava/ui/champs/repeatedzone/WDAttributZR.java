/*
 * Attribute of a repeated zone: it links one property of a field to a per-row value, with an
 * optional default value, variable name and data binding. When its parent is a WDZoneRepetee,
 * reading or writing it without an index goes to the cell of the zone's current row, and its index
 * is its place in the zone's attribute list. setChampAssocie keeps the field's own attribute list
 * in step, and affecterValeurChampAssocie pushes a row value into the field.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampAttribute;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Attribut d'une zone répétée : une valeur par ligne, reliée à une propriété d'un champ de la
 * zone (sa valeur le plus souvent) et éventuellement à une variable.
 */
public class WDAttributZR extends ElementUi implements ChampAttribute {

	private ChampControl champAssocie = null;
	/**
	 * Defaults to the field's value; any other property makes this a property attribute of the
	 * same field.
	 */
	private EWDPropriete proprieteAssociee = EWDPropriete.PROP_VALEUR;
	private String liaisonVariable = "";
	private WDObjet valeurDefaut = null;

	public void setChampAssocie(ChampControl champ) {
		// The attribute is detached from the previous field first, so no field keeps an attribute
		// that now points elsewhere; passing null only detaches.
		if (champAssocie != null) {
			champAssocie.retirerAttribut(this);
		}
		this.champAssocie = champ;
		if (champ != null) {
			champ.ajouterAttribut(this);
		}
	}

	public ChampControl getChampAssocie() {
		return champAssocie;
	}

	public void setProprieteAssocie(EWDPropriete propriete) {
		this.proprieteAssociee = propriete;
	}

	public EWDPropriete getProprieteAssociee() {
		return proprieteAssociee;
	}

	@Override
	public EWDPropriete getProprieteAssocie() {
		return proprieteAssociee;
	}

	@Override
	public int getIndiceAttribut() {
		// Zero-based place in the parent zone's attribute list, or -1 when the parent is not a
		// WDZoneRepetee.
		return pere instanceof WDZoneRepetee ? ((WDZoneRepetee) pere).getAttributs().indexOf(this) : -1;
	}

	@Override
	public void affecterValeurChampAssocie(ChampControl champ, WDObjet valeur) {
		// A null field or value changes nothing, so an empty cell does not clear the field.
		if (champ == null || valeur == null) {
			return;
		}
		if (proprieteAssociee == EWDPropriete.PROP_VALEUR) {
			champ.setValeur(valeur);
		} else {
			champ.setProp(proprieteAssociee, valeur);
		}
	}

	/** Sans indice, l'attribut est sa cellule dans la ligne en cours (la dernière ajoutée ou sélectionnée) de sa zone. */
	@Override
	public WDObjet getValeur() {
		WDZoneRepetee zone = pere instanceof WDZoneRepetee ? (WDZoneRepetee) pere : null;
		// getLigneEnCours returns 1..n or -1, so > 0 means a current row exists; for example,
		// after an insertion at rank 2 it is 3 and row 3 is read.
		return zone != null && zone.getLigneEnCours() > 0 ? zone.get(zone.getLigneEnCours()).get(getName()) : super.getValeur();
	}

	@Override
	public void setValeur(WDObjet valeur) {
		WDZoneRepetee zone = pere instanceof WDZoneRepetee ? (WDZoneRepetee) pere : null;
		if (zone != null && zone.getLigneEnCours() > 0) {
			zone.get(zone.getLigneEnCours()).get(getName()).setValeur(valeur);
		} else {
			super.setValeur(valeur);
		}
	}

	@Override
	public WDObjet getValeurDefautAttribut() {
		return valeurDefaut;
	}

	@Override
	public void setValeurDefautAttribut(WDObjet valeur) {
		this.valeurDefaut = valeur;
	}

	private fr.pcsoft.wdjava.core.propertypath.SelectionCallback liaisonDataBinding = null;

	/** Liaison de l'attribut à une rubrique (celle du champ associé quand le champ est lié). */
	public void setLiaisonDataBinding(fr.pcsoft.wdjava.core.propertypath.SelectionCallback liaison) {
		liaisonDataBinding = liaison;
	}

	public fr.pcsoft.wdjava.core.propertypath.SelectionCallback getLiaisonDataBinding() {
		return liaisonDataBinding;
	}

	/** Cellule de l'attribut dans la ligne de ce rang (0..n-1) de sa zone (ou de sa table). */
	@Override
	public AttributZRProxy get(int indice) {
		// Only a parent that is a RowAdapter can supply rows; the proxy gets the field and the
		// zero-based rank.
		if (!(pere instanceof RowAdapter)) {
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.declencherErreur("L'attribut " + getName() + " n'est pas dans un champ à lignes.");
		}
		return new AttributZRProxy((RowAdapter) pere, champAssocie, indice);
	}

	public void setLiaisonVariable(String liaison) {
		// null is stored as an empty string, so getLiaisonVariable never returns null.
		this.liaisonVariable = liaison != null ? liaison : "";
	}

	public String getLiaisonVariable() {
		return liaisonVariable;
	}

	@Override
	public String getNomType() {
		return "Attribut";
	}
}
