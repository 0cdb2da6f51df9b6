/*
 * Exposes the debug assertion functions as static entry points that all delegate to WDAssert. Each
 * full variant opens a named context taken from sCONTEXT at a fixed index, makes one WDAssert
 * call, and closes the context in a finally block, so the context is closed even when the check
 * throws. The shorter overloads fill in the missing message or handler with null and forward to
 * the full variant. dbgActiveAssertion reads or switches the assertion flag kept by WDAssert, and
 * dbgSurErreur registers the callback for failed assertions.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.debug.WDAssert;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.StringUtils;

@SuppressWarnings({"unused","RedundantSuppression"})
public class WDAPIAssert {

	public static final void dbgVerifieVrai(WDObjet pObjetAVerifier, String pMessageErreur) {
		// The (String) null cast makes Java wrap the value, so the varargs handler parameter
		// receives a one-element array holding null rather than a null array.
		dbgVerifieVrai(pObjetAVerifier, pMessageErreur, (String) null);
	}

	public static final void dbgVerifieFaux(WDObjet pObjetAVerifier, String pMessageErreur, String... pGestionnaireErreur) {
		// Index 0 is this function's context name, and the finally block closes the context
		// whatever checkFalse does.
		WDContexte __contexte = ContexteGestionnaire.ouvrir(sCONTEXT[0]);
		try {
			WDAssert.checkFalse(pObjetAVerifier, pMessageErreur, pGestionnaireErreur);
		} finally {
			__contexte.fermer();
		}
	}

	public static final void dbgVerifieFaux(WDObjet pObjetAVerifier) {
		// This passes no message and a handler array whose single element is null.
		dbgVerifieFaux(pObjetAVerifier, (String) null, (String) null);
	}

	public static final void dbgErreur(String... pMessage) {
		WDContexte __contexte = ContexteGestionnaire.ouvrir(sCONTEXT[6]);
		try {
			// Unlike the check functions, this one tests no condition and always reports a
			// failure, with the message parts joined using "" as the separator.
			WDAssert.onAssertFailed(StringUtils.join(pMessage, ""));
		} finally {
			__contexte.fermer();
		}
	}

	public static final void dbgVerifieDifference(WDObjet pObjetAVerifier, WDObjet pObjetATester, String pMessageErreur) {
		dbgVerifieDifference(pObjetAVerifier, pObjetATester, pMessageErreur, (String) null);
	}

	public static final void dbgSurErreur(CallbackSource pSource) {
		WDContexte __contexte = ContexteGestionnaire.ouvrir(sCONTEXT[7]);
		try {
			// Hands pSource to WDAssert as the callback for assertion failures, inside this
			// function's own context.
			WDAssert.setAssertionFailedCallback(pSource);
		} finally {
			__contexte.fermer();
		}
	}

	public static final void dbgVerifieVrai(WDObjet pObjetAVerifier) {
		dbgVerifieVrai(pObjetAVerifier, (String) null, (String) null);
	}

	public static WDBooleen dbgActiveAssertion(boolean pIsActive) {
		WDContexte __contexte = ContexteGestionnaire.ouvrir(sCONTEXT[8]);
		try {
			// The current state is read before the new one is set, so the caller gets the previous
			// value. For example, if assertions are active and pIsActive is false, the function
			// returns true and assertions are now off, and the caller can later restore them with
			// that value.
			boolean __isAssertionActive = WDAssert.isAssertionActive();
			WDAssert.setAssertionActive(pIsActive);
			return new WDBooleen(__isAssertionActive);
		} finally {
			__contexte.fermer();
		}
	}

	public static final void dbgVerifieNull(WDObjet pObjetAVerifier, String pMessageErreur, String... pGestionnaireErreur) {
		WDContexte __contexte = ContexteGestionnaire.ouvrir(sCONTEXT[4]);
		try {
			WDAssert.checkNull(pObjetAVerifier, pMessageErreur, pGestionnaireErreur);
		} finally {
			__contexte.fermer();
		}
	}

	public static final void dbgVerifieNonNull(WDObjet pObjetAVerifier, String pMessageErreur, String... pGestionnaireErreur) {
		WDContexte __contexte = ContexteGestionnaire.ouvrir(sCONTEXT[9]);
		try {
			WDAssert.checkNotNull(pObjetAVerifier, pMessageErreur, pGestionnaireErreur);
		} finally {
			__contexte.fermer();
		}
	}

	// Unlike the other checks, this one takes a plain Java boolean rather than a WDObjet, and it
	// passes no handler.
	public static void dbgAssertion(boolean pEstVraie, String pMessageErreur) {
		WDContexte __contexte = ContexteGestionnaire.ouvrir(sCONTEXT[3]);
		try {
			WDAssert.checkCondition(pEstVraie, pMessageErreur);
		} finally {
			__contexte.fermer();
		}
	}

	public static final void dbgVerifieNull(WDObjet pObjetAVerifier, String pMessageErreur) {
		dbgVerifieNull(pObjetAVerifier, pMessageErreur, (String) null);
	}

	public static final void dbgVerifieDifference(WDObjet pObjetAVerifier, WDObjet pObjetATester, String pMessageErreur, String... pGestionnaireErreur) {
		WDContexte __contexte = ContexteGestionnaire.ouvrir(sCONTEXT[1]);
		try {
			WDAssert.checkDifference(pObjetAVerifier, pObjetATester, pMessageErreur, pGestionnaireErreur);
		} finally {
			__contexte.fermer();
		}
	}

	public static final void dbgVerifieVrai(WDObjet pObjetAVerifier, String pMessageErreur, String... pGestionnaireErreur) {
		WDContexte __contexte = ContexteGestionnaire.ouvrir(sCONTEXT[5]);
		try {
			WDAssert.checkTrue(pObjetAVerifier, pMessageErreur, pGestionnaireErreur);
		} finally {
			__contexte.fermer();
		}
	}

	public static final void dbgVerifieEgalite(final WDObjet pObjetAVerifier,
											   final WDObjet pObjetATester, String pMessageErreur,
											   final String... pGestionnaireErreur) {
		WDContexte __contexte = ContexteGestionnaire.ouvrir(sCONTEXT[2]);
		try {
			WDAssert.checkEgality(pObjetAVerifier, pObjetATester, pMessageErreur, pGestionnaireErreur);
		} finally {
			__contexte.fermer();
		}
	}

	public static final void dbgVerifieEgalite(WDObjet pObjetAVerifier,
											   WDObjet pObjetATester) {
		dbgVerifieEgalite(pObjetAVerifier, pObjetATester, (String) null, (String) null);
	}

	public static final void dbgVerifieEgalite(WDObjet pObjetAVerifier,
											   WDObjet pObjetATester, String pMessageErreur) {
		dbgVerifieEgalite(pObjetAVerifier, pObjetATester, pMessageErreur, (String) null);
	}

	public static final void dbgVerifieNonNull(WDObjet pObjetAVerifier, String pMessageErreur) {
		dbgVerifieNonNull(pObjetAVerifier, pMessageErreur, (String) null);
	}

	public static final void dbgVerifieFaux(WDObjet pObjetAVerifier, String pMessageErreur) {
		dbgVerifieFaux(pObjetAVerifier, pMessageErreur, (String) null);
	}

	// This read-only overload opens no context, unlike the setter overload above.
	public static WDBooleen dbgActiveAssertion() {
		return new WDBooleen(WDAssert.isAssertionActive());
	}

	public static final void dbgVerifieNull(WDObjet pObjetAVerifier) {
		dbgVerifieNull(pObjetAVerifier, (String) null, (String) null);
	}

	public static final void dbgVerifieDifference(WDObjet pObjetAVerifier, WDObjet pObjetATester) {
		dbgVerifieDifference(pObjetAVerifier, pObjetATester, (String) null, (String) null);
	}

	public static final void dbgVerifieNonNull(WDObjet pObjetAVerifier) {
		dbgVerifieNonNull(pObjetAVerifier, (String) null, (String) null);
	}

	public static void dbgAssertion(boolean pEstVraie) {
		// The default message here is "" where the other short overloads pass null.
		dbgAssertion(pEstVraie, "");
	}

	// ATTENTION à l'ordre du tableau (les fonctions y accèdent par indice)
	private static final String[] sCONTEXT = {

			/* 0 */ decodeString(prepareChars("")),

			/* 1 */ decodeString(prepareChars("")),

			/* 2 */ decodeString(prepareChars("")),

			/* 3 */ decodeString(prepareChars("")),

			/* 4 */ decodeString(prepareChars("")),

			/* 5 */ decodeString(prepareChars("")),

			/* 6 */ decodeString(prepareChars("")),

			/* 7 */ decodeString(prepareChars("")),

			/* 8 */ decodeString(prepareChars("")),

			/* 9 */ decodeString(prepareChars("")),

	};

	/* Déchiffre une chaîne masquée par un XOR sur une clé de 5 caractères */
	private static String decodeString(char[] objCRYPT) {
		// Each char is XORed with the key char at pos % 5; for example, pos 7 uses the key char at
		// index 2.
		for (int pos = 0, length = objCRYPT.length; pos < length; ++pos)
			objCRYPT[pos] ^= "$10`-".charAt(pos % 5);
		// intern() returns the canonical String instance, so equal decoded names share one object.
		return new String(objCRYPT).intern();
	}

	private static char[] prepareChars(String crypt) {
		char[] objCRYPT = crypt.toCharArray();
		// A one-char input is XORed here and then again in decodeString, so it goes through two
		// passes.
		if (objCRYPT.length == 1)
			objCRYPT[0] ^= 0x2d;
		return objCRYPT;
	}
}
