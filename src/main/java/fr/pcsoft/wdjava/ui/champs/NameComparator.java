/*
 * Orders items cast to NamedItem by their toString text, ignoring case; other argument types throw
 * ClassCastException.
 */
package fr.pcsoft.wdjava.ui.champs;

import java.util.Comparator;

public class NameComparator implements Comparator { 
 final ListChamp list;
	public NameComparator(ListChamp list) {
		this.list = list;
	}
	public int compare(Object arg0, Object arg1)
	{
		return ((NamedItem) arg0).toString().compareToIgnoreCase(((NamedItem) arg1).toString());
	}
}
