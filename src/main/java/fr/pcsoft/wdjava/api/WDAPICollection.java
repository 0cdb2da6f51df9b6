/*
 * Ajoute appends a value and returns the index of the new element. An AbstractTableau is tried
 * first, then any IWDCollection. Anything else raises an error with its type name and yields 0.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.AbstractTableau;

/**
 * Fonctions WLanguage des tableaux, listes, files et piles.
 */
public class WDAPICollection
{
	/**
	 * Ajoute : ajoute la valeur à la fin du tableau ou de la collection.
	 *
	 * @return l'indice de l'élément ajouté
	 */
	public static WDObjet ajoute(WDObjet collection, WDObjet valeur)
	{
		// checkType is called on the parameter directly, so collection must not be null. A value
		// that is also an IWDCollection takes the array path, because that path is tested first.
		AbstractTableau tableau = collection.checkType(AbstractTableau.class);
		if (tableau != null)
		{
			return new WDEntier4(tableau.ajouter(valeur));
		}
		IWDCollection liste = collection.checkType(IWDCollection.class);
		if (liste != null)
		{
			return new WDEntier4(liste.addElement(valeur));
		}
		WDErreurManager.raiseError(collection.getNomType());
		return new WDEntier4(0);
	}
}
