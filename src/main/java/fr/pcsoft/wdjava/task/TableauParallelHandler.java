/*
 * Element factory for arrays of parallel tasks: each element is built through
 * WDTacheParallele.CREATOR rather than a constructor, and the array is told type 111 and that
 * elements are not dynamic.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur des éléments d'un tableau de taches parallèles (taches précédentes d'une tache).
 */
final class TableauParallelHandler implements IWDAllocateur {
	@Override
	public WDObjet creerInstance() {
		return WDTacheParallele.CREATOR.create();
	}

	@Override
	public Class getClasseWD() {
		return WDTacheParallele.class;
	}

	@Override
	public int getTypeWL() {
		return 111;
	}

	@Override
	public boolean isDynamique() {
		return false;
	}
}
