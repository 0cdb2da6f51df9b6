/*
 * Visitor that asks each visited field container to refresh its label text colour, leaves other UI
 * elements untouched, and returns true for every node.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Visiteur permmettant de rafraichir les couleurs des labels
 */
class ChampLabelVisitor implements ObjectVisitor
{
	final ChampControl field;

	@Override
	public boolean visitField(FieldContainer  obj)
	{
		obj.updateLabelTextColor();
		return true;
	}

	@Override
	public boolean visitElement(ElementUi  obj)
	{
		return true;
	}

	ChampLabelVisitor(ChampControl champ)
	{
		this.field = champ;
	}
}
