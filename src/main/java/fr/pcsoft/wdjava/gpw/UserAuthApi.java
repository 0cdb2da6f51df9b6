/*
 * Connects Java callers to procedures of a named collection in the GPW project: each public method
 * hands its arguments to invokeCallback, which initializes GPWManager, caches the collection,
 * looks up the procedure by name and argument count and runs it. After each call, checkError
 * queries two more collection procedures for an error code and a message, and throws
 * UserAuthException when either is set. Procedure, option and message names are read by index from
 * the static string table built at class load. loadOAuthParametres and getAppInfo add local
 * processing around these calls.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.AppOption;
import fr.pcsoft.wdjava.core.application.ConfigProperties;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.DataConverter;

import java.util.LinkedList;
import java.util.List;

public class UserAuthApi {

	/**
	 * Read by fixed index throughout the class; it is assigned in the static initializer, so it is
	 * complete before any static method runs.
	 */
	private final static String[] strings;
	static {
		// Each of the 31 slots is read somewhere in the class, so reordering entries means
		// updating the matching indexes.
		String[] values = new String[31];
		values[0] = decodeChars(stringToChars(""));
		values[1] = decodeChars(stringToChars(""));
		values[2] = decodeChars(stringToChars(""));
		values[3] = decodeChars(stringToChars(""));
		values[4] = decodeChars(stringToChars(""));
		values[5] = decodeChars(stringToChars(""));
		values[6] = decodeChars(stringToChars(""));
		values[7] = decodeChars(stringToChars(""));
		values[8] = decodeChars(stringToChars(""));
		values[9] = decodeChars(stringToChars(""));
		values[10] = decodeChars(stringToChars(""));
		values[11] = decodeChars(stringToChars(""));
		values[12] = decodeChars(stringToChars(""));
		values[13] = decodeChars(stringToChars(""));
		values[14] = decodeChars(stringToChars(""));
		values[15] = decodeChars(stringToChars(""));
		values[16] = decodeChars(stringToChars(""));
		values[17] = decodeChars(stringToChars(""));
		values[18] = decodeChars(stringToChars(""));
		values[19] = decodeChars(stringToChars(""));
		values[20] = decodeChars(stringToChars(""));
		values[21] = decodeChars(stringToChars(""));
		values[22] = decodeChars(stringToChars(""));
		values[23] = decodeChars(stringToChars(""));
		values[24] = decodeChars(stringToChars(""));
		values[25] = decodeChars(stringToChars(""));
		values[26] = decodeChars(stringToChars(""));
		values[27] = decodeChars(stringToChars(""));
		values[28] = decodeChars(stringToChars(""));
		values[29] = decodeChars(stringToChars(""));
		values[30] = decodeChars(stringToChars(""));
		strings = values;
	}

	/**
	 * Like the other one-call wrappers, passes its arguments in order and runs checkError in
	 * finally, so an error pending in the collection surfaces as UserAuthException even when the
	 * call itself returned.
	 */
	@SuppressWarnings("unused")
	public static WDObjet callWithUtilisateurOnly(WDGPWUtilisateur utilisateur) throws UserAuthException {
		try {
			return invokeByName(strings[ 0], new WDObjet[]{utilisateur});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithOneArg(WDObjet objet) throws UserAuthException {
		try {
			return invokeByName(strings[ 1], new WDObjet[]{objet});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callNoArg() throws UserAuthException  {
		try {
			return invokeByName(strings[ 2]);
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithTwoArgs(WDObjet objet1, WDObjet objet2) throws UserAuthException {
		try {
			return invokeByName(strings[ 11], new WDObjet[]{objet1,objet2});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithOneArgAlt(WDObjet objet) throws UserAuthException {
		try {
			return invokeByName(strings[ 14], new WDObjet[]{objet});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static List<WDGPWOAuthParametres> loadOAuthParametres() throws UserAuthException {
		List<WDGPWOAuthParametres> liste = new LinkedList<WDGPWOAuthParametres>();
		// The count comes first; records are then fetched by a 1-based index up to nb inclusive,
		// so an nb of 0 or less yields an empty list.
		int nb = invokeByName(strings[ 25]).getInt();
		// Here checkError is not in a finally, so when an invocation throws, no error query
		// follows it.
		checkError();
		String[] contenu = null;
		WDObjet temp;
		for (int i = 1;i<=nb;i++) {
			temp = invokeByName(strings[ 24], new WDObjet[]{new WDEntier4(i)});
			checkError();
			contenu = StringUtils.splitFields(temp.getString());
			// Records that split to null or to fewer than five fields are skipped silently and
			// extra fields are ignored; with nb = 3 and a second record of four fields, the list
			// holds two entries.
			if (contenu != null && contenu.length >= 5) {
				// Field 0 goes through prepareString, field 1 is parsed as int, and fields 2 to 4
				// are passed as split.
				liste.add(new WDGPWOAuthParametres(DataConverter.prepareString(contenu[0]),
												DataConverter.parseInt(contenu[1]),
												contenu[2],
												contenu[3],
												contenu[4]));
			}
		}
		return liste;
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithObjet(WDObjet objet) throws UserAuthException {
		try {
			return invokeByName(strings[ 13], new WDObjet[]{objet});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithObjetE(WDObjet objet) throws UserAuthException {
		try {
			return invokeByName(strings[ 15], new WDObjet[]{objet});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static void callVoidF() throws UserAuthException {
		try {
			invokeByName(strings[ 17]);
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithObjetB(WDObjet objet) throws UserAuthException {
		try {
			return invokeByName(strings[ 30], new WDObjet[]{objet});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithPairC(WDObjet objet1, WDObjet objet2) throws UserAuthException {
		try {
			return invokeByName(strings[ 27], new WDObjet[]{objet1,objet2});
		} finally {
			checkError();
		}
	}

	/**
	 * Calls invokeCallback directly with type 2 rather than invokeByName's 0, as callWithMode,
	 * callWithTriple and callWithUtilisateur also do.
	 */
	@SuppressWarnings("unused")
	public static WDObjet callWithPairUtilisateur(WDObjet objet1, WDObjet objet2, WDGPWUtilisateur utilisateur) throws UserAuthException {
		try {
			return invokeCallback(strings[ 6], 2, new WDObjet[]{objet1,objet2,utilisateur});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callSingleArg(WDObjet objet) throws UserAuthException {
		try {
			return invokeByName(strings[ 9], new WDObjet[]{objet});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithPairD(WDObjet objet1, WDObjet objet2) throws UserAuthException {
		try {
			return invokeByName(strings[ 23], new WDObjet[]{objet1,objet2});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithMode(WDObjet objet, int mode) throws UserAuthException {
		try {
			// 0 : mode chosen from the application state and the debug option
			if (mode == 0) {
				// Example: with the application option off and the DEBUG setting absent,
				// getBoolean falls back to false and mode 0 becomes 2; any non-zero mode passes
				// through unchanged.
				if (AppManager.getInstance().isAppOptionEnabled() || ConfigProperties.getBoolean(AppOption.DEBUG,strings[ 8],false)) {
					mode = 1;
				} else {
					mode = 2;
				}
			}
			return invokeCallback(strings[ 7], 2, new WDObjet[]{objet,new WDEntier4(mode)});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithQuintuple(WDObjet objet1, WDObjet objet2, WDObjet objet3, WDObjet objet4,WDGPWUtilisateur utilisateur) throws UserAuthException {
		try {
			return invokeByName(strings[ 29], new WDObjet[]{objet1,objet2,objet3,objet4,utilisateur});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithTriple(WDObjet objet1, WDObjet objet2, WDObjet objet3) throws UserAuthException {
		try {
			return invokeCallback(strings[ 10], 2, new WDObjet[]{objet1,objet2,objet3});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithUtilisateur(WDObjet objet, WDGPWUtilisateur utilisateur) throws UserAuthException {
		try {
			return invokeCallback(strings[ 26], 2, new WDObjet[]{objet,utilisateur});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callWithObjetF(WDObjet objet) throws UserAuthException {
		try {
			return invokeByName(strings[ 12], new WDObjet[]{objet});
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callNoArgA() throws UserAuthException  {
		try {
			return invokeByName(strings[ 28]);
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet callNoArgC() throws UserAuthException  {
		try {
			return invokeByName(strings[ 16]);
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	public static WDObjet getAppInfo(WDObjet propriete, WDObjet valeur) throws UserAuthException {
		try {
			// With the LIVE_UPDATE setting on, the query goes to the collection; otherwise the
			// answer is built locally and only checkError's queries reach the collection.
			if(ConfigProperties.getBoolean(AppOption.LIVE_UPDATE,UserAuthApi.strings[ 4],false)) {
				return invokeByName(strings[ 3], new WDObjet[]{propriete,valeur});
			} else {
				// Locally, property 2 returns a table string, 10 returns the main project's
				// application version, 1, 11, 12 and 15 to 17 return an empty string, and any
				// other code fails a debug assertion before returning an empty string too.
				switch (propriete.getInt()) {
					case 1:
						return new WDChaine("");
					case 2:
						return new WDChaine(strings[ 5]);
					case 10:
						return new WDChaine(AppManager.getInstance().getMainProject().getVersionApplication());
					case 11:
					case 12:
					case 15:
					case 16:
					case 17:
						return new WDChaine("");
					default:
						DebugAssertLog.alwaysFail("");
						return new WDChaine("");
				}
			}
		} finally {
			checkError();
		}
	}

	@SuppressWarnings("unused")
	static WDObjet invokeByName(String nomAction, WDObjet... parametres) throws UserAuthException  {
		return invokeCallback(nomAction, 0, parametres);
	}

	/**
	 * Instance de la collection.
	 */
	private static WDCollProc collection = null;

	/**
	 * GPWManager.initialize runs on every call, while the collection is looked up only while the
	 * static cache is null: a missing project means another attempt on the next call, and a found
	 * collection is kept from then on.
	 */
	static WDObjet invokeCallback(String nomAction, int typeCallback, WDObjet... parametres) throws UserAuthException {
		WDCallback lAction = null;

		GPWManager.initialize();
		if (collection==null) {
			WDProjet projetVerrou = GPWManager.getGPWProject();
			if (projetVerrou != null) {
				collection = projetVerrou.getCollectionByName(strings[ 20]);
			}
		}
		// The name is normalized by formatName before the lookup, which also receives
		// parametres.length, so the argument count takes part in finding the procedure.
		nomAction = DataConverter.formatName(nomAction,strings[ 21]);
		if (collection!=null) {
			lAction = WDCallback.findProcCallback(collection, nomAction,parametres.length);
		}
		if (lAction != null) {
			return lAction.execute(typeCallback,parametres);
		} else {
			// A missing collection and a missing procedure both end here; the message-only
			// constructor leaves the error code at 0.
			throw new UserAuthException(MessageFormatter.getMessage(strings[ 22], new String[0]));
		}
	}

	/**
	 * Both queries use invokeByName rather than a wrapper, so checkError never recurses. A
	 * non-zero code or a non-empty message triggers the throw, so code 0 with message text still
	 * fails. Run from finally, its exception replaces the main call's result or exception.
	 */
	private static void checkError() throws UserAuthException {
		int codeErreurInconnue = invokeByName(strings[ 19]).getInt();
		String messageErreurInconnue = invokeByName(strings[ 18]).getString();
		if ((codeErreurInconnue != 0) || !StringUtils.isEmptyString(messageErreurInconnue)) {
			throw new UserAuthException(codeErreurInconnue,messageErreurInconnue);
		}
	}

	/**
	 * Transforms the array in place with a key that cycles every five positions, then interns the
	 * result so equal entries share one String instance.
	 */
	private static String decodeChars(char[] data) {
		for (int i=0, len = data.length;i<len; i++) {
			switch (i % 5) {
				case 0: {
					data[i] ^= 0x4e;
					break;
				}
				case 1: {
					data[i] ^= 0x5e;
					break;
				}
				case 2: {
					data[i] ^= 0x7c;
					break;
				}
				case 3: {
					data[i] ^= 0x22;
					break;
				}
				case 4: {
					data[i] ^= 0x6e;
					break;
				}
			}
		}
		return new String(data).intern();
	}

	/**
	 * A one-character value gets an extra transform on its only character before decodeChars
	 * applies its own.
	 */
	private static char[] stringToChars(String value) {
		char[] data=value.toCharArray();
		if (data.length==1) {
			data[0] ^= 0x6e;
		}
		return data;
	}

}// class
