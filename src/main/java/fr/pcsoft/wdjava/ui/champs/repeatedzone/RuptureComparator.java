/*
 * Pairs a top and a bottom break under one parent attribute; subclasses decide whether a row
 * differs from its previous or next neighbour, and updateFirst / updateSecond turn that into
 * whether each break shows for the row.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Liaison entre une rupture haute et une rupture basse qui décide, ligne par ligne, si chacune s'affiche : la haute
 * au début d'un groupe (rupture avec la ligne précédente), la basse à sa fin (rupture avec la suivante).
 */
public abstract class RuptureComparator extends RuptureZRPair {

	protected WDAttributZR attributParent;

	protected RuptureComparator(WDRuptureZR ruptureHaute, WDRuptureZR ruptureBasse, WDAttributZR attributParent) {
		super(ruptureHaute, ruptureBasse);
		this.attributParent = attributParent;
	}

	/**
	 * position is the model row index passed through from updateFirst; recurse is forwarded
	 * unchanged.
	 */
	public abstract boolean isRuptureWithPrevious(ListItem item, int position, boolean recurse);

	public abstract boolean isRuptureWithNext(ListItem item, int position, boolean recurse);

	@Override
	public boolean updateFirst(ListItem item, int ligneModele, boolean recurse) {
		// A missing top break never shows, and the neighbour test is then skipped.
		return getFirst() != null && isRuptureWithPrevious(item, ligneModele, recurse);
	}

	@Override
	public boolean updateSecond(ListItem item, int ligneModele, boolean recurse) {
		// Likewise, with no bottom break the next row is never compared.
		return getSecond() != null && isRuptureWithNext(item, ligneModele, recurse);
	}

	public void release() {
		reset();
		attributParent = null;
	}
}
