/*
 * Contract for objects that create a loop variable and an IWDParcours traversal, given reverse and
 * circular flags.
 */
package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

public abstract interface ParcoursCreator
{

	WDObjet createVariable();

	IWDParcours createTraversal(WDObjet _wdElement, WDObjet _wdOptions, WDObjet _wdParcoursEntree, WDObjet _wdParcoursSortie, boolean _sensInverse, boolean _circulaire);

}
