/*
 * Decides whether a break (rupture) falls between an item and its neighbour in the list model by
 * comparing one attribute's values. Differing values, or exactly one null value, count as a break.
 * Otherwise, when asked to recurse, the checker defers to the one listed before it in
 * owner.ruptures, so a break found there also counts here. The first and last positions always
 * count as breaks.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.WDObjet;

public class RuptureNeighborChecker extends RuptureComparator {

	final RuptureListModel owner;
	
	private WDAttributZR attribut;
	
	public RuptureNeighborChecker(RuptureListModel owner, WDRuptureZR pRuptureGauche, WDRuptureZR pRuptureDroite, WDAttributZR attribut) {
		super(pRuptureGauche, pRuptureDroite, null);
		this.owner = owner;
		this.attribut = attribut;
	}

	@Override
	public boolean isRuptureWithPrevious(ListItem item, int position, boolean recurse) {
		if (position == 0) {
			return true;
		}

		final int iIndice = attribut.getIndiceAttribut();
		final WDObjet o1 = item.getValue(iIndice);
		final WDObjet o2 = owner.getItemAt(position - 1).getValue(iIndice);

		// Equal non-null values, or two nulls, mean no break at this level. Example: "A" and "B"
		// give a break, null and "A" give one, and null and null do not.
		if (o1 != null && o2 != null && o1.opDiff(o2) || (o1 == null || o2 == null) && o1 != o2) {
			return true;
		} else if (recurse) {
			// Recursion relies on this checker being in owner.ruptures. At index 0, or when it is
			// absent (-1), recursion stops and false is returned.
			final int iIndex = owner.ruptures.indexOf(this);
			if (iIndex > 0) {
				return owner.ruptures.get(iIndex - 1).isRuptureWithPrevious(item, position, recurse);
			}
		}
		return false;
	}
	

	@Override
	public boolean isRuptureWithNext(ListItem item, int position, boolean recurse) {
		// The last position, or any beyond it, has no successor, so it always ends a group.
		if (position >= owner.getItemCount() - 1) {
			return true;
		}

		final int iIndice = attribut.getIndiceAttribut();
		final WDObjet o1 = item.getValue(iIndice);
		final WDObjet o2 = owner.getItemAt(position + 1).getValue(iIndice);

		if (o1 != null && o2 != null && o1.opDiff(o2) || (o1 == null || o2 == null) && o1 != o2) {
			return true;
		} else if (recurse) {
			final int iIndex = owner.ruptures.indexOf(this);
			if (iIndex > 0) {
				return owner.ruptures.get(iIndex - 1).isRuptureWithNext(item, position, recurse);
			}
		}
		return false;
	}

	public final int getAttributIndex() {
	    return attribut.getIndiceAttribut();
	}

	@Override
	public void release() {
		super.release();
		attribut = null;
	}
}
