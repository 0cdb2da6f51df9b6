/*
 * Visitor that passes its stored plan number to every ChampControl field through majPlan. Plain
 * elements are ignored, and every visit returns true, so the walk never stops early.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

/** Transmet le changement de plan aux champs fils. */
class SetBackColorVisitor implements ObjectVisitor {
	final ComponentContainer owner;
	final int plan;

	SetBackColorVisitor(ComponentContainer owner, int plan) {
		this.owner = owner;
		this.plan = plan;
	}

	@Override
	public boolean visitElement(ElementUi element) {
		return true;
	}

	@Override
	public boolean visitField(FieldContainer champ) {
		// A field that is not a ChampControl is left unchanged, and the walk moves on to the next
		// one.
		if (champ instanceof ChampControl) {
			((ChampControl) champ).majPlan(plan);
		}
		return true;
	}
}
