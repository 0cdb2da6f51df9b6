package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

class PropertyStep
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
	private EWDPropriete	property;
//ec}
//el{ Constructeur
	PropertyStep(EWDPropriete property)
	{
		this.property=property;
	}
//ec}
//el{ Methods
	@Override
	public WDObjet extract(WDObjet source)
	{
		return source.getProp(property);
	}

	@Override
	public void release()
	{
		property=null;
	}
//ec}
//el{ SecondaryClasses
//ec}
}
