/*
 * Base for property-bearing objects that have no simple value. The object is its own value, is
 * neither numeric, text nor boolean, and compares by identity. The type code and the property list
 * each pass through a chain of alternately named overridable methods that ends in a default of 0
 * or an empty list. A subclass can override any link, and the methods above it follow. Typed
 * property setters all report an unsupported property unless a subclass overrides them.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des types avancés du runtime (Uri, Marqueur, Tâche parallèle...) : un objet à propriétés, sans valeur simple.
 * Le code du type et la liste des propriétés sont donnés par la sous-classe (sous l'un des noms ci-dessous).
 */
public abstract class WDObjetPOO extends WDObjet {

	@Override
	public int getTypeVar() {
		return getTypeCode();
	}

	/** Code du type WLanguage de l'objet. */
	protected int getTypeCode() {
		// Example: a subclass that overrides only getClassId to return 12 makes getTypeVar return
		// 12, through getTypeId and getKind.
		return getTypeId();
	}

	protected int getTypeId() {
		return getKind();
	}

	protected int getKind() {
		return getClassId();
	}

	protected int getClassId() {
		return getCodeType();
	}

	protected int getCodeType() {
		return 0;
	}

	/** Propriétés gérées par le type. */
	public EWDPropriete[] getProperties() {
		// Overriding any lower link of this chain changes what hasProperty checks.
		return getProprietes();
	}

	public EWDPropriete[] getProprietes() {
		return getPropertyList();
	}

	public EWDPropriete[] getPropertyList() {
		return getListeProprietes();
	}

	public EWDPropriete[] getListeProprietes() {
		return new EWDPropriete[0];
	}

	/** Vrai si le type gère la propriété. */
	public boolean hasProperty(EWDPropriete propriete) {
		// Membership is tested by identity over the list, so an empty list means no property is
		// supported.
		for (EWDPropriete p : getProperties()) {
			if (p == propriete) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasProperty(String nom) {
		final EWDPropriete p = EWDPropriete.findProperty(nom);
		// A name that matches no property maps to null and answers false without scanning.
		return p != null && hasProperty(p);
	}

	/** ..Libellé de l'objet. */
	public WDObjet getLibelle() {
		return getProp(EWDPropriete.PROP_LIBELLE);
	}

	public void setLibelle(String libelle) {
		setProp(EWDPropriete.PROP_LIBELLE, libelle);
	}

	/** Affectation typée d'une propriété ; une sous-classe traite les siennes, le reste est une propriété inconnue. */
	protected void setPropString(EWDPropriete propriete, String valeur) {
		// Each default reports the property as unsupported, so a subclass overrides only the types
		// it accepts.
		erreurPropriete(propriete);
	}

	protected void setPropInt(EWDPropriete propriete, int valeur) {
		erreurPropriete(propriete);
	}

	protected void setPropLong(EWDPropriete propriete, long valeur) {
		erreurPropriete(propriete);
	}

	protected void setPropBooleen(EWDPropriete propriete, boolean valeur) {
		erreurPropriete(propriete);
	}

	protected void setPropDouble(EWDPropriete propriete, double valeur) {
		erreurPropriete(propriete);
	}

	protected void setPropByteArray(EWDPropriete propriete, byte[] valeur) {
		erreurPropriete(propriete);
	}

	@Override
	public WDObjet getValeur() {
		// Returns the object itself, since there is no simple value to extract.
		return this;
	}

	@Override
	public boolean isNumerique() {
		return false;
	}

	@Override
	public boolean isChaine() {
		return false;
	}

	@Override
	public boolean isBooleen() {
		return false;
	}

	/** Un objet se compare par identité. */
	@Override
	public boolean opEgal(WDObjet valeur, int options) {
		// A value that resolves to an advanced object is equal only if it is this very instance;
		// any other value falls back to the base comparison.
		if (valeur != null && valeur.checkType(WDObjetPOO.class) != null) {
			return valeur.checkType(WDObjetPOO.class) == this;
		}
		return super.opEgal(valeur, options);
	}
}
