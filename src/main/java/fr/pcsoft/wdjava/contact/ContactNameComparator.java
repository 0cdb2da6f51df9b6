/*
 * Sorts contacts by display name ignoring case, with null contacts placed last.
 */
package fr.pcsoft.wdjava.contact;

import java.util.Comparator;

/**
 * Ordre alphabétique des contacts sur le nom affiché (sans tenir compte de la casse), les cases vides à la fin.
 */
class ContactNameComparator implements Comparator<WDContact> {
	@Override
	public int compare(WDContact a, WDContact b) {
		if (a == null || b == null) {
			// A null a gives 1, placing it after b; a null b gives -1; two nulls give 0.
			return a == null ? (b == null ? 0 : 1) : -1;
		}
		return a.getNomAffiche().compareToIgnoreCase(b.getNomAffiche());
	}
}
