/*
 * Visitor that hands its stored caption string to screenToSource on every ChampBase field it
 * meets. Elements are ignored, and all visits return true, so every child is reached.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

/** Transmet l'écran vers la source aux champs fils. */
class SetCaptionVisitor implements ObjectVisitor {
	final ComponentContainer owner;
	final String caption;

	SetCaptionVisitor(ComponentContainer owner, String caption) {
		this.owner = owner;
		this.caption = caption;
	}

	@Override
	public boolean visitElement(ElementUi element) {
		return true;
	}

	@Override
	public boolean visitField(FieldContainer champ) {
		// The caption is passed as given, null included; fields that are not ChampBase receive
		// nothing.
		if (champ instanceof ChampBase) {
			((ChampBase) champ).screenToSource(caption);
		}
		return true;
	}
}
