/*
 * Wraps a native POP3 session whose name, password and server address are native strings, and
 * whose port and option are native integers, all read and written by slot index. Two further
 * properties are not native fields. PROP_EMAIL returns a cached SelectionCallback for iterating
 * messages, and PROP_EMAILPARINDICE returns a cached EmailByIndex for indexed access. Both helpers
 * are created on first use and are read-only; assigning either one reports stringTable[2].
 * checkType hands out the same SelectionCallback when a ParcoursCreator is requested, and release
 * disposes of the indexed helper.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.annotations.ApiClass;
import fr.pcsoft.wdjava.core.annotations.TypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.ParcoursCreator;
import fr.pcsoft.wdjava.core.poo.IndexedAccessor;
import fr.pcsoft.wdjava.core.poo.ParcoursObject;
import fr.pcsoft.wdjava.core.poo.WDNativeObject;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@TypeName(name = "emailSessionPOP3")
@ApiClass(api = WDAPIEmail.class)
public class WDEmailSessionPOP3 extends WDNativeObject {

	/**
	 * Entry 0 is the type name, entry 1 the unsupported-property message and entry 2 the message
	 * for assigning a read-only property.
	 */
	private static final String[] stringTable = { decodeString(toKeyChars("")),
			decodeString(toKeyChars("")),
			decodeString(toKeyChars("")) };

	public static final EWDPropriete[] propertyList = { EWDPropriete.PROP_NOM,
			EWDPropriete.PROP_MOTDEPASSE, EWDPropriete.PROP_PORT,
			EWDPropriete.PROP_OPTION, EWDPropriete.PROP_ADRESSESERVEUR,
			EWDPropriete.PROP_EMAIL, EWDPropriete.PROP_EMAILPARINDICE };

	public static final HandleAllocator<WDEmailSessionPOP3> CREATOR = new WDEmailSessionPOP3Allocator();

	/**
	 * Created lazily by getSubSession and cleared by release, so a later access builds a fresh
	 * instance.
	 */
	private IndexedAccessor subSession = null;

	/**
	 * Created lazily by getParcours and shared between PROP_EMAIL and checkType.
	 */
	private ParcoursObject parcours = null;

	private WDObjet getSubSession() {
		if (subSession == null)
			subSession = new EmailByIndex(this);
		return subSession;
	}

	@Override
	protected int getPropIndex(EWDPropriete propToIndent) {
		switch (propToIndent) {

		case PROP_NOM:
			return 0;

		case PROP_MOTDEPASSE:
			return 1;

		case PROP_PORT:
			return 2;

		case PROP_OPTION:
			return 3;

		case PROP_ADRESSESERVEUR:
			return 4;

		// These two indices repeat those of PROP_NOM and PROP_MOTDEPASSE. getProp and setProp in
		// this class never pass these two properties to getPropIndex or to a native call.
		case PROP_EMAIL:
			return 0;

		case PROP_EMAILPARINDICE:
			return 1;

		}

		WDErreurManager.reportError(MessageFormatter.formatErrorMessage(
				stringTable[1], new String[0]));
		return 0;
	}

	@Override
	public WDObjet getProp(EWDPropriete propToGet) {
		WDObjet result = null;
		try {
			switch (propToGet) {

			case PROP_NOM:
			case PROP_MOTDEPASSE:
			case PROP_ADRESSESERVEUR:
				result = new WDChaine(WDJNIHelper.getStringProperty(
						nativeHandle, getPropIndex(propToGet)));
				break;

			case PROP_PORT:
			case PROP_OPTION:
				result = new WDEntier4(WDJNIHelper.getIntProperty(nativeHandle,
						getPropIndex(propToGet)));
				break;

			case PROP_EMAIL:
				result = getParcours();
				break;

			case PROP_EMAILPARINDICE:
				result = getSubSession();
				break;

			default:
				WDErreurManager.reportError(MessageFormatter.formatErrorMessage(
						stringTable[1], new String[0]));
			}
		} catch (WDJNIException jniException) {
			// A JNI failure is reported and null is returned.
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

		case PROP_NOM:
		case PROP_MOTDEPASSE:
		case PROP_ADRESSESERVEUR:
			String sValue = prop.getString();
			setPropString(propToGet, sValue);
			break;

		case PROP_PORT:
		case PROP_OPTION:
			int iValue = prop.getInt();
			setPropInt(propToGet, iValue);
			break;

		case PROP_EMAIL:
		case PROP_EMAILPARINDICE:
			WDErreurManager.reportError(MessageFormatter.formatErrorMessage(
					stringTable[2], new String[0]));
			break;

		default:
			WDErreurManager.reportError(MessageFormatter.formatErrorMessage(
					stringTable[1], new String[0]));
		}
	}

	@Override
	protected int getSubType() {
		return 2;
	}

	@Override
	public void release() {
		super.release();
		if (subSession != null) {
			subSession.release();
			subSession = null;
		}
	}

	public WDEmailSessionPOP3() {
	}

	public WDEmailSessionPOP3(long idrt) {
		super(idrt);
	}

	@Override
	protected int getNativeId() {
		return 2043;
	}

	@Override
	protected int getTypeCode() {
		return 10;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatText(stringTable[0],
				new String[0]);
	}

	private WDObjet getParcours() {
		if (parcours == null)
			parcours = new SelectionCallback(this);
		return parcours;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T checkType(Class<T> cible) {
		if (ParcoursCreator.class.isAssignableFrom(cible)) {
			return (T) getParcours();
		}
		return super.checkType(cible);
	}

	/**
	 * Decodes by XORing each character with the five-character key, cycling through it, then
	 * interns the result.
	 */
	private static String decodeString(char[] enc) {
		int len = enc.length;
		for (int n = 0; len > n; n++) {
			enc[n] = (char) (enc[n] ^ "\nA\u0016P7".charAt(n % 5));
		}
		return new String(enc).intern();
	}

	/**
	 * Passes characters through unchanged, except that a string of length 1 has its single
	 * character XORed with the key.
	 */
	private static char[] toKeyChars(String k) {
		char[] result = k.toCharArray();
		if (result.length == 1) {
			result[0] ^= "7".charAt(0);
		}
		return result;
	}
}
