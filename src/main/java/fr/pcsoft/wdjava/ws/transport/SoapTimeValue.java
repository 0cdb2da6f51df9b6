/*
 * Converts between SOAP time data and a WDHeure kept in the inherited value field: isEqualTo reads
 * a java Date, an empty SoapObject or text, setObjet copies from a WD object, and getValue formats
 * it back.
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.DataConverter;

import java.util.Date;

import org.ksoap2clone.serialization.SoapObject;

/**
 * This class is defining how the WDJ Representation of a Time should be converted.
 *
 */
public class SoapTimeValue extends WDObjectValue
{
	@Override
	public boolean isEqualTo(Object _object)
	{
		super.isEqualTo(_object);
		// A Date is tested first, then an empty SoapObject, which gives a default WDHeure; other
		// input is parsed from its text.
		if (_object instanceof Date)
			value=new WDHeure(DataConverter.formatDateFull((Date)_object));
		else if (_object instanceof SoapObject && ((SoapObject)_object).getPropertyCount()==0)
			value=new WDHeure();
		else
		{
			WDHeure date=new WDHeure();
			value=DataConverter.fillHeure(_object.toString(),date);
		}
		return true;
	}

	@Override
	public void setObjet(WDObjet _object)
	{
		super.setObjet(_object);
		
		// A WDHeure is cloned; any other object is converted.
		WDHeure hour=_object.checkType(WDHeure.class);
		if (hour==null)
			value=DataConverter.getHeureValue(_object,true);
		else
			value=hour.getClone();
	}

	@Override
	public Object getValue()
	{
		// An empty string is sent when no time is stored.
		return value!=null?DataConverter.formatHeure((WDHeure)value):"";
	}

}
