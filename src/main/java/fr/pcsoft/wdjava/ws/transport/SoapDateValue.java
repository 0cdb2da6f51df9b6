/*
 * Converts between SOAP date data and a WDDate kept in the inherited value field: a java Date is
 * formatted first, an empty SoapObject gives a default date, and any other input is parsed as
 * text.
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.DataConverter;

import java.util.Date;

import org.ksoap2clone.serialization.SoapObject;

/**
 * This class is defining how the WDJ Representation of a Date should be converted.
 *
 */
public class SoapDateValue extends WDObjectValue 
{
	@Override
	public boolean isEqualTo(Object _object)
	{
		super.isEqualTo(_object);
		if (_object instanceof Date)
			value=new WDDate(DataConverter.formatTime((Date)_object));
		else if (_object instanceof SoapObject && ((SoapObject)_object).getPropertyCount()==0)
			value=new WDDate();
		else
		{
			WDDate date=new WDDate();
			// Null input is parsed as an empty string rather than left null.
			value=DataConverter.fillDate(_object!=null?_object.toString():"",date);
		}
		return true;
	}

	@Override
	public void setObjet(WDObjet _object)
	{
		super.setObjet(_object);
		
		// A WDDate is cloned; any other object is converted.
		WDDate date=_object.checkType(WDDate.class);
		if (date==null)
			value=DataConverter.getDateValue(_object,true,true);
		else
			value=date.getClone();
	}

	@Override
	public Object getValue()
	{
		if (value!=null)
		{
			// The stored date is written in ISO form; without one an empty string is sent.
			return DataConverter.formatDateIso((WDDate)value);
		}
		return "";
	}

}
