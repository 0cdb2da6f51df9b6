/*
 * Builds JSON text step by step with a JSONStringer: callers open and close objects and arrays and
 * write keyed or bare values between them, in an order JSONStringer accepts. WDObjet values that
 * implement WDSerializable serialize themselves into this same writer, so their content lands
 * inside the current structure; other values are written from getJSONValue. Any JSONException,
 * such as a value written where a key is required, is rethrown as a WDException built from the
 * first message entry. serializeTo runs a whole serialization and stores the escaped, encoded text
 * into a destination WDObjet.
 */
package fr.pcsoft.wdjava.core.b.json;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonStringWriter
		implements
			JsonWriter
{
	/**
	 * Holds the output so far; its own state checks reject a key outside an object and an
	 * unbalanced end call.
	 */
	private JSONStringer stringer;
	/**
	 * Exceptions et valeurs diverses.
	 */
	private static final String[] errorMessages = {
			decodeString(toCharArray("")),
			decodeString(toCharArray(""))};

	public JsonStringWriter()
	{
		stringer = new JSONStringer();
	}

	/**
	 * Transforms each character in place with a key that repeats every five positions, then
	 * interns the result.
	 */
	private static String decodeString(char[] tab)
	{
		int l = tab.length;
		for(int i = 0;l > i;i++)
			tab[i] = ((char)( tab[i] ^ (char)(i %5 == 0 ? 103 : i %5 == 1 ? 126 : i %5 == 2 ? 55 : i %5 == 3 ? 96 : 89) ));
		return new String(tab).intern();
	}

	private static char[] toCharArray(String to_convert)
	{
		char[] tab = to_convert.toCharArray();
		// Only a one-character input gets this extra transform before decodeString.
		if (tab.length == 1) tab[0] ^= 89;
		return tab;
	}

	@Override
	public void startObject() throws WDException
	{
		try
		{
			stringer.object();
		}
		catch (JSONException e)
		{
			throw new WDException(MessageFormatter.getFormattedString(errorMessages[0], new String[0]),e.getMessage());
		}
	}


	@Override
	public void endObject() throws WDException
	{
		try
		{
			stringer.endObject();
		}
		catch (JSONException e)
		{
			throw new WDException(MessageFormatter.getFormattedString(errorMessages[0], new String[0]),e.getMessage());
		}
	}

	@Override
	public final void startArray() throws WDException
	{
		try
		{
			stringer.array();
		}
		catch (JSONException e)
		{
			throw new WDException(MessageFormatter.getFormattedString(errorMessages[0], new String[0]),e.getMessage());
		}
	}

	@Override
	public void endArray() throws WDException
	{
		try
		{
			stringer.endArray();
		}
		catch (JSONException e)
		{
			throw new WDException(MessageFormatter.getFormattedString(errorMessages[0], new String[0]),e.getMessage());
		}
	}

	@Override
	public String toString()
	{
		// Les valeurs JSON peuvent contenir des chaines avec des caractères spéciaux
		// qu'il faut annuler
		return JsonUtil.escape(stringer.toString());
	}

	@Override
	public void writeField(String pField, WDObjet pValue) throws WDException
	{
		try
		{
			stringer.key(pField);
			
			// A missing or unallocated value is written as JSON null rather than skipped, so the
			// key is still emitted.
			if(pValue == null || !pValue.isAllloue())
				stringer.value(JSONObject.NULL);
			else
			{
				// Serializable values call back into this writer to write their own content right
				// after the key; otherwise the scalar JSON form is written.
				final WDSerializable serializable = pValue.checkType(WDSerializable.class);
				if(serializable != null)
					serializable.serialize(this);
				else
					stringer.value(pValue.getJSONValue());
			}
		}
		catch (JSONException e)
		{
			throw new WDException(MessageFormatter.getFormattedString(errorMessages[0], new String[0]),e.getMessage());
		}
	}

	@Override
	public void writeInt(String pField, int pValue) throws WDException
	{
		try
		{
			stringer.key(pField);
			stringer.value(pValue);
		}
		catch (JSONException e)
		{
			throw new WDException(MessageFormatter.getFormattedString(errorMessages[0], new String[0]),e.getMessage());
		}
	}

	@Override
	public final void writeValue(WDObjet pValue) throws WDException
	{
		try
		{
			// Same dispatch as writeField but with no key, so it suits array elements or a
			// top-level value.
			if(pValue == null || !pValue.isAllloue())
				stringer.value(JSONObject.NULL);
			else
			{
				final WDSerializable serializable = pValue.checkType(WDSerializable.class);
				if(serializable != null)
					serializable.serialize(this);
				else
					stringer.value(pValue.getJSONValue());
			}
		}
		catch (JSONException e)
		{
			throw new WDException(MessageFormatter.getFormattedString(errorMessages[0], new String[0]),e.getMessage());
		}
	}

	@Override
	public void serializeTo(WDSerializable pSource, WDObjet pJsonObject) throws WDException
	{
		// The source must emit one complete value; the text from toString is then encoded with the
		// format from getJson before being stored.
		pSource.serialize(this);
		pJsonObject.setValeur(DataConverter.encodeString(toString(),getJson()));
	}

	@Override
	public String getJson()
	{
		// The second message entry is the format handed to DataConverter.encodeString in
		// serializeTo.
		return errorMessages[1];
	}

	@Override
	public void close()
	{
		// After this the writer cannot be used again, since every write goes through the stringer.
		stringer=null;
	}
}
