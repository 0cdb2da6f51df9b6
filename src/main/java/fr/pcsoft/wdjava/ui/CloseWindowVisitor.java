/*
 * A visitor that calls restaurerValeur on every visited ChampBase element and ignores other
 * elements and fields. Both visit methods always return true, so a traversal using it never stops
 * early.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

/** Restaure la valeur mémorisée de chaque champ fils (fermeture/réouverture de la fenêtre). */
class CloseWindowVisitor implements ObjectVisitor {
	final ComponentContainer owner;

	CloseWindowVisitor(ComponentContainer owner) {
		this.owner = owner;
	}

	@Override
	public boolean visitElement(ElementUi element) {
		if (element instanceof ChampBase) {
			((ChampBase) element).restaurerValeur();
		}
		return true;
	}

	@Override
	public boolean visitField(FieldContainer champ) {
		return true;
	}
}
