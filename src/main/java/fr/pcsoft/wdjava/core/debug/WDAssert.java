/*
 * Runtime assertions on WDObjet values, enabled only while assertionActive is true; the flag
 * starts false and is set through setAssertionActive. A failed check builds a text from a
 * MessageFormatter message keyed by an entry of messages, a newline and the caller's message, then
 * calls onAssertFailed. That method fills the infos parameters and logs the result. It then either
 * runs the callback registered with setAssertionFailedCallback, passing the text as a WDChaine, or
 * shows an error dialog built from the current call context.
 */
package fr.pcsoft.wdjava.core.debug;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.dialogue.DialogProvider;

public class WDAssert {
	/**
	 * Keys used for the prefixes: 0 in checkTrue, 1 in checkFalse and checkCondition, 2 for
	 * equality with two values, 3 for difference with one value, 4 in checkNotNull, and 5 in
	 * checkNull.
	 */
	private static final String[]	messages	= new String[]{prepare(decode("")),prepare(decode("")),prepare(decode("")),prepare(decode("")),prepare(decode("")),prepare(decode(""))};


	/*
	 * LES PROPRIETES !
	 */

	private static boolean	assertionActive	= false;
	/**
	 * When non-null, this replaces the error dialog in onAssertFailed.
	 */
	private static WDCallback	failureCallback	= null;

	/*
	 * LES METHODES PUBLIQUES !
	 */

	public final static void checkFalse(final WDObjet condition,final String message,final String... infos) {
		// getBoolean is only called while assertions are active.
		if (assertionActive && condition.getBoolean()) {
			onAssertFailed(MessageFormatter.getMessage(messages[1])+"\n"+message,infos);
		}
	}

	public final static void checkTrue(final WDObjet condition,final String message,final String... infos) {
		if (assertionActive && !condition.getBoolean()) {
			onAssertFailed(MessageFormatter.getMessage(messages[0])+"\n"+message,infos);
		}
	}

	public final static void checkCondition(final boolean condition,final String message,final String... infos) {
		if (assertionActive && !condition) {
			onAssertFailed(MessageFormatter.getMessage(messages[1])+"\n"+message,infos);
		}
	}

	public final static void setAssertionFailedCallback(CallbackSource callbackSource) {
		// The old callback is reset and dropped before any lookup, so an empty source string
		// leaves no callback and failures fall back to the dialog.
		if (failureCallback != null) {
			failureCallback.reset();
			failureCallback = null;
		}
		if (!StringUtils.isEmpty(callbackSource.toString())) {
			failureCallback = WDCallback.findCallbackFlag(callbackSource, -1, true);
		}
	}

	public final static void onAssertFailed(final String message,final String... infos) {
		// infos fill placeholders across the whole text, the formatted prefix included.
		final String s = StringUtils.replaceParameters(message,infos);
		// The text is logged in every case, before the callback or the dialog.
		DeviceUtils.logWtf(s);
		if (failureCallback != null) {
			failureCallback.execute(new WDObjet[]{new WDChaine(s)});
		} else {
			final WDContexte contexte = WDAppelContexte.getContexte();
			// When getOwner(0,true) returns null, an empty owner name is passed to reportError.
			DialogProvider.getInstance().reportError(contexte.getOwner(0,true) != null ? contexte.getOwner(0,true).getName() : "",s,contexte.getErrorLocation());
		}
	}

	/**
	 * 
	 * Retourne <code>true</code> si l'assertion est active.
	 * 
	 * @return <b>true</b> si l'assertion est active
	 */
	public final static boolean isAssertionActive() {
		return assertionActive;
	}

	public final static void setAssertionActive(final boolean assertionActive) {
		// WDDbg.attach calls this with true when the debugger attaches.
		WDAssert.assertionActive = assertionActive;
	}

	public final static void checkNotNull(final WDObjet objet,final String message,final String... infos) {
		if (assertionActive && objet.isNull()) {
			onAssertFailed(MessageFormatter.getMessage(messages[4])+"\n"+message,infos);
		}
	}

	public final static void checkNull(final WDObjet objet,final String message,final String... infos) {
		if (assertionActive && !objet.isNull()) {
			onAssertFailed(MessageFormatter.getMessage(messages[5])+"\n"+message,infos);
		}
	}

	public final static void checkEgality(final WDObjet objet1,final WDObjet objet2,final String message,final String... infos) {
		if (assertionActive && !objet1.opEgal(objet2)) {
			// The string forms of both values go to the formatter. The difference check passes
			// only the first value, since opEgal found the two equal.
			onAssertFailed(MessageFormatter.getMessage(messages[2],objet1.getString(),objet2.getString())+"\n"+message,infos);
		}
	}

	public final static void checkDifference(final WDObjet objet1,final WDObjet objet2,final String message,final String... infos) {
		if (assertionActive && objet1.opEgal(objet2)) {
			onAssertFailed(MessageFormatter.getMessage(messages[3],objet1.getString())+"\n"+message,infos);
		}
	}





	///////////////////////////////////////////////////////////////////////
	//// L'offusction
	///////////////////////////////////////////////////////////////////////
	/*
	 * ALGORITHME XOR
	 */
	private static String prepare(char[] data) {
		// Same scheme as in DebugAssertLog but with keys 110, 58, 6 and 5 for remainders 0 to 3,
		// and 115 for remainder 4. For example, index 9 uses 115.
		for (int i = 0,len=data.length; len > i; i++) {
			int key = 115;
			switch (i % 5) {

				case 0:
					key = 110;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 5;
					break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}

	private static char[] decode(String data) {
		char[] cdata = data.toCharArray();
		if (cdata.length == 1) {
			// Only one-character inputs are XORed here, with 115.
			cdata[0] ^= 115;
		}
		return cdata;
	}

}
