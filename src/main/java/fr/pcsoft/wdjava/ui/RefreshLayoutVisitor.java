/*
 * Visitor that asks the main view of each visited ChampControl element to lay itself out again.
 * Fields are passed over, and every visit returns true, so the walk covers the whole tree.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

/** Redemande la mise en page de la vue de chaque champ fils. */
class RefreshLayoutVisitor implements ObjectVisitor {
	final ComponentContainer owner;

	RefreshLayoutVisitor(ComponentContainer owner) {
		this.owner = owner;
	}

	@Override
	public boolean visitElement(ElementUi element) {
		// Only ChampControl elements are asked for a main view; any other element is skipped, but
		// the walk still goes on.
		if (element instanceof ChampControl) {
			((ChampControl) element).getCompPrincipal().requestLayout();
		}
		return true;
	}

	@Override
	public boolean visitField(FieldContainer champ) {
		return true;
	}
}
