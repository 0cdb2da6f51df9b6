package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.core.WDObjet;

final class IndexStep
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
	private int index = 0;
//ec}
//el{ Constructeur
	IndexStep(int index)
	{
		this.index = index;
	}
//ec}
//el{ Methods
	@Override
	public WDObjet extract(WDObjet source)
	{
		return source.get(index);
	}
	
	@Override
	public void release()
	{
	}
//ec}
//el{ SecondaryClasses
//ec}
}
