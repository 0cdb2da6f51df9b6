/*
 * Allocator that makes arrays create WDChampWL elements. getTypeWL builds a throwaway instance on
 * each call to read its type, and the elements are declared non-dynamic.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Type des éléments d'un tableau de champs : chaque élément est une variable de type Champ ({@link WDChampWL}).
 */
public class TypeElementChamp implements IWDAllocateur {

	@Override
	public WDObjet creerInstance() {
		return new WDChampWL();
	}

	@Override
	public Class getClasseWD() {
		return WDChampWL.class;
	}

	@Override
	public int getTypeWL() {
		return new WDChampWL().getTypeVar();
	}

	@Override
	public boolean isDynamique() {
		return false;
	}
}
