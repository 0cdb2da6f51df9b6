/*
 * Reads a parsed JSON tree into WDObjet destinations, using a stack of JSONObject and JSONArray
 * nodes whose head is the node being read. deserializeFrom parses the source text and pushes the
 * root, then the destination's deserialize pulls members through readByKey, readAt, keys, length2
 * and getInt2. When a member bound for a WDSerializable is an object or array, applyValue pushes
 * it, lets that destination read it and pops it again, so nesting depth matches stack depth.
 * Scalars are passed on as text through setJSONValue, and JSON null resets the destination.
 */
package fr.pcsoft.wdjava.core.b.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.poo.Allocatable;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.ModifCallback;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.json.JsonUtil;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonTreeReader
		implements
			JsonReader
{
	/**
	 * The head is the current node; currentObject and currentArray check its kind before it is
	 * used.
	 */
	private LinkedList<Object> stack;
	private static final String[] errorMessages = {
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray(""))};

	public JsonTreeReader()
	{
		super();
		stack = new LinkedList<>();
	}

	@Override
	public final void readAt(int pPosition, WDObjet pValue) throws WDException
	{
		try
		{
			// JSONArray.get throws JSONException for an index out of range, which becomes a
			// WDException below.
			Object value = currentArray().get(pPosition);
			applyValue(value,pValue);
		}
		catch (JSONException e)
		{
			throw new WDException(MessageFormatter.getFormattedString(errorMessages[0], e.getMessage()));
		}
	}

	private final void applyValue(Object pValue, WDObjet pDestination) throws WDException
	{
		// JSONObject.NULL is a single sentinel, so comparing identity detects a JSON null.
		if (pValue!=JSONObject.NULL)
		{// La variable n'est pas NULL
			// un objet non encore alloue est alloue avant d'etre rempli
			Allocatable allocatable = pDestination.checkType(Allocatable.class);
			// Allocating first gives deserialize or setJSONValue a live object to fill.
			if(allocatable != null && !allocatable.isAllloue())
				allocatable.allocate();

			// l'objet peut etre un Objet Serializable
			WDSerializable serializable = pDestination.checkType(WDSerializable.class);
			if(serializable!= null)
			{
				// A serializable destination accepts only a container; a scalar such as 5 bound to
				// it raises the first error.
				boolean bOk = pValue instanceof JSONArray;
				if(bOk || pValue instanceof JSONObject)
				{
					stack.addFirst(pValue);
					serializable.deserialize(this);
					// Popping restores the parent node for the caller's next readByKey or readAt.
					stack.removeFirst();
				}
				else
					throw new WDException(MessageFormatter.getFormattedString(errorMessages[0],new String[0]));
			}
			else
			{
				// The value arrives as its text form, e.g. a JSON number 12 is passed as "12".
				pDestination.setJSONValue(pValue.toString());
			}
		}
		else
		{
			// Variables with a modification callback are reset through razVariable; all others
			// receive the WDNull singleton.
			ModifCallback modifCallback = pDestination.checkType(ModifCallback.class);
			if(modifCallback != null)
				modifCallback.razVariable();
			else
				pDestination.setValeur(WDNull.getInstance());
		}

	}

	@Override
	public final int length2() throws WDException
	{
		// Fails with the third error when the head is not an array.
		return  currentArray().length();
	}

	@Override
	public Iterator<String> keys() throws WDException
	{
		JSONObject obj = currentObject();
		return obj != null ? obj.keys() : null;
	}

	@Override
	public int getInt2(String pKey) throws WDException
	{
		try
		{
			// getInt accepts numbers and numeric strings; a missing key or non-numeric value is
			// reported through the first error.
			return currentObject().getInt(pKey);
		}
		catch (JSONException e)
		{
			throw new WDException(MessageFormatter.getFormattedString(errorMessages[0],e.getMessage()));
		}
	}

	public final JSONObject currentObject() throws WDException
	{
		// An empty stack, as before deserializeFrom runs, counts as no current object.
		if(stack != null && !stack.isEmpty())
		{
			Object currentStackElement = stack.peek();
			if(currentStackElement instanceof JSONObject)
				return (JSONObject)currentStackElement;
		}
		throw new WDException(MessageFormatter.getFormattedString(errorMessages[1],new String[0]));
	}

	@Override
	public final void readByKey(String pKey, WDObjet pValue) throws WDException
	{
		try
		{
			JSONObject obj = currentObject();
			// An exact match wins; otherwise the first key equal ignoring case is used, e.g.
			// "Name" serves a request for "name".
			if(obj.has(pKey))// la clef est trouvee
				applyValue(obj.get(pKey),pValue);
			else
			{// Comparaison "ignore la casse" si necessaire
				String currentstate;
				Iterator<?> iterator = obj.keys();
				// If no key matches, the destination is left unchanged and no error is raised.
				while (iterator.hasNext())
				{
					currentstate = (String)iterator.next();
					if(currentstate.equalsIgnoreCase(pKey))
					{
						applyValue(obj.get(currentstate),pValue);
						return;
					}
				}
			}
		}
		catch (JSONException e)
		{
			throw new WDException(MessageFormatter.getFormattedString(errorMessages[0],e.getMessage()));
		}


	}

	@Override
	public void deserializeFrom(WDObjet pJson, WDSerializable pdest)
			throws WDException
	{
		try
		{
			// nextValue reads only the first JSON value in the text, and it is pushed so
			// pdest.deserialize reads it as the current node.
			JSONTokener tokener = new JSONTokener(JsonUtil.toJsonString(pJson));
			stack.addFirst(tokener.nextValue());
			pdest.deserialize(this);
		}
		catch (JSONException e)
		{
			throw new WDException(MessageFormatter.getFormattedString(errorMessages[0], new String[0]),e.getMessage());
		}
	}

	public final JSONArray currentArray() throws WDException
	{
		if(stack != null && !stack.isEmpty())
		{
			Object currentStackElement = stack.peek();
			if(currentStackElement instanceof JSONArray)
				return (JSONArray)currentStackElement;
		}
		throw new WDException(MessageFormatter.getFormattedString(errorMessages[2],new String[0]));
	}


	/**
	 * Same transform as in the string writer, with its own five-position key.
	 */
	private static String decodeString(char[] tab)
	{
		int l = tab.length;
		for(int i = 0;l > i;i++)
			tab[i] = ((char)( tab[i] ^ (char)(i %5 == 0 ? 74 : i %5 == 1 ? 82 : i %5 == 2 ? 90 : i %5 == 3 ? 39 : 54) ));
		return new String(tab).intern();
	}

	private static char[] toCharArray(String to_convert)
	{
		char[] tab = to_convert.toCharArray();
		if (tab.length == 1) tab[0] ^= 54;
		return tab;
	}

}
