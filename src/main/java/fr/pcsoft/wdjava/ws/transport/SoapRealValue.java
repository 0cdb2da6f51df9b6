/*
 * Keeps a SOAP decimal or double as a primitive double, set from a WD object through getDouble or
 * from a deserialized property, and returned as a Double or a WDReel.
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.DataConverter;

import org.ksoap2clone.serialization.SoapObject;

/**
 * This class is defining how the WDJ Representation of Real value should be converted.
 *
 */
public class SoapRealValue extends SoapValue
{
	private double value=0.0;
	
	@Override
	public WDObjet getObjet()
	{
		return new WDReel(value);
	}

	@Override
	public void setObjet(WDObjet _object)
	{
		super.setObjet(_object);
		value=_object.getDouble();
	}

	@Override
	public boolean isEqualTo(Object _object)
	{
		super.isEqualTo(_object);
		if (_object instanceof Number)
			value=((Number)_object).doubleValue();
		
		// An empty SoapObject and null both give 0.0; any other input is parsed from its string
		// form.
		if (_object instanceof SoapObject && ((SoapObject)_object).getPropertyCount()==0)
			value=0.0;
		else 
			value=_object!=null?DataConverter.parseDecimal(_object.toString()):0.0;
		
		return true;
	}

	@Override
	public void reset()
	{
		// Back to the initial 0.0, so toString then gives "0.0".
		value=0.0;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	@Override
	public Class getValueClass()
	{
		return Double.class;
	}

	/**
	 * Nothing to release, since the value is a primitive.
	 */
	@Override
	public void clear()
	{
	}

	@Override
	public Object getValue()
	{
		return new Double(value);
	}

}
