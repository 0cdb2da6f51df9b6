package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Visiteur permmettant de rafraichir les couleurs des labels
 */
class ChampLabelVisitor implements ObjectVisitor
{
	final DeviceModel field;

	@Override
	public boolean refreshLabelColor(FieldContainer  obj)
	{
		obj.updateLabelTextColor();
		return true;
	}

	@Override
	public boolean acceptControl(ElementUi  obj)
	{
		return true;
	}

	ChampLabelVisitor(DeviceModel champ)
	{
		this.field = champ;
	}
}
