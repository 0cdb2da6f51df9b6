package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.TabbableElement;

import java.util.Comparator;

/**
 * Trie les éléments selon leur numéro d'ordre de tabulation ; les éléments sans ordre de tabulation passent en premier
 */
public class ItemComparator<T extends ElementUi> implements
		Comparator<T> {

	@Override
	public int compare(fr.pcsoft.wdjava.ui.ElementUi el1, fr.pcsoft.wdjava.ui.ElementUi el2) {
		if (el1 instanceof TabbableElement) {
			if (el2 instanceof TabbableElement) {
				int tab1 = ((TabbableElement)el1)._getNumTab();
				int tab2 = ((TabbableElement)el2)._getNumTab();
				if (tab1==tab2) {
					return 0;
				}
				return tab1>tab2?1:-1;
			}
			return 1;
		}
		if (el2 instanceof TabbableElement) {
			return -1;
		}
		return 0;
	}


}
