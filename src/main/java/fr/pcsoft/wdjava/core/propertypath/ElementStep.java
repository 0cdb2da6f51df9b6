package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.core.WDObjet;

final class ElementStep
	implements PathStep
{
//el{ Imports
//ec}
//el{ Enumerations
//ec}
//el{ Constants
//ec}
//el{ Statics
//ec}
//el{ Attributes
	private String name = null;
//ec}
//el{ Constructeur
	ElementStep(String name)
	{
		this.name = name;
	}
//ec}
//el{ Methods
	@Override
	public WDObjet extract(WDObjet source)
	{
		return source.getElement(name);
	}
	
	@Override
	public void release()
	{
		name = null;
	}
//ec}
//el{ SecondaryClasses
//ec}
}
