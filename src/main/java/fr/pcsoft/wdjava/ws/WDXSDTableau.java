/*
 * Holds the repeated values of one schema element as a dynamic array. Every new slot is built by
 * MoteurWS from the stored description and element, so all slots share the element's value type.
 * Complex values are entity objects that are told which array contains them.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ws.moteur.DescriptionWS;
import fr.pcsoft.wdjava.ws.moteur.MoteurWS;

/**
 * Membre tableau d'un type XSD (élément répété : maxOccurs="unbounded") : tableau dynamique dont les éléments sont
 * des valeurs du type de l'élément (entités pour un type complexe).
 */
public class WDXSDTableau extends WDTableauSimple
{
	private final DescriptionWS description;
	private final DescriptionWS.Element2 element;

	public WDXSDTableau(DescriptionWS description, DescriptionWS.Element2 element)
	{
		this.description = description;
		this.element = element;
	}

	@Override
	protected WDObjet creerElement()
	{
		// Each new slot asks the engine for a fresh value of the element. An entity result gets
		// this array as its container so it can refer back to it; other values are returned as
		// built.
		WDObjet valeur = MoteurWS.nouvelleValeurElement(description, element);
		if (valeur instanceof WDXSDEntiteJNI)
		{
			((WDXSDEntiteJNI) valeur).conteneur = this;
		}
		return valeur;
	}

	/** Ajoute un élément neuf du type des éléments et le renvoie. */
	public WDObjet ajouter()
	{
		return get(ajouter(null));
	}

	@Override
	public String getNomType()
	{
		// The array reports the element's schema type name, not a name of its own.
		return element.type;
	}
}
