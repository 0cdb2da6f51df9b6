/*
 * Lets an advanced type give its WLanguage type code and its property list through
 * getIdentifiantType and getListeProprietes; the two overrides forward them to the getCodeType and
 * getPropertyList that WDObjetPOO uses.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Type avancé (InfoVersion...) : un WDObjetPOO dont le code du type et la liste des propriétés
 * sont donnés sous les noms getIdentifiantType et getListeProprietes.
 */
public abstract class WDTypeAvance extends WDObjetPOO {

	/** Code du type WLanguage. */
	protected abstract int getIdentifiantType();

	/** Propriétés gérées par le type. */
	public abstract EWDPropriete[] getListeProprietes();

	@Override
	protected int getCodeType() {
		return getIdentifiantType();
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return getListeProprietes();
	}
}
