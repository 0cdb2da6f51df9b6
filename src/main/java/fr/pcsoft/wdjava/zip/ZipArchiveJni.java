/*
 * Exposes the native zip module to the runtime as static wrappers, each forwarding to WDJNIHelper
 * with module 42 and a fixed function number, and picking the callInt, callString, callLong,
 * callBoolean or callBytes variant from its return type. Before each native call, an
 * archive-taking method tests target with checkType(WDZipArchive.class) and chooses between two
 * overload families: one headed by the JNI identifier and one headed by target.getString().
 * Optional progress parameters only change how many trailing arguments are sent. WDObjet selectors
 * are sent as int when they hold a NumericValue and as a string otherwise, which doubles the
 * branches again. The only shared state is the messages array, built once at class initialisation
 * through toChars and xorChars and read by addEntriesFromCollection; appendArchive falls back on
 * addEntry and addEntryAs.
 */
package fr.pcsoft.wdjava.zip;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.ui.champs.jauge.GaugeControl;

/**
 * Appels natifs du module zip (module JNI 42).
 * Chaque fonction accepte soit une archive ouverte (identifiant JNI), soit le nom de l'archive.
 * Une jauge passée en progression est transmise telle quelle, tout autre objet passe par un callback.
 */
public class ZipArchiveJni {
	// Catalogue de messages
	private final static String[] messages = {
		xorChars(toChars("")),
		xorChars(toChars(""))
	};

	/**
	 * Calls function 15 with nothing but the archive reference and returns its string. This is the
	 * bare form of the handle-or-name dispatch that the longer methods below repeat before adding
	 * their own arguments.
	 */
	public static String getArchivePath(WDObjet target) throws WDJNIException {
		// checkType returns null when target is not a WDZipArchive, and that null is what routes
		// the call to the name overload. target itself must be non-null, since it is dereferenced
		// here and again for getString() in the other branch.
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callString(42, 15, instance.getIdentifiantJNI()) : WDJNIHelper.callString(42, 15, target.getString());
	}

