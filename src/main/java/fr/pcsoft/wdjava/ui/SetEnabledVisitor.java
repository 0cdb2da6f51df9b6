/*
 * Visitor that enables or greys every ChampControl field by setting its state. Elements are
 * ignored, and true is always returned, so the whole walk runs.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

/** Active ou grise les champs fils. */
class SetEnabledVisitor implements ObjectVisitor {
	final ComponentContainer owner;
	final boolean enabled;

	SetEnabledVisitor(ComponentContainer owner, boolean enabled) {
		this.owner = owner;
		this.enabled = enabled;
	}

	@Override
	public boolean visitElement(ElementUi element) {
		return true;
	}

	@Override
	public boolean visitField(FieldContainer champ) {
		// enabled true maps to ETAT_ACTIF and false to ETAT_GRISE; there is no other state this
		// visitor can set.
		if (champ instanceof ChampControl) {
			((ChampControl) champ).setEtat(enabled ? ChampControl.ETAT_ACTIF : ChampControl.ETAT_GRISE);
		}
		return true;
	}
}
