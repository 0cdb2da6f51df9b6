/*
 * Visitor that passes one agencement index to each visited ElementUi through setAgencement,
 * returning true to keep walking; field containers are left unchanged.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ElementUi;

class AgencementVisitor implements ObjectVisitor {
	final ChampControl control;
	final int agencementIndex;
	@Override
	public boolean visitElement(ElementUi arg) {
		arg.setAgencement(agencementIndex);
		return true;
	}
	@Override
	public boolean visitField(FieldContainer arg) {
		return true;
	}
	AgencementVisitor(ChampControl control, int agencementIndex) {
		this.control = control;
		this.agencementIndex = agencementIndex;
	}
}
