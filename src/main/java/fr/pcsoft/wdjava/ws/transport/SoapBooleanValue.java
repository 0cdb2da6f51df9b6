/*
 * Holds one boolean for a SOAP value. isEqualTo parses the received object and setObjet takes the
 * value from a WD value. getObjet, getValue and toString hand it back as a WDBooleen, a Boolean or
 * the text "true"/"false".
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Valeur SOAP de type booléen (xsd:boolean : "true", "false", "1", "0").
 */
public class SoapBooleanValue extends SoapValue
{
	private boolean value = false;

	@Override
	public boolean isEqualTo(Object _object)
	{
		// The base class is still called first; its result is ignored and true is always returned.
		super.isEqualTo(_object);
		if (_object instanceof Boolean)
			value = (Boolean) _object;
		else
		{
			final String texte = _object == null ? "" : _object.toString().trim();
			// The text is trimmed, then only "true" in any case or "1" counts as true: " TRUE "
			// gives true, while "0", "yes" or a null object give false.
			value = texte.equalsIgnoreCase("true") || texte.equals("1");
		}
		return true;
	}

	@Override
	public void setObjet(WDObjet _object)
	{
		super.setObjet(_object);
		value = _object.getBoolean();
	}

	@Override
	public WDObjet getObjet()
	{
		return new WDBooleen(value);
	}

	@Override
	public Object getValue()
	{
		return Boolean.valueOf(value);
	}

	@Override
	public Class getValueClass()
	{
		return Boolean.class;
	}

	@Override
	public void reset()
	{
		// reset restores the default false; clear leaves the value as it is.
		value = false;
	}

	@Override
	public void clear()
	{
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
}
