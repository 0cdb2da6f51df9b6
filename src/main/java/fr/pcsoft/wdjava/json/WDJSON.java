/*
 * A named JSON value whose name is the NamedValue name field and whose payload is content, which
 * may stay null until first use. Writes go through assign, which copies another WDJSON's content,
 * serializes a WDSerializable source and reparses it, parses a string when decoding is asked for,
 * or otherwise stores the source. Reads go the other way: getString turns content back into JSON
 * text, and indexed or keyed access lazily creates a JsonArray or JsonObject when content is null.
 * Property access is dispatched on the keys from PropertyOrdinalMap.
 */
package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.NamedValue;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.serialization.WDException;
import fr.pcsoft.wdjava.core.b.json.JsonStringWriter;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDKeyValueCollection;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

import org.json.JSONException;

public class WDJSON extends NamedValue<String> implements JsonElementCollection {
	private static final String[] messages = {
		decodeString(toCharArrayKey("")),
		decodeString(toCharArrayKey("")),
		decodeString(toCharArrayKey("")),
		decodeString(toCharArrayKey("")),
		decodeString(toCharArrayKey("")),
		decodeString(toCharArrayKey(""))
	};
	
	public final static ObjectAllocator<WDJSON> CREATOR = new WDJSONAllocator();

	public final static EWDPropriete[] SUPPORTED_PROPERTIES = new EWDPropriete[] {
			EWDPropriete.PROP_EXISTE,
			EWDPropriete.PROP_FORMATJSON, 
			EWDPropriete.PROP_NOM, 
			EWDPropriete.PROP_OCCURRENCE,
			EWDPropriete.PROP_TYPE, 
			EWDPropriete.PROP_VALEUR,
			EWDPropriete.PROP_VALEURAUTOMATIQUE };

	/**
	 * Decode flag that setValeur passes to assign; the no-arg constructor sets it true, and the
	 * (name, value) constructor leaves it false.
	 */
	private boolean valueSetting = false;

	public WDJSON() {
		this(true);
	}

	public WDJSON(String sName, WDObjet oValue) {
		super(sName, oValue);
	}

	public WDJSON(boolean bValeurAutomatique) {
		valueSetting = bValeurAutomatique;
	}

	// Identifiant de type de l'objet JSON
	@Override protected int getClassId() {return 2066;}

	@Override
	public EWDPropriete[] getDeclaredProperties() {return SUPPORTED_PROPERTIES;}
	
	@Override public boolean isEvaluable(){return true;}

	@Override
	public void release() {
		super.release();
	}

	@Override
	public void razVariable() {
		// Only content is cleared; the name is kept.
		content = null;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatLabel(messages[3], new String[0]);
	}

	@Override
	public WDObjet getClone() {
		// The clone gets the name and a clone of content, but valueSetting starts false because
		// the (name, value) constructor does not set it.
		return new WDJSON(name,content!=null?content.getClone():null);
	}

	@Override
	public EWDPropriete[] getSupportedProperties() {
		return SUPPORTED_PROPERTIES;
	}

