/*
 * Wraps a single int value for SOAP exchange and converts it to and from the runtime's four-byte
 * integer object. isEqualTo loads the value from a raw SOAP value, and toString and getValue
 * expose it.
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class IntegerType
	extends SoapValue
{
	private int value;

	public IntegerType()
	{
		value = 0;
	}

	@Override
	public void clear() {
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public boolean isEqualTo(Object obj) {
		super.isEqualTo(obj);
		// The final value is set by the second test. An empty SoapObject or null gives 0, and
		// anything else is parsed from its toString text, so Integer 5 ends as 5 after being
		// parsed from "5".
		if(obj instanceof Number) {
			value = ((Number)obj).intValue();
		}

		if (obj instanceof SoapObject&&((SoapObject)obj).getPropertyCount()==0) {
			value = 0;
		}else{
			value=obj!=null?DataConverter.parseInt(obj.toString()):0;
		}
		return true;
	}

	@Override
	public void setObjet(WDObjet objet) {
		super.setObjet(objet);
		value = objet.getInt();
	}

	@Override
	public void reset() {
		value = 0;
	}

	@Override
	public Class getValueClass() {
		// Reports the ksoap integer class, not this wrapper's class, as the SOAP value type.
		return PropertyInfo.INTEGER_CLASS;
	}

	@Override
	public WDObjet getObjet() {
		return new WDEntier4(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
