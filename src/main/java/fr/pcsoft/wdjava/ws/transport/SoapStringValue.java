/*
 * Holds a SOAP string. isEqualTo and reset store "" for an absent value, never null.
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.ksoap2clone.serialization.SoapObject;

/**
 * Valeur SOAP de type chaîne (xsd:string).
 */
public class SoapStringValue extends SoapValue
{
	private String value = "";

	@Override
	public boolean isEqualTo(Object _object)
	{
		super.isEqualTo(_object);
		// An empty SoapObject and a null object both read as "", so an empty element and a missing
		// one cannot be told apart afterwards.
		if (_object == null || (_object instanceof SoapObject && ((SoapObject) _object).getPropertyCount() == 0))
			value = "";
		else
			value = _object.toString();
		return true;
	}

	@Override
	public void setObjet(WDObjet _object)
	{
		super.setObjet(_object);
		value = _object.getString();
	}

	@Override
	public WDObjet getObjet()
	{
		return new WDChaine(value);
	}

	@Override
	public Object getValue()
	{
		return value;
	}

	@Override
	public Class getValueClass()
	{
		return String.class;
	}

	@Override
	public void reset()
	{
		value = "";
	}

	@Override
	public void clear()
	{
	}

	@Override
	public String toString()
	{
		return value;
	}
}