	@Override
	public boolean isNull() {
		return (content == null || content.isValeurNull());
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T checkType(Class<T> type) {
		// A null content asked for as a collection becomes JsonArray(0) and is kept, so later
		// calls see the same array.
		if (content == null && type == IWDCollection.class) {
			content = getElementAt(0);
			return (T) content;
		}
		return super.checkType(type);
	}
	
	protected void setStringValue(String value) {
		name = value;
	}

	/**
	 * The cases are tried in order. A WDJSON source shares or clones its content, and any other
	 * non-JsonValue source is tried as WDSerializable, then as a string to parse when bDecode is
	 * true. Only if none of these returns is the source stored, shared when internal and cloned
	 * otherwise, while a JsonValue source is always stored by reference.
	 */
	public void assign(WDObjet source, boolean bDecode) {
		WDJSON assoc = source.checkType(WDJSON.class);
		if (assoc != null) {
			if (assoc.content != null) {
				// Internal variables are shared rather than cloned, so later changes to them show
				// through this object.
				this.content = assoc.content.isVariableInterne()?assoc.content:assoc.content.getClone();
			} else {
				this.content = null;
			}
			return;
		} else if (!(source instanceof JsonValue)) {
			WDSerializable wdobjetjsonserializable = source.checkType(WDSerializable.class);
			if(wdobjetjsonserializable!=null) {
				try {
					JsonStringWriter jsonStringifier = new JsonStringWriter();
					wdobjetjsonserializable.serialize(jsonStringifier);
					final String str = jsonStringifier.toString();
					(new JsonParser(str)).parse(this);
					return;
				} catch (Exception e) {
					DebugAssertLog.logError(messages[4],e);
				}
			}
			if (bDecode) {
				WDChaine wdJson = source.checkType(WDChaine.class);
				if (wdJson != null) {
					// The flag is false only during this parse; finally then sets it to true
					// whatever it held before, and a JSONException falls through to storing the
					// source directly.
					valueSetting = false;
					try {
						(new JsonParser(JsonUtil.toJsonString(wdJson))).parse(this);
						return;
					} catch (JSONException e) {
						DebugAssertLog.logError(messages[4], e);
					} finally {
						valueSetting = true;
					}
				}
			}
			this.content = source.isVariableInterne() ? source : source.getClone();
		} else {
			this.content = source;
		}
	}

	@Override
	public void setProp(fr.pcsoft.wdjava.core.EWDPropriete propriete, WDObjet objet) {
		// Key 1 is PROP_MEMBRE, which cannot be set and raises an error; keys 2 to 5 are PROP_NOM,
		// PROP_FORMATJSON, PROP_VALEUR and PROP_VALEURAUTOMATIQUE.
		switch (PropertyOrdinalMap.propertyOrdinals[propriete.ordinal()]) {
		case 1: WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[5], propriete.getNom())); break;
		case 2: setProp(propriete, objet.getString()); break;
		// PROP_FORMATJSON parses strings as JSON, PROP_VALEUR stores them unparsed, and
		// PROP_VALEURAUTOMATIQUE follows valueSetting.
		case 3: assign(objet, true); break;
		case 4: assign(objet, false); break;
		case 5: setValeur(objet); break;
		default: super.setProp(propriete, objet); break;
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, String value) {
		switch (PropertyOrdinalMap.propertyOrdinals[propriete.ordinal()]) {
		case 2: setStringValue(value); break;
		default: super.setProp(propriete, value); break;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (PropertyOrdinalMap.propertyOrdinals[propriete.ordinal()]) {
		// Content is returned only when it is a collection of WDJSON elements; in every other
		// case, null included, a new JsonObject(null) is returned that is not stored in content.
		case 1:
			if (content!=null) {
				IWDCollection col = content.checkType(IWDCollection.class);
				if (col == null || col.getElementClass()!=WDJSON.class) {
					return new JsonObject(null);
				}
				return (WDObjet) col;
			}
			return new JsonObject(null);
		case 2: return new WDChaine(getStringOrEmpty());
		case 3: return new WDChaineA(getString(),messages[2]);
		case 5: return getValeur();
		// PROP_TYPE always reports 0 here.
		case 6: return new WDEntier4(0);	 		
		default: return super.getProp(propriete);
		}
	}
	
	@Override
	public WDObjet get(WDObjet index) {
		// Numeric indexes go to positional access, and any other index is used as a key through
		// getElement with error reporting on.
		NumericValue wdnum = index.checkType(NumericValue.class);
		if (wdnum != null) {
			return get(wdnum.getInt());
		}
		return getElement(index.getString());
	}

	@Override
	public WDObjet get(int index) {
		// As in checkType, a null content is first replaced by JsonArray(0).
		if (content == null) {
			content = getElementAt(0);
		}
		return content.get(index);
	}

	@Override
	public byte[] getDonneeBinaire() {
		return DataConverter.encodeString(getString(),messages[1]);
	}

	@Override
	public WDObjet getElement(String key) {
		return getElement(key,true);
	}

	@Override
	public WDObjet getElementAt(int index) {
		return new JsonArray(index);
	}

	@Override
	public WDObjet getElement(String key, boolean printErrorOnFailure) {
		// Null content becomes a new JsonObject and the key is looked up on it, while non-object
		// content is looked up through getPropertyAccessor, whose null result raises an error only
		// when printErrorOnFailure is true.
		if(content != null) {
			if (!(content instanceof JsonObject)) {
				WDObjet local = getPropertyAccessor(key);
				if (local == null && printErrorOnFailure) {
					WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[0],new String[]{}));
				}
				return local;
			}
		} else {
			content = new JsonObject(null);
		}
		return content.getElement(key);	
	}
	
	/**
	 * Obtenir une nouvelle collection associee a la JSON
	 */
	@Override public WDKeyValueCollection<String, WDObjet, ?> getCollection() {
		return new JsonObject(null);
	}
	
	/**
	 * Gives "" in place of a null name.
	 */
	private String getStringOrEmpty() {
		String sValeur = getName();
		return sValeur==null?"":sValeur;
	}

	@Override
	public String getString() {
		// Serializable content is written with JsonStringWriter; otherwise getJSONValue is used,
		// where null prints the WDNull text and WDJSON or JsonValue results are reformatted by
		// JsonUtil.formatJson. A WDException yields "", and null or null-valued content yields the
		// JsonUtil.jsonNull text.
		if (content != null && !content.isValeurNull()) {
			Object obj;
			try {
				WDSerializable wdobjetjsonserializable = content.checkType(WDSerializable.class);
				if(wdobjetjsonserializable!=null) {
					JsonStringWriter jsonStringifier = new JsonStringWriter();
					wdobjetjsonserializable.serialize(jsonStringifier);
					return jsonStringifier.toString();
				}
				obj = content.getJSONValue();
			} catch (WDException iJsonStringifierException) {
				return "";
			}

			if (obj == null) {
				return WDNull.getInstance().toString();
			}
			if (obj instanceof WDJSON || obj instanceof JsonValue) {
				return JsonUtil.formatJson(obj.toString());
			} else {
				return obj.toString();
			}
		}
		return JsonUtil.jsonNull.toString();
	}
	
	@Override
	public void setValeur(WDObjet value) {
		assign(value, valueSetting);
	}

	@Override
	public WDObjet getValeur() {
		return super.getValeur();
	}

	@Override
	public void opPriseReference(WDObjet opVal) {
		// A WDJSON source is taken by reference, so name and content are shared and not copied;
		// any other source goes through setValeur.
		WDJSON r = opVal.checkType(WDJSON.class);
		if (r!=null) {
			name = r.name;
			content = r.content;
		} else {
			setValeur(opVal);
		}
	}
	
	private static String decodeString(char[] buffer) {
		for (int b = 0, l = buffer.length; l > b; b++) {
			buffer[b] ^= (b % 5 == 0) ? 113 : ((b % 5 == 1) ? 78 : ((b % 5 == 2) ? 56 : ((b % 5 == 3) ? 69 : 118)));
		}
		return (new String(buffer)).intern();
	}

	private static char[] toCharArrayKey(String s) {
		char[] buffer = s.toCharArray();
		if (buffer.length == 1) {
			buffer[0] ^= 118;
		}
		return buffer;
	}

}