	/**
	 * Calls function 0 with an entry string and an int, plus at most one progress argument.
	 * appendArchive calls this method with a null arg2, so that path always ends on the
	 * five-argument overload.
	 */
	public static int addEntry(WDObjet target, String arg0, int arg1, CallbackSource arg2) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			// The null test must come first: the instanceof test below is false for null, and the
			// fallback would otherwise hand a null to findCallbackFlag.
			if(arg2 == null)
				return WDJNIHelper.callInt(42, 0, instance.getIdentifiantJNI(), arg0, arg1);
			// A GaugeControl is wrapped in a new WDJaugeJNI on every call. Any other non-null
			// source becomes the value of WDCallback.findCallbackFlag with -1 and true, so both
			// kinds of progress end up as one sixth argument.
			if(arg2 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 0, instance.getIdentifiantJNI(), arg0, arg1, new WDJaugeJNI((GaugeControl) arg2));
			return WDJNIHelper.callInt(42, 0, instance.getIdentifiantJNI(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true));
		}
		// Reached only when target is not an archive object. The three progress cases are repeated
		// with the string value in first position, so a change to the handle branch above has to
		// be mirrored here.
		if(arg2 == null)
			return WDJNIHelper.callInt(42, 0, target.getString(), arg0, arg1);
		if(arg2 instanceof GaugeControl)
			return WDJNIHelper.callInt(42, 0, target.getString(), arg0, arg1, new WDJaugeJNI((GaugeControl) arg2));
		return WDJNIHelper.callInt(42, 0, target.getString(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true));
	}

	// Les deux paramètres sont passés en entier s'ils sont numériques, sinon en chaîne
	public static int setEntryProperty(WDObjet target, WDObjet arg0, WDObjet arg1, CallbackSource arg2) throws WDJNIException {
		// Function 10 has eight argument shapes here: two target forms, three progress forms, and
		// int or string for each of arg0 and arg1. For example, on an open archive with arg0
		// numeric 3, a non-numeric arg1 "x" and no progress, the call is callInt(42, 10, id, 3,
		// "x"). arg0 and arg1 must be non-null because checkType is called on both.
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			if(arg2 == null) {
				// The arg0 test chooses between the two return statements and the arg1 test
				// chooses inside each ternary. The argument order sent to native code stays arg0
				// then arg1 in all four combinations.
				if(arg0.checkType(NumericValue.class) != null)
					return arg1.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 10, instance.getIdentifiantJNI(), arg0.getInt(), arg1.getInt()) : WDJNIHelper.callInt(42, 10, instance.getIdentifiantJNI(), arg0.getInt(), arg1.getString());
				return arg1.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 10, instance.getIdentifiantJNI(), arg0.getString(), arg1.getInt()) : WDJNIHelper.callInt(42, 10, instance.getIdentifiantJNI(), arg0.getString(), arg1.getString());
			}
			// Progress handling matches addEntry: a gauge is wrapped as the last argument, and any
			// other source falls through to the findCallbackFlag branches below.
			if(arg2 instanceof GaugeControl) {
				if(arg0.checkType(NumericValue.class) != null)
					return arg1.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 10, instance.getIdentifiantJNI(), arg0.getInt(), arg1.getInt(), new WDJaugeJNI((GaugeControl) arg2)) : WDJNIHelper.callInt(42, 10, instance.getIdentifiantJNI(), arg0.getInt(), arg1.getString(), new WDJaugeJNI((GaugeControl) arg2));
				return arg1.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 10, instance.getIdentifiantJNI(), arg0.getString(), arg1.getInt(), new WDJaugeJNI((GaugeControl) arg2)) : WDJNIHelper.callInt(42, 10, instance.getIdentifiantJNI(), arg0.getString(), arg1.getString(), new WDJaugeJNI((GaugeControl) arg2));
			}
			if(arg0.checkType(NumericValue.class) != null)
				return arg1.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 10, instance.getIdentifiantJNI(), arg0.getInt(), arg1.getInt(), WDCallback.findCallbackFlag(arg2, -1, true)) : WDJNIHelper.callInt(42, 10, instance.getIdentifiantJNI(), arg0.getInt(), arg1.getString(), WDCallback.findCallbackFlag(arg2, -1, true));
			return arg1.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 10, instance.getIdentifiantJNI(), arg0.getString(), arg1.getInt(), WDCallback.findCallbackFlag(arg2, -1, true)) : WDJNIHelper.callInt(42, 10, instance.getIdentifiantJNI(), arg0.getString(), arg1.getString(), WDCallback.findCallbackFlag(arg2, -1, true));
		}
		// Name-based copy of the three progress blocks above, with the same int-or-string choice
		// for arg0 and arg1.
		if(arg2 == null) {
			if(arg0.checkType(NumericValue.class) != null)
				return arg1.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 10, target.getString(), arg0.getInt(), arg1.getInt()) : WDJNIHelper.callInt(42, 10, target.getString(), arg0.getInt(), arg1.getString());
			return arg1.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 10, target.getString(), arg0.getString(), arg1.getInt()) : WDJNIHelper.callInt(42, 10, target.getString(), arg0.getString(), arg1.getString());
		}
		if(arg2 instanceof GaugeControl) {
			if(arg0.checkType(NumericValue.class) != null)
				return arg1.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 10, target.getString(), arg0.getInt(), arg1.getInt(), new WDJaugeJNI((GaugeControl) arg2)) : WDJNIHelper.callInt(42, 10, target.getString(), arg0.getInt(), arg1.getString(), new WDJaugeJNI((GaugeControl) arg2));
			return arg1.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 10, target.getString(), arg0.getString(), arg1.getInt(), new WDJaugeJNI((GaugeControl) arg2)) : WDJNIHelper.callInt(42, 10, target.getString(), arg0.getString(), arg1.getString(), new WDJaugeJNI((GaugeControl) arg2));
		}
		if(arg0.checkType(NumericValue.class) != null)
			return arg1.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 10, target.getString(), arg0.getInt(), arg1.getInt(), WDCallback.findCallbackFlag(arg2, -1, true)) : WDJNIHelper.callInt(42, 10, target.getString(), arg0.getInt(), arg1.getString(), WDCallback.findCallbackFlag(arg2, -1, true));
		return arg1.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 10, target.getString(), arg0.getString(), arg1.getInt(), WDCallback.findCallbackFlag(arg2, -1, true)) : WDJNIHelper.callInt(42, 10, target.getString(), arg0.getString(), arg1.getString(), WDCallback.findCallbackFlag(arg2, -1, true));
	}

	/**
	 * Sends the byte array, an int and a string under function 0, the same function number
	 * addEntry and addEntryAs use, followed by the usual optional progress argument. The array is
	 * passed by reference to WDJNIHelper as given.
	 */
	public static int addEntryFromBytes(WDObjet target, byte[] arg0, int arg1, String arg2, CallbackSource arg3) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			if(arg3 == null)
				return WDJNIHelper.callInt(42, 0, instance.getIdentifiantJNI(), arg0, arg1, arg2);
			if(arg3 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 0, instance.getIdentifiantJNI(), arg0, arg1, arg2, new WDJaugeJNI((GaugeControl) arg3));
			return WDJNIHelper.callInt(42, 0, instance.getIdentifiantJNI(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true));
		}
		// Without an archive object the bytes go with the string target instead of the identifier;
		// the three progress forms are otherwise identical.
		if(arg3 == null)
			return WDJNIHelper.callInt(42, 0, target.getString(), arg0, arg1, arg2);
		if(arg3 instanceof GaugeControl)
			return WDJNIHelper.callInt(42, 0, target.getString(), arg0, arg1, arg2, new WDJaugeJNI((GaugeControl) arg3));
		return WDJNIHelper.callInt(42, 0, target.getString(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true));
	}

	/**
	 * Two callback parameters give four cases, tested in this order: both null sends nothing
	 * extra; arg4 null sends arg3 as a flag; arg4 a GaugeControl sends arg3's flag plus the
	 * wrapped gauge; otherwise both become flags. arg3 is never tested for GaugeControl, so a
	 * gauge given there still goes through findCallbackFlag.
	 */
	public static int extractEntry(WDObjet target, String arg0, String arg1, int arg2, CallbackSource arg3, CallbackSource arg4) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			if(arg3 == null && arg4 == null)
				return WDJNIHelper.callInt(42, 30, instance.getIdentifiantJNI(), arg0, arg1, arg2);
			// This test runs only when at least one callback is set, so a null arg4 here means
			// arg3 is non-null. Conversely, when arg3 is null but arg4 is set, the next branches
			// pass a null arg3 to findCallbackFlag.
			if(arg4 == null)
				return WDJNIHelper.callInt(42, 30, instance.getIdentifiantJNI(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true));
			if(arg4 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 30, instance.getIdentifiantJNI(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true), new WDJaugeJNI((GaugeControl) arg4));
			return WDJNIHelper.callInt(42, 30, instance.getIdentifiantJNI(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true), WDCallback.findCallbackFlag(arg4, -1, true));
		}
		// Same four-way callback order as above, with the name string in place of the identifier.
		if(arg3 == null && arg4 == null)
			return WDJNIHelper.callInt(42, 30, target.getString(), arg0, arg1, arg2);
		if(arg4 == null)
			return WDJNIHelper.callInt(42, 30, target.getString(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true));
		if(arg4 instanceof GaugeControl)
			return WDJNIHelper.callInt(42, 30, target.getString(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true), new WDJaugeJNI((GaugeControl) arg4));
		return WDJNIHelper.callInt(42, 30, target.getString(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true), WDCallback.findCallbackFlag(arg4, -1, true));
	}

	/**
	 * Calls function 33 with one string and an int, using the same two-callback ordering as
	 * extractEntry. extractFilesTo also uses 33 but sends a second string before the int.
	 */
	public static int extractFiles(WDObjet target, String arg0, int arg1, CallbackSource arg2, CallbackSource arg3) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			// Both null is tested before either is inspected, so a single present callback always
			// lands in one of the three later branches.
			if(arg2 == null && arg3 == null)
				return WDJNIHelper.callInt(42, 33, instance.getIdentifiantJNI(), arg0, arg1);
			if(arg3 == null)
				return WDJNIHelper.callInt(42, 33, instance.getIdentifiantJNI(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true));
			if(arg3 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 33, instance.getIdentifiantJNI(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true), new WDJaugeJNI((GaugeControl) arg3));
			return WDJNIHelper.callInt(42, 33, instance.getIdentifiantJNI(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true), WDCallback.findCallbackFlag(arg3, -1, true));
		}
		if(arg2 == null && arg3 == null)
			return WDJNIHelper.callInt(42, 33, target.getString(), arg0, arg1);
		if(arg3 == null)
			return WDJNIHelper.callInt(42, 33, target.getString(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true));
		if(arg3 instanceof GaugeControl)
			return WDJNIHelper.callInt(42, 33, target.getString(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true), new WDJaugeJNI((GaugeControl) arg3));
		return WDJNIHelper.callInt(42, 33, target.getString(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true), WDCallback.findCallbackFlag(arg3, -1, true));
	}

	/**
	 * Calls function 18 with only the archive reference and returns the int result unchanged.
	 */
	public static int getEntryCount(WDObjet target) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callInt(42, 18, instance.getIdentifiantJNI()) : WDJNIHelper.callInt(42, 18, target.getString());
	}

	/**
	 * Calls function 11 with a single int and the two-callback scheme. moveEntry also uses 11 but
	 * sends a string ahead of the int.
	 */
	public static int removeEntry(WDObjet target, int arg0, CallbackSource arg1, CallbackSource arg2) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			// Order matters here as in extractEntry: only arg2 is ever checked for GaugeControl,
			// and arg1 always goes through findCallbackFlag when anything is sent.
			if(arg1 == null && arg2 == null)
				return WDJNIHelper.callInt(42, 11, instance.getIdentifiantJNI(), arg0);
			if(arg2 == null)
				return WDJNIHelper.callInt(42, 11, instance.getIdentifiantJNI(), arg0, WDCallback.findCallbackFlag(arg1, -1, true));
			if(arg2 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 11, instance.getIdentifiantJNI(), arg0, WDCallback.findCallbackFlag(arg1, -1, true), new WDJaugeJNI((GaugeControl) arg2));
			return WDJNIHelper.callInt(42, 11, instance.getIdentifiantJNI(), arg0, WDCallback.findCallbackFlag(arg1, -1, true), WDCallback.findCallbackFlag(arg2, -1, true));
		}
		if(arg1 == null && arg2 == null)
			return WDJNIHelper.callInt(42, 11, target.getString(), arg0);
		if(arg2 == null)
			return WDJNIHelper.callInt(42, 11, target.getString(), arg0, WDCallback.findCallbackFlag(arg1, -1, true));
		if(arg2 instanceof GaugeControl)
			return WDJNIHelper.callInt(42, 11, target.getString(), arg0, WDCallback.findCallbackFlag(arg1, -1, true), new WDJaugeJNI((GaugeControl) arg2));
		return WDJNIHelper.callInt(42, 11, target.getString(), arg0, WDCallback.findCallbackFlag(arg1, -1, true), WDCallback.findCallbackFlag(arg2, -1, true));
	}

	/**
	 * Function 33 with two strings and an int, followed by the same four callback cases as
	 * extractFiles. Only the extra string differs between the two methods' argument lists.
	 */
	public static int extractFilesTo(WDObjet target, String arg0, String arg1, int arg2, CallbackSource arg3, CallbackSource arg4) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			// With no callbacks, exactly five arguments follow the module and function numbers.
			if(arg3 == null && arg4 == null)
				return WDJNIHelper.callInt(42, 33, instance.getIdentifiantJNI(), arg0, arg1, arg2);
			if(arg4 == null)
				return WDJNIHelper.callInt(42, 33, instance.getIdentifiantJNI(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true));
			if(arg4 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 33, instance.getIdentifiantJNI(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true), new WDJaugeJNI((GaugeControl) arg4));
			return WDJNIHelper.callInt(42, 33, instance.getIdentifiantJNI(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true), WDCallback.findCallbackFlag(arg4, -1, true));
		}
		if(arg3 == null && arg4 == null)
			return WDJNIHelper.callInt(42, 33, target.getString(), arg0, arg1, arg2);
		if(arg4 == null)
			return WDJNIHelper.callInt(42, 33, target.getString(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true));
		if(arg4 instanceof GaugeControl)
			return WDJNIHelper.callInt(42, 33, target.getString(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true), new WDJaugeJNI((GaugeControl) arg4));
		return WDJNIHelper.callInt(42, 33, target.getString(), arg0, arg1, arg2, WDCallback.findCallbackFlag(arg3, -1, true), WDCallback.findCallbackFlag(arg4, -1, true));
	}

	/**
	 * Function 2 receives a string, a boolean and then either a string or an int for the value,
	 * followed by the two-callback scheme. The NumericValue test on arg2 is done once before the
	 * archive check, so both target forms use the same choice. For example, a numeric arg2 holding
	 * 7 gives v = null and sends 7 via getInt().
	 */
	public static int writeEntry(WDObjet target, String arg0, boolean arg1, WDObjet arg2, CallbackSource arg3, CallbackSource arg4) throws WDJNIException {
		// Valeur passée en chaîne, ou null si elle est numérique (passée alors en entier)
		String v = arg2.checkType(NumericValue.class) == null ? arg2.getString() : null;
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			// Testing v instead of re-checking arg2 keeps all eight string-valued overloads tied
			// to the single check made above.
			if(v != null) {
				if(arg3 == null && arg4 == null)
					return WDJNIHelper.callInt(42, 2, instance.getIdentifiantJNI(), arg0, arg1, v);
				if(arg4 == null)
					return WDJNIHelper.callInt(42, 2, instance.getIdentifiantJNI(), arg0, arg1, v, WDCallback.findCallbackFlag(arg3, -1, true));
				if(arg4 instanceof GaugeControl)
					return WDJNIHelper.callInt(42, 2, instance.getIdentifiantJNI(), arg0, arg1, v, WDCallback.findCallbackFlag(arg3, -1, true), new WDJaugeJNI((GaugeControl) arg4));
				return WDJNIHelper.callInt(42, 2, instance.getIdentifiantJNI(), arg0, arg1, v, WDCallback.findCallbackFlag(arg3, -1, true), WDCallback.findCallbackFlag(arg4, -1, true));
			}
			// Numeric path: arg2.getInt() is read at each call site, in the same argument position
			// that v occupies in the string path.
			if(arg3 == null && arg4 == null)
				return WDJNIHelper.callInt(42, 2, instance.getIdentifiantJNI(), arg0, arg1, arg2.getInt());
			if(arg4 == null)
				return WDJNIHelper.callInt(42, 2, instance.getIdentifiantJNI(), arg0, arg1, arg2.getInt(), WDCallback.findCallbackFlag(arg3, -1, true));
			if(arg4 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 2, instance.getIdentifiantJNI(), arg0, arg1, arg2.getInt(), WDCallback.findCallbackFlag(arg3, -1, true), new WDJaugeJNI((GaugeControl) arg4));
			return WDJNIHelper.callInt(42, 2, instance.getIdentifiantJNI(), arg0, arg1, arg2.getInt(), WDCallback.findCallbackFlag(arg3, -1, true), WDCallback.findCallbackFlag(arg4, -1, true));
		}
		// Name-based half: the same v split and callback ordering, with target.getString() first.
		if(v != null) {
			if(arg3 == null && arg4 == null)
				return WDJNIHelper.callInt(42, 2, target.getString(), arg0, arg1, v);
			if(arg4 == null)
				return WDJNIHelper.callInt(42, 2, target.getString(), arg0, arg1, v, WDCallback.findCallbackFlag(arg3, -1, true));
			if(arg4 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 2, target.getString(), arg0, arg1, v, WDCallback.findCallbackFlag(arg3, -1, true), new WDJaugeJNI((GaugeControl) arg4));
			return WDJNIHelper.callInt(42, 2, target.getString(), arg0, arg1, v, WDCallback.findCallbackFlag(arg3, -1, true), WDCallback.findCallbackFlag(arg4, -1, true));
		}
		if(arg3 == null && arg4 == null)
			return WDJNIHelper.callInt(42, 2, target.getString(), arg0, arg1, arg2.getInt());
		if(arg4 == null)
			return WDJNIHelper.callInt(42, 2, target.getString(), arg0, arg1, arg2.getInt(), WDCallback.findCallbackFlag(arg3, -1, true));
		if(arg4 instanceof GaugeControl)
			return WDJNIHelper.callInt(42, 2, target.getString(), arg0, arg1, arg2.getInt(), WDCallback.findCallbackFlag(arg3, -1, true), new WDJaugeJNI((GaugeControl) arg4));
		return WDJNIHelper.callInt(42, 2, target.getString(), arg0, arg1, arg2.getInt(), WDCallback.findCallbackFlag(arg3, -1, true), WDCallback.findCallbackFlag(arg4, -1, true));
	}

	/**
	 * Returns the bytes from callBytes with function 10, the number setEntryProperty uses with
	 * callInt. The selector arg0 is sent as int or string, then a fixed 32 in every branch, then
	 * the optional progress argument. A non-numeric selector is read with getString().
	 */
	public static byte[] getEntryBytes(WDObjet target, WDObjet arg0, CallbackSource arg1) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			if(arg1 == null)
				return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callBytes(42, 10, instance.getIdentifiantJNI(), arg0.getInt(), 32) : WDJNIHelper.callBytes(42, 10, instance.getIdentifiantJNI(), arg0.getString(), 32);
			if(arg1 instanceof GaugeControl)
				return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callBytes(42, 10, instance.getIdentifiantJNI(), arg0.getInt(), 32, new WDJaugeJNI((GaugeControl) arg1)) : WDJNIHelper.callBytes(42, 10, instance.getIdentifiantJNI(), arg0.getString(), 32, new WDJaugeJNI((GaugeControl) arg1));
			return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callBytes(42, 10, instance.getIdentifiantJNI(), arg0.getInt(), 32, WDCallback.findCallbackFlag(arg1, -1, true)) : WDJNIHelper.callBytes(42, 10, instance.getIdentifiantJNI(), arg0.getString(), 32, WDCallback.findCallbackFlag(arg1, -1, true));
		}
		// Without an archive object, the name is sent first; the constant 32 and the progress
		// forms match the handle branch.
		if(arg1 == null)
			return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callBytes(42, 10, target.getString(), arg0.getInt(), 32) : WDJNIHelper.callBytes(42, 10, target.getString(), arg0.getString(), 32);
		if(arg1 instanceof GaugeControl)
			return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callBytes(42, 10, target.getString(), arg0.getInt(), 32, new WDJaugeJNI((GaugeControl) arg1)) : WDJNIHelper.callBytes(42, 10, target.getString(), arg0.getString(), 32, new WDJaugeJNI((GaugeControl) arg1));
		return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callBytes(42, 10, target.getString(), arg0.getInt(), 32, WDCallback.findCallbackFlag(arg1, -1, true)) : WDJNIHelper.callBytes(42, 10, target.getString(), arg0.getString(), 32, WDCallback.findCallbackFlag(arg1, -1, true));
	}

	/**
	 * Calls function 25 through callLong with the boolean, so the result is a long rather than an
	 * int.
	 */
	public static long getArchiveSize(WDObjet target, boolean arg0) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callLong(42, 25, instance.getIdentifiantJNI(), arg0) : WDJNIHelper.callLong(42, 25, target.getString(), arg0);
	}

	/**
	 * Calls function 30 with one string and an int. extractEntry also uses 30 but sends two
	 * strings; the callback handling is the same four-case order.
	 */
	public static int compressFile(WDObjet target, String arg0, int arg1, CallbackSource arg2, CallbackSource arg3) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			if(arg2 == null && arg3 == null)
				return WDJNIHelper.callInt(42, 30, instance.getIdentifiantJNI(), arg0, arg1);
			if(arg3 == null)
				return WDJNIHelper.callInt(42, 30, instance.getIdentifiantJNI(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true));
			if(arg3 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 30, instance.getIdentifiantJNI(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true), new WDJaugeJNI((GaugeControl) arg3));
			return WDJNIHelper.callInt(42, 30, instance.getIdentifiantJNI(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true), WDCallback.findCallbackFlag(arg3, -1, true));
		}
		if(arg2 == null && arg3 == null)
			return WDJNIHelper.callInt(42, 30, target.getString(), arg0, arg1);
		if(arg3 == null)
			return WDJNIHelper.callInt(42, 30, target.getString(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true));
		if(arg3 instanceof GaugeControl)
			return WDJNIHelper.callInt(42, 30, target.getString(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true), new WDJaugeJNI((GaugeControl) arg3));
		return WDJNIHelper.callInt(42, 30, target.getString(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true), WDCallback.findCallbackFlag(arg3, -1, true));
	}

	/**
	 * On an open archive, a collection arg0 is flattened into an array of JNI identifiers and sent
	 * to function 1. In that path arg1 is not sent. Otherwise arg0.toString() and arg1 are sent.
	 * For example, a collection of three WDZipFichierArchive elements yields t = {id0, id1, id2}
	 * in index order, then callInt(42, 1, archiveId, t).
	 */
	public static int addEntriesFromCollection(WDObjet target, WDObjet arg0, int arg1, CallbackSource arg2) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			// The collection test exists only inside the archive branch; with a name target, a
			// collection arg0 goes straight to the toString() overload below.
			IWDCollection coll = arg0.checkType(IWDCollection.class);
			if(coll != null) {
				// Identifiants JNI des fichiers d'archive de la collection
				long[] t = new long[(int) coll.getNbElementTotal()];
				for(int i=0; i < t.length; ++i) {
					WDZipFichierArchive item = coll.getElementByIndice(i).checkType(WDZipFichierArchive.class);
					// An element that is not a WDZipFichierArchive raises an error formatted from
					// messages[0], with the element's type name and the text that
					// MessageFormatter.getMessage returns for messages[1]. This loop does not
					// write that slot, which keeps the array's default 0; the element is fetched a
					// second time for its type name.
					if(item != null)
						t[i] = item.getIdentifiantJNI();
						else
						WDErreurManager.raiseError(MessageFormatter.format(messages[0],
							coll.getElementByIndice(i).getNomType(),
							MessageFormatter.getMessage(messages[1], new String[0])));
				}
				// The native call is made only after the loop has visited every element, so errors
				// for all bad elements are raised before anything is sent.
				if(arg2 == null)
					return WDJNIHelper.callInt(42, 1, instance.getIdentifiantJNI(), t);
				if(arg2 instanceof GaugeControl)
					return WDJNIHelper.callInt(42, 1, instance.getIdentifiantJNI(), t, new WDJaugeJNI((GaugeControl) arg2));
				return WDJNIHelper.callInt(42, 1, instance.getIdentifiantJNI(), t, WDCallback.findCallbackFlag(arg2, -1, true));
			}
			// A non-collection arg0 is converted with toString() rather than getString(), both
			// here and in the name-based branch.
			if(arg2 == null)
				return WDJNIHelper.callInt(42, 1, instance.getIdentifiantJNI(), arg0.toString(), arg1);
			if(arg2 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 1, instance.getIdentifiantJNI(), arg0.toString(), arg1, new WDJaugeJNI((GaugeControl) arg2));
			return WDJNIHelper.callInt(42, 1, instance.getIdentifiantJNI(), arg0.toString(), arg1, WDCallback.findCallbackFlag(arg2, -1, true));
		}
		if(arg2 == null)
			return WDJNIHelper.callInt(42, 1, target.getString(), arg0.toString(), arg1);
		if(arg2 instanceof GaugeControl)
			return WDJNIHelper.callInt(42, 1, target.getString(), arg0.toString(), arg1, new WDJaugeJNI((GaugeControl) arg2));
		return WDJNIHelper.callInt(42, 1, target.getString(), arg0.toString(), arg1, WDCallback.findCallbackFlag(arg2, -1, true));
	}

	// Sans archive ouverte ni fichier d'archive, le fichier est ajouté par son nom
	public static int appendArchive(WDObjet target, WDObjet arg0, CallbackSource arg1) throws WDJNIException {
		// Only when target is an open archive and arg0 is a WDZipFichierArchive is the call made
		// between two JNI identifiers under function 0. Every other combination falls to the
		// return statement at the end, which reuses addEntry or addEntryAs.
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			// If arg0 is not an archive file object, control leaves this block even though target
			// is an open archive, and reaches the fallback below.
			WDZipFichierArchive archive = arg0.checkType(WDZipFichierArchive.class);
			if(archive != null) {
				// Progress handling here is the usual null, gauge or callback-flag choice, with
				// the second identifier in place of an entry name.
				if(arg1 == null)
					return WDJNIHelper.callInt(42, 0, instance.getIdentifiantJNI(), archive.getIdentifiantJNI());
				if(arg1 instanceof GaugeControl)
					return WDJNIHelper.callInt(42, 0, instance.getIdentifiantJNI(), archive.getIdentifiantJNI(), new WDJaugeJNI((GaugeControl) arg1));
				return WDJNIHelper.callInt(42, 0, instance.getIdentifiantJNI(), archive.getIdentifiantJNI(), WDCallback.findCallbackFlag(arg1, -1, true));
			}
		}
		// In the fallback, arg1 is reread as a mode or a name, never as progress, and every
		// delegate gets null progress. A numeric WDObjet holding 5 leads to addEntry(target, name,
		// 5, null). Any other non-null arg1 leads to addEntryAs(target, name, arg1.toString(),
		// null). A null arg1 leads to addEntry(target, name, 2, null). target is passed unchanged,
		// so the callee repeats the archive check.
		return (arg1 instanceof WDObjet) && ((WDObjet) arg1).checkType(NumericValue.class) != null ? ZipArchiveJni.addEntry(target, arg0.getString(), ((WDObjet) arg1).getInt(), null) : (arg1 != null ? ZipArchiveJni.addEntryAs(target, arg0.getString(), arg1.toString(), null) : ZipArchiveJni.addEntry(target, arg0.getString(), 2, null));
	}

	/**
	 * Calls function 29 through callBoolean, with no argument besides the archive reference.
	 */
	public static boolean isOpen(WDObjet target) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callBoolean(42, 29, instance.getIdentifiantJNI()) : WDJNIHelper.callBoolean(42, 29, target.getString());
	}

	/**
	 * Calls function 5 with a string and an int; no progress form exists for this call.
	 */
	public static int deleteEntry(WDObjet target, String arg0, int arg1) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callInt(42, 5, instance.getIdentifiantJNI(), arg0, arg1) : WDJNIHelper.callInt(42, 5, target.getString(), arg0, arg1);
	}

	/**
	 * Calls function 31 with a string and an int. The shape is identical to deleteEntry apart from
	 * the function number.
	 */
	public static int renameEntry(WDObjet target, String arg0, int arg1) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callInt(42, 31, instance.getIdentifiantJNI(), arg0, arg1) : WDJNIHelper.callInt(42, 31, target.getString(), arg0, arg1);
	}

	/**
	 * Takes no archive or name: only the module and function 35 are sent, and the string is
	 * returned directly.
	 */
	public static String getLibraryVersion() throws WDJNIException {
		return WDJNIHelper.callString(42, 35);
	}

	/**
	 * Calls function 26 through callLong with the selector, as an int when numeric and as a string
	 * otherwise, followed by the boolean.
	 */
	public static long getEntrySize(WDObjet target, WDObjet arg0, boolean arg1) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null)
			return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callLong(42, 26, instance.getIdentifiantJNI(), arg0.getInt(), arg1) : WDJNIHelper.callLong(42, 26, instance.getIdentifiantJNI(), arg0.getString(), arg1);
		return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callLong(42, 26, target.getString(), arg0.getInt(), arg1) : WDJNIHelper.callLong(42, 26, target.getString(), arg0.getString(), arg1);
	}

	/**
	 * Calls function 11 with a string and an int, plus the two-callback order used by
	 * extractEntry. Only arg3 can be sent as a wrapped gauge.
	 */
	public static int moveEntry(WDObjet target, String arg0, int arg1, CallbackSource arg2, CallbackSource arg3) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			// Both null leaves the call at four arguments after the function number.
			if(arg2 == null && arg3 == null)
				return WDJNIHelper.callInt(42, 11, instance.getIdentifiantJNI(), arg0, arg1);
			if(arg3 == null)
				return WDJNIHelper.callInt(42, 11, instance.getIdentifiantJNI(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true));
			if(arg3 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 11, instance.getIdentifiantJNI(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true), new WDJaugeJNI((GaugeControl) arg3));
			return WDJNIHelper.callInt(42, 11, instance.getIdentifiantJNI(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true), WDCallback.findCallbackFlag(arg3, -1, true));
		}
		// Name-based form; a null arg2 with a non-null arg3 still passes null through
		// findCallbackFlag, as in the handle branch.
		if(arg2 == null && arg3 == null)
			return WDJNIHelper.callInt(42, 11, target.getString(), arg0, arg1);
		if(arg3 == null)
			return WDJNIHelper.callInt(42, 11, target.getString(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true));
		if(arg3 instanceof GaugeControl)
			return WDJNIHelper.callInt(42, 11, target.getString(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true), new WDJaugeJNI((GaugeControl) arg3));
		return WDJNIHelper.callInt(42, 11, target.getString(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true), WDCallback.findCallbackFlag(arg3, -1, true));
	}

	/**
	 * Calls function 22 with the selector alone and returns the int. The NumericValue test is what
	 * decides between the int and string overloads.
	 */
	public static int getEntryIndex(WDObjet target, WDObjet arg0) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null)
			return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 22, instance.getIdentifiantJNI(), arg0.getInt()) : WDJNIHelper.callInt(42, 22, instance.getIdentifiantJNI(), arg0.getString());
		return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 22, target.getString(), arg0.getInt()) : WDJNIHelper.callInt(42, 22, target.getString(), arg0.getString());
	}

	/**
	 * Calls function 19 with a plain int argument; no WDObjet conversion is involved.
	 */
	public static int getEntryFlags(WDObjet target, int arg0) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callInt(42, 19, instance.getIdentifiantJNI(), arg0) : WDJNIHelper.callInt(42, 19, target.getString(), arg0);
	}

	/**
	 * Calls function 20 with a string and an int, in that order, for both target forms.
	 */
	public static int setComment(WDObjet target, String arg0, int arg1) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callInt(42, 20, instance.getIdentifiantJNI(), arg0, arg1) : WDJNIHelper.callInt(42, 20, target.getString(), arg0, arg1);
	}

	/**
	 * Same selector split as getEntryIndex, but under function 14 and with a string result from
	 * callString.
	 */
	public static String getEntryName(WDObjet target, WDObjet arg0) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null)
			return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callString(42, 14, instance.getIdentifiantJNI(), arg0.getInt()) : WDJNIHelper.callString(42, 14, instance.getIdentifiantJNI(), arg0.getString());
		return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callString(42, 14, target.getString(), arg0.getInt()) : WDJNIHelper.callString(42, 14, target.getString(), arg0.getString());
	}

	/**
	 * Calls function 21 with a string, plus an optional object. When arg1 is non-null it is always
	 * converted by WDJaugeJNI.create, without the GaugeControl or callback distinction used
	 * elsewhere; a null arg1 drops the third argument.
	 */
	public static int setPassword(WDObjet target, String arg0, WDObjet arg1) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null)
			return arg1 != null ? WDJNIHelper.callInt(42, 21, instance.getIdentifiantJNI(), arg0, WDJaugeJNI.create(arg1)) : WDJNIHelper.callInt(42, 21, instance.getIdentifiantJNI(), arg0);
		return arg1 != null ? WDJNIHelper.callInt(42, 21, target.getString(), arg0, WDJaugeJNI.create(arg1)) : WDJNIHelper.callInt(42, 21, target.getString(), arg0);
	}

	/**
	 * Calls function 0 with two strings. appendArchive reaches this method with arg1.toString() as
	 * the second string and null progress.
	 */
	public static int addEntryAs(WDObjet target, String arg0, String arg1, CallbackSource arg2) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			// Progress choice follows the same null, GaugeControl, flag order as addEntry.
			if(arg2 == null )
				return WDJNIHelper.callInt(42, 0, instance.getIdentifiantJNI(), arg0, arg1);
			if(arg2 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 0, instance.getIdentifiantJNI(), arg0, arg1, new WDJaugeJNI((GaugeControl) arg2));
			return WDJNIHelper.callInt(42, 0, instance.getIdentifiantJNI(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true));
		}
		if(arg2 == null )
			return WDJNIHelper.callInt(42, 0, target.getString(), arg0, arg1);
		if(arg2 instanceof GaugeControl)
			return WDJNIHelper.callInt(42, 0, target.getString(), arg0, arg1, new WDJaugeJNI((GaugeControl) arg2));
		return WDJNIHelper.callInt(42, 0, target.getString(), arg0, arg1, WDCallback.findCallbackFlag(arg2, -1, true));
	}

	/**
	 * Calls function 23 with one string and at most one progress argument, in the same three-way
	 * form.
	 */
	public static int addDirectory(WDObjet target, String arg0, CallbackSource arg1) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null) {
			if(arg1 == null )
				return WDJNIHelper.callInt(42, 23, instance.getIdentifiantJNI(), arg0);
			if(arg1 instanceof GaugeControl)
				return WDJNIHelper.callInt(42, 23, instance.getIdentifiantJNI(), arg0, new WDJaugeJNI((GaugeControl) arg1));
			return WDJNIHelper.callInt(42, 23, instance.getIdentifiantJNI(), arg0, WDCallback.findCallbackFlag(arg1, -1, true));
		}
		if(arg1 == null )
			return WDJNIHelper.callInt(42, 23, target.getString(), arg0);
		if(arg1 instanceof GaugeControl)
			return WDJNIHelper.callInt(42, 23, target.getString(), arg0, new WDJaugeJNI((GaugeControl) arg1));
		return WDJNIHelper.callInt(42, 23, target.getString(), arg0, WDCallback.findCallbackFlag(arg1, -1, true));
	}

	/**
	 * Calls function 24 with only the archive reference; its shape matches getEntryCount apart
	 * from the number.
	 */
	public static int getFileCount(WDObjet target) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callInt(42, 24, instance.getIdentifiantJNI()) : WDJNIHelper.callInt(42, 24, target.getString());
	}

	/**
	 * Calls function 3 with the int-or-string selector followed by the string arg1.
	 */
	public static int findEntry(WDObjet target, WDObjet arg0, String arg1) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null)
			return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 3, instance.getIdentifiantJNI(), arg0.getInt(), arg1) : WDJNIHelper.callInt(42, 3, instance.getIdentifiantJNI(), arg0.getString(), arg1);
		return arg0.checkType(NumericValue.class) != null ? WDJNIHelper.callInt(42, 3, target.getString(), arg0.getInt(), arg1) : WDJNIHelper.callInt(42, 3, target.getString(), arg0.getString(), arg1);
	}

	/**
	 * Calls function 12 with only the archive reference, plus WDJaugeJNI.create(arg0) when arg0 is
	 * non-null, mirroring setPassword's optional object.
	 */
	public static int setEncryption(WDObjet target, WDObjet arg0) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null)
			return arg0 != null ? WDJNIHelper.callInt(42, 12, instance.getIdentifiantJNI(), WDJaugeJNI.create(arg0)) : WDJNIHelper.callInt(42, 12, instance.getIdentifiantJNI());
		return arg0 != null ? WDJNIHelper.callInt(42, 12, target.getString(), WDJaugeJNI.create(arg0)) : WDJNIHelper.callInt(42, 12, target.getString());
	}

	/**
	 * Calls function 4 with a string, a boolean and an int, passed through unchanged.
	 */
	public static int setCompressionLevel(WDObjet target, String arg0, boolean arg1, int arg2) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callInt(42, 4, instance.getIdentifiantJNI(), arg0, arg1, arg2) : WDJNIHelper.callInt(42, 4, target.getString(), arg0, arg1, arg2);
	}

	/**
	 * Calls function 9 with two ints and returns the resulting string.
	 */
	public static String getEntryNameAt(WDObjet target, int arg0, int arg1) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callString(42, 9, instance.getIdentifiantJNI(), arg0, arg1) : WDJNIHelper.callString(42, 9, target.getString(), arg0, arg1);
	}

	/**
	 * Calls function 28 with a single int after the archive reference.
	 */
	public static int getStatus(WDObjet target, int arg0) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callInt(42, 28, instance.getIdentifiantJNI(), arg0) : WDJNIHelper.callInt(42, 28, target.getString(), arg0);
	}

	/**
	 * Calls function 7 with a string, a long, a boolean and an int. A non-null arg4 is appended
	 * through WDJaugeJNI.create, as in setPassword.
	 */
	public static int addEntryWithTime(WDObjet target, String arg0, long arg1, boolean arg2, int arg3, WDObjet arg4) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		if(instance != null)
			return arg4 != null ? WDJNIHelper.callInt(42, 7, instance.getIdentifiantJNI(), arg0, arg1, arg2, arg3, WDJaugeJNI.create(arg4)) : WDJNIHelper.callInt(42, 7, instance.getIdentifiantJNI(), arg0, arg1, arg2, arg3);
		return arg4 != null ? WDJNIHelper.callInt(42, 7, target.getString(), arg0, arg1, arg2, arg3, WDJaugeJNI.create(arg4)) : WDJNIHelper.callInt(42, 7, target.getString(), arg0, arg1, arg2, arg3);
	}

	/**
	 * Calls function 13 with only the archive reference and returns its string.
	 */
	public static String getArchiveComment(WDObjet target) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callString(42, 13, instance.getIdentifiantJNI()) : WDJNIHelper.callString(42, 13, target.getString());
	}

	/**
	 * Calls function 17 with only the archive reference and returns its int result unchanged.
	 */
	public static int getLastError(WDObjet target) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callInt(42, 17, instance.getIdentifiantJNI()) : WDJNIHelper.callInt(42, 17, target.getString());
	}

	/**
	 * Calls function 34 with one string and returns the string result.
	 */
	public static String getEntryComment(WDObjet target, String arg0) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callString(42, 34, instance.getIdentifiantJNI(), arg0) : WDJNIHelper.callString(42, 34, target.getString(), arg0);
	}

	/**
	 * Calls function 8 through callBoolean with only the archive reference.
	 */
	public static boolean isEncrypted(WDObjet target) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callBoolean(42, 8, instance.getIdentifiantJNI()) : WDJNIHelper.callBoolean(42, 8, target.getString());
	}

	/**
	 * Calls function 27 with one string, the same shape as getEntryComment under another function
	 * number.
	 */
	public static String getEntryPath(WDObjet target, String arg0) throws WDJNIException {
		WDZipArchive instance = target.checkType(WDZipArchive.class);
		return instance != null ? WDJNIHelper.callString(42, 27, instance.getIdentifiantJNI(), arg0) : WDJNIHelper.callString(42, 27, target.getString(), arg0);
	}

	/**
	 * Sends only the int to function 16; like getLibraryVersion it needs no archive reference.
	 */
	public static String getErrorMessage(int arg0) throws WDJNIException {
		return WDJNIHelper.callString(42, 16, arg0);
	}
	
	// Déchiffrement XOR des chaînes, clé de 5 caractères
	private static String xorChars(char[] chars)
	{
		// Each char is XORed in place with the key char at position i % 5, so for a 7-char array
		// the key positions used are 0, 1, 2, 3, 4, 0, 1. Running xorChars twice on the same array
		// restores the input.
		for(int i = 0, c = chars.length; c > i; ++i)
			chars[i] ^= ("p" + (char) 16 + "(" + (char) 15 + "g").charAt(i % 5);
		// On retourne la chaine de caractères intern.
		return new String(chars).intern();
	}
	/**
	 * Feeds xorChars. A one-char string gets an extra XOR with 'g' before the five-char key is
	 * applied; longer strings pass through unchanged.
	 */
	private static char[] toChars(String s)
	{
		// toCharArray returns a new array, so the in-place XOR in xorChars never changes the
		// source String.
		char[] c = s.toCharArray();
		// Only the exact length 1 triggers the extra step; any other length, including 0, skips
		// it.
		if(c.length == 1)
			c[0] ^= 'g';
		return c;
	}
}
