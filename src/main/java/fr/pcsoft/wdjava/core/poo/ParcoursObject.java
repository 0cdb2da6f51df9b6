/*
 * Lets a property be the source of a FOR EACH loop by forwarding both ParcoursCreator calls to the
 * collection that getCollection returns.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.ParcoursCreator;

/**
 * Propriété d'un objet que l'on parcourt (POUR TOUT x DE objet.Propriété) : chaque parcours porte sur la
 * collection que rend {@link #getCollection()} au moment où il commence.
 */
public abstract class ParcoursObject extends WDObjet implements ParcoursCreator
{
	/** Collection à parcourir, lue au début du parcours. */
	protected abstract ParcoursCreator getCollection();

	@Override
	public WDObjet createVariable()
	{
		// getCollection is called separately here and in createTraversal, so the loop variable and
		// the traversal may come from two distinct calls.
		return getCollection().createVariable();
	}

	@Override
	public IWDParcours createTraversal(WDObjet element, WDObjet options, WDObjet parcoursEntree, WDObjet parcoursSortie,
			boolean sensInverse, boolean circulaire)
	{
		return getCollection().createTraversal(element, options, parcoursEntree, parcoursSortie, sensInverse, circulaire);
	}
}
