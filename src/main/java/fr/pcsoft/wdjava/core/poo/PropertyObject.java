/*
 * Funnels typed property assignments into one path. Each typed setProp goes to its setPropX hook,
 * and each hook by default wraps the value in a WLanguage object and calls setProp(property,
 * WDObjet). A subclass can override a single hook to handle one type directly, or override the
 * WDObjet form to handle every type in one place.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Objet à propriétés (notification, marqueur...) : une affectation typée d'une propriété (chaîne, entier, booléen)
 * passe par setPropString/setPropInt/setPropBooleen ; une valeur typée que la sous-classe ne traite pas suit le
 * chemin général setProp(propriété, WDObjet).
 */
public abstract class PropertyObject extends WDObjetPOO {

	@Override
	public void setProp(EWDPropriete propriete, String valeur) {
		setPropString(propriete, valeur);
	}

	@Override
	public void setProp(EWDPropriete propriete, int valeur) {
		setPropInt(propriete, valeur);
	}

	@Override
	public void setProp(EWDPropriete propriete, boolean valeur) {
		setPropBooleen(propriete, valeur);
	}

	@Override
	protected void setPropString(EWDPropriete propriete, String valeur) {
		// Wrapping the text in WDChaine selects the WDObjet overload of setProp. Calling the
		// String overload instead would lead straight back here.
		setProp(propriete, new WDChaine(valeur));
	}

	@Override
	protected void setPropInt(EWDPropriete propriete, int valeur) {
		setProp(propriete, new WDEntier4(valeur));
	}

	@Override
	protected void setPropBooleen(EWDPropriete propriete, boolean valeur) {
		// A subclass that handles only setProp(WDObjet) receives booleans here as WDBooleen
		// values.
		setProp(propriete, new WDBooleen(valeur));
	}
}
