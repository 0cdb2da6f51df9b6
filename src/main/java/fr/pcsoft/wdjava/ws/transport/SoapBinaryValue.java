/*
 * Holds a SOAP binary value as a byte array, filled from a deserialized property by isEqualTo or
 * from a WD object by setObjet, and given back either as the raw array or wrapped in a WDBuffer.
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.ws.serialization.BinaryType;

/**
 * This class is implementing a NodeValue representing a Binary value.
 */
@SuppressWarnings("unchecked")
public class SoapBinaryValue extends SoapValue
{
	private byte[] data=null;
	
	@Override
	public boolean isEqualTo(Object _object)
	{
		// The base call marks the value as set, so isFlagged turns false once any input arrives.
		super.isEqualTo(_object);
		if (_object instanceof byte[])
			data=(byte[])_object;
		else if (_object!=null)
		{
			// Non-array input is read through its string form, turned into bytes, then decoded;
			// null input gives an empty array instead.
			data=StringUtils.decodeBytes(DataConverter.stringToBytesContextual(_object.toString()));
		}
		else 
			data=new byte[0];
		return true;
	}

	@Override
	public Object getValue()
	{
		return data;
	}

	@Override
	public WDObjet getObjet()
	{
		return new WDBuffer(data);
	}

	@Override
	public void reset()
	{
		 // After reset or clear the array is null, so getValue returns null and getObjet wraps
		 // null.
		 data=null;
	}

	@Override
	public void setObjet(WDObjet _object)
	{
		super.setObjet(_object);
		data=_object.getDonneeBinaire();
	}

	@Override
	public void clear()
	{
		data=null;
	}
	
	@Override
	public Class getValueClass()
	{
		return BinaryType.BYTE_ARRAY_CLASS;
	}

	@Override
	public String toString()
	{
		return "";
	}
}
