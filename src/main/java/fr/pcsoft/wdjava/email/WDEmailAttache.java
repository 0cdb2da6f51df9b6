/*
 * Wraps a native email attachment object and exposes five properties: name, identifier, content
 * type, content description and content. Each property maps to a slot index that is passed with
 * the native handle to WDJNIHelper. Getters wrap the native value in WDChaine, WDChaineA or
 * WDBuffer, and setters hand it to the base class as a string or byte array. Unknown properties
 * are reported through WDErreurManager using the message in stringTable[0]. The string table is
 * built once when the class loads, through toKeyChars and decodeString.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.annotations.ApiClass;
import fr.pcsoft.wdjava.core.annotations.TypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDNativeObject;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@TypeName(name = "emailAttache")
@ApiClass(api = WDAPIEmail.class)
public class WDEmailAttache extends WDNativeObject {

	/**
	 * Entry 0 is the error message for an unsupported property and entry 1 is the type name
	 * returned by getNomType.
	 */
	private static final String[] stringTable = { decodeString(toKeyChars("")),
			decodeString(toKeyChars("")) };

	/**
	 * Returned unchanged by getPropertyList; its order matches the slot indices 0 to 4 assigned in
	 * getPropIndex.
	 */
	public static final EWDPropriete[] propertyList = {
			EWDPropriete.PROP_NOM, EWDPropriete.PROP_IDENTIFIANT,
			EWDPropriete.PROP_CONTENTTYPE,
			EWDPropriete.PROP_CONTENTDESCRIPTION, EWDPropriete.PROP_CONTENU };

	public static final HandleAllocator<WDEmailAttache> CREATOR = new WDEmailAttacheAllocator();

	@Override
	protected int getPropIndex(EWDPropriete propToIndent) {
		switch (propToIndent) {

		case PROP_NOM:
			return 0;

		case PROP_IDENTIFIANT:
			return 1;

		case PROP_CONTENTTYPE:
			return 2;

		case PROP_CONTENTDESCRIPTION:
			return 3;

		case PROP_CONTENU:
			return 4;

		}
		// Any other property reports an error, and 0 is still returned so callers get a usable
		// index.
		WDErreurManager.reportError(MessageFormatter.formatErrorMessage(
				stringTable[0], new String[0]));
		return 0;
	}

	@Override
	public WDObjet getProp(EWDPropriete propToGet) {
		WDObjet result = null;
		try {
			switch (propToGet) {

			case PROP_NOM:
				result = new WDChaine(WDJNIHelper.getStringProperty(
						nativeHandle, getPropIndex(propToGet)));
				break;

			case PROP_CONTENU:
				result = new WDBuffer(WDJNIHelper.getBuffer(
						nativeHandle, getPropIndex(propToGet)));
				break;

			case PROP_IDENTIFIANT:
			case PROP_CONTENTTYPE:
				result = new WDChaineA(WDJNIHelper.getStringProperty(
						nativeHandle, getPropIndex(propToGet)));
				break;

			case PROP_CONTENTDESCRIPTION:
				result = new WDChaine(WDJNIHelper.getStringProperty(
						nativeHandle, getPropIndex(propToGet)));
				break;

			default:
				WDErreurManager.reportError(MessageFormatter.formatErrorMessage(
						stringTable[0], new String[0]));
			}
		} catch (WDJNIException jniException) {
			// A failed native call is reported rather than rethrown, so the caller receives null.
			WDErreurManager.reportException(jniException);
		}
		return result;
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return propertyList;
	}

	@Override
	public void setProp(EWDPropriete propToGet, WDObjet prop) {
		switch (propToGet) {

		case PROP_CONTENU:
			byte[] value = prop.getDonneeBinaire();
			setPropByteArray(propToGet, value);
			break;

		case PROP_NOM:
		case PROP_IDENTIFIANT:
		case PROP_CONTENTTYPE:
		case PROP_CONTENTDESCRIPTION:
			String string = prop.getString();
			setPropString(propToGet, string);
			break;

		default:
			WDErreurManager.reportError(MessageFormatter.formatErrorMessage(
					stringTable[0], new String[0]));
		}
	}

	@Override
	protected int getSubType() {
		return 1;
	}

	public WDEmailAttache() {
	}

	public WDEmailAttache(long idrt) {
		super(idrt);
	}

	@Override
	protected int getNativeId() {
		return 2040;
	}

	@Override
	protected int getTypeCode() {
		return 10;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatText(stringTable[1],
				new String[0]);
	}

	@Override
	public void release() {
		super.release();
	}

	/**
	 * XORs each character in place with the five-character key, cycling through it: for example,
	 * index 7 uses key character 7 % 5 = 2. The result is interned so equal entries share one
	 * String.
	 */
	private static String decodeString(char[] enc) {
		int len = enc.length;
		for (int n = 0; len > n; n++) {
			enc[n] = (char) (enc[n] ^ "jG&y]"
					.charAt(n % 5));
		}
		return new String(enc).intern();
	}

	/**
	 * Returns the characters of k, XORing the sole character when the string has length 1. Longer
	 * or empty strings pass through unchanged.
	 */
	private static char[] toKeyChars(String k) {
		char[] result = k.toCharArray();
		if (result.length == 1) {
			result[0] ^= "]".charAt(0);
		}
		return result;
	}
}
