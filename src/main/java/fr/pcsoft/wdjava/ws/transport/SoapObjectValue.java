/*
 * Keeps a SOAP value as plain text for types that have no dedicated holder, with null standing for
 * "no value". getValue exposes the text raw, while getObjet and toString turn a missing value into
 * an empty string.
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

/**
 * Valeur SOAP d'un type simple sans valeur dédiée (xsd:long, xsd:anyType, ...) : tenue par son texte.
 */
public class SoapObjectValue extends SoapValue
{
	private String value = null;

	@Override
	public boolean isEqualTo(Object _object)
	{
		super.isEqualTo(_object);
		// A SoapObject with no properties is an empty element and is stored as null, just like a
		// missing object; anything else keeps its toString text.
		if (_object == null || (_object instanceof SoapObject && ((SoapObject) _object).getPropertyCount() == 0))
			value = null;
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
		// A missing value becomes an empty WD string here, while getValue still returns null.
		return new WDChaine(value == null ? "" : value);
	}

	@Override
	public Object getValue()
	{
		return value;
	}

	@Override
	public Class getValueClass()
	{
		// Reports PropertyInfo.OBJECT_CLASS rather than String.class, unlike SoapStringValue, even
		// though the value held is a String.
		return PropertyInfo.OBJECT_CLASS;
	}

	@Override
	public void reset()
	{
		value = null;
	}

	@Override
	public void clear()
	{
		value = null;
	}

	@Override
	public String toString()
	{
		return value == null ? "" : value;
	}
}
