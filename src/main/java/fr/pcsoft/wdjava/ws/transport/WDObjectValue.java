package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * This class is the base class for all type based on a reference WDObject.
 *
 */
public abstract class WDObjectValue extends SoapValue 
{
	protected WDObjet value=null;
	
	@Override
	public Class getValueClass()
	{
		return this.getClass();
	}

	@Override
	public String toString()
	{
		return getValue().toString();
	}
	
	@Override
	public void clear()
	{
		if (value!=null)
		{
			value.release();
			value=null;
		}
	}

	@Override
	public WDObjet getObjet()
	{
		return value;
	}

	@Override
	public void reset()
	{
		value=null;
	}
}
