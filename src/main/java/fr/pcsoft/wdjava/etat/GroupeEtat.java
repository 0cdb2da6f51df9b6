package fr.pcsoft.wdjava.etat;

/**
 * Élément d'un état qui regroupe des éléments venus d'un autre état (champ état interne) : iInitEtatInterne le
 * reconnaît pour passer les paramètres à l'état qu'il contient.
 */
public abstract class GroupeEtat extends WDChampEtat
{
	/** L'état dont les éléments sont regroupés ici (null s'il n'est pas encore chargé). */
	public abstract WDEtat getEtatSource();
}
