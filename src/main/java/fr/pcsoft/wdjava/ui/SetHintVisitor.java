/*
 * Visitor that passes its stored hint string to sourceToScreen on every ChampBase field. Elements
 * are ignored, and each visit returns true, so no branch is cut short.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

/** Transmet la source de données aux champs fils. */
class SetHintVisitor implements ObjectVisitor {
	final ComponentContainer owner;
	final String hint;

	SetHintVisitor(ComponentContainer owner, String hint) {
		this.owner = owner;
		this.hint = hint;
	}

	@Override
	public boolean visitElement(ElementUi element) {
		return true;
	}

	@Override
	public boolean visitField(FieldContainer champ) {
		// Fields that are not ChampBase are skipped; the hint string is passed unchanged, even
		// when it is null.
		if (champ instanceof ChampBase) {
			((ChampBase) champ).sourceToScreen(hint);
		}
		return true;
	}
}
