/*
 * Converts between SOAP date-time data and a WDDateHeure kept in the inherited value field.
 * isEqualTo reads a java Date, an empty SoapObject or text, setObjet copies from a WD object, and
 * getValue writes the stored value back as text with separators.
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.DataConverter;

import java.util.Date;

import org.ksoap2clone.serialization.SoapObject;

/**
 * This class is defining how the WDJ Representation of a DateTime should be converted.
 *
 */
public class SoapDateTimeValue extends WDObjectValue
{
	@Override
	public boolean isEqualTo(Object _object)
	{
		super.isEqualTo(_object);
		// A SoapObject with no properties, such as an empty element, yields a default WDDateHeure
		// instead of parsed text.
		if (_object==null)
			value=null;
		else if (_object instanceof Date)
			value=new WDDateHeure(DataConverter.formatDateTimeDefault((Date)_object));
		else if (_object instanceof SoapObject && ((SoapObject)_object).getPropertyCount()==0)
			value=new WDDateHeure();
		else
		{
			WDDateHeure date=new WDDateHeure();
			value=DataConverter.fillDateTime(_object.toString(),date);
		}
		return true;
	}

	@Override
	public void setObjet(WDObjet _object)
	{
		super.setObjet(_object);
		
		// checkType gives null when the object is not a WDDateHeure, in which case it is
		// converted; otherwise its clone is stored.
		WDDateHeure hour=_object.checkType(WDDateHeure.class);
		if (hour==null)
			value=DataConverter.getDateTimeValue(_object,true,true);
		else
			value=hour.getClone();
	}

	@Override
	public Object getValue()
	{
		if (value!=null)
		{
			return DataConverter.formatDateTimeWithSeparators((WDDateHeure)value);
		}
		// With no stored value, after reset, clear or null input, an empty string is sent.
		return "";
	}

}
