/*
 * Routes every native call through one registered engine. Each call names a module and a function
 * by number, and appeler checks the engine and forwards the parameters. The typed helpers convert
 * the untyped result: numbers go through nombre, and text or bytes are converted in UTF-8, so null
 * results become 0, false, empty strings or empty arrays. Per-thread context ids and the
 * library-loaded flag are kept apart from the engine; jniUnload drops the engine and the active
 * contexts together.
 */
package fr.pcsoft.wdjava.jni;

/**
 * Côté Java des appels au moteur natif : chaque appel désigne un module et une fonction par leur numéro et passe
 * ses paramètres. Le moteur est fourni par un {@link Moteur} enregistré ({@link #setMoteur}) ; sans moteur, tout
 * appel échoue par une {@link WDJNIException}.
 */
public final class WDJNIHelper {

	/** Moteur qui exécute les fonctions natives. */
	public interface Moteur {
		/**
		 * Exécute la fonction du module avec les paramètres et renvoie son résultat (Integer, Long, Boolean, String,
		 * byte[], long[]... ou null pour une fonction sans résultat).
		 */
		Object appeler(int module, int fonction, Object[] params) throws WDJNIException;
	}

	/** Moteur qui veut être averti des évènements de l'application (mise en arrière-plan...). */
	public interface EcouteurEvenements {
		void evenement(int code);
	}

	/**
	 * The field is volatile so a newly set engine is seen by every thread; readers copy it into a
	 * local first, so a concurrent setMoteur(null) or jniUnload between the null check and the
	 * call cannot turn into a NullPointerException.
	 */
	private static volatile Moteur moteur = null;

	/**
	 * The counter starts at 0 and is incremented before use, so the first context id handed out is
	 * 1.
	 */
	private static final java.util.concurrent.atomic.AtomicLong compteurContextes = new java.util.concurrent.atomic.AtomicLong();
	/**
	 * Synchronized set of the context ids currently active; filled by getThreadContextId, emptied
	 * one by one or all at once by jniUnload.
	 */
	private static final java.util.Set<Long> contextesActifs = java.util.Collections.synchronizedSet(new java.util.HashSet<Long>());

	/** Identifiant du contexte natif du thread courant. */
	public static final ThreadLocal<Long> threadContext = new ThreadLocal<Long>();

	private WDJNIHelper() {
	}

	/**
	 * Passing null removes the engine, after which every call through appeler throws.
	 */
	public static void setMoteur(Moteur m) {
		moteur = m;
	}

	/**
	 * Vérifie qu'un moteur natif est disponible pour la fonction qui en a besoin ; sinon une erreur WLanguage est
	 * déclenchée si signaler.
	 */
	public static void verifierEnvironnement(boolean signaler) {
		// Without an engine and with signaler false, nothing happens; the later call fails through
		// appeler instead.
		if (moteur == null && signaler) {
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.declencherErreur("Le moteur natif n'est pas disponible.");
		}
	}

	/** Moteur enregistré (null : aucun) ; un moteur qui s'enregistre peut confier au précédent ce qu'il ne traite pas. */
	public static Moteur getMoteur() {
		return moteur;
	}

	/** Module des fonctions sur les objets natifs désignés par leur identifiant (handle). */
	public static final int MODULE_OBJET = 0;
	/** Création d'un objet natif : fonction -1 du module de l'objet, paramètres (sous-type, classe, String[] params) → Long. */
	public static final int FONCTION_CREER = -1;
	/** Fonctions du module {@link #MODULE_OBJET} : paramètres (handle, ...). */
	public static final int FONCTION_INVOQUER = 1, FONCTION_INVOQUER_ASYNC = 2, FONCTION_LIRE_PROPRIETE = 3, FONCTION_ECRIRE_PROPRIETE = 4,
			FONCTION_LIBERER = 5, FONCTION_LIRE_FLUX = 6, FONCTION_ECRIRE_FLUX = 7;
	/**
	 * Fonctions du module {@link #MODULE_OBJET} sur un membre collection d'un objet natif : paramètres (handle, id du
	 * membre, tableau?, [rang 1..n ou nom], [valeur]) ; AJOUTER rend le rang de l'élément ajouté, LIRE sa valeur
	 * (identifiant pour un élément objet). Les formes REFERENCE passent un objet par référence plutôt que par copie.
	 */
	public static final int FONCTION_COLLECTION_VIDER = 8, FONCTION_COLLECTION_OCCURRENCE = 9, FONCTION_COLLECTION_AJOUTER = 10,
			FONCTION_COLLECTION_AJOUTER_REFERENCE = 11, FONCTION_COLLECTION_MODIFIER = 12, FONCTION_COLLECTION_MODIFIER_REFERENCE = 13,
			FONCTION_COLLECTION_SUPPRIMER = 14, FONCTION_COLLECTION_LIRE = 15, FONCTION_COLLECTION_LIRE_NOM = 16,
			FONCTION_COLLECTION_MODIFIER_NOM = 17;

	public static long creerObjet(int module, int sousType, int idClasse, String[] params) throws WDJNIException {
		// The creation function is -1 in the object's own module, and the engine's result goes
		// through nombre, so a null or non-numeric result gives handle 0.
		return callLong(module, FONCTION_CREER, sousType, idClasse, params);
	}

	/** Lit au plus count octets du flux natif dans buffer à partir de offset ; renvoie le nombre lu (0 : fin du flux). */
	public static int readStream(long flux, byte[] buffer, int offset, int count) throws WDJNIException {
		// The engine is asked for count bytes only; offset is applied to the copy, not sent.
		final byte[] lus = callBytes(MODULE_OBJET, FONCTION_LIRE_FLUX, flux, count);
		// The copy is capped at count even if the engine returns more, so at most count bytes land
		// in buffer; an empty or null result gives 0.
		final int n = Math.min(lus.length, count);
		System.arraycopy(lus, 0, buffer, offset, n);
		return n;
	}

	/** Écrit count octets de buffer, à partir de offset, dans le flux natif. */
	public static void writeStream(long flux, byte[] buffer, int offset, int count) throws WDJNIException {
		// Only the slice from offset to offset + count is sent, as a new array.
		appeler(MODULE_OBJET, FONCTION_ECRIRE_FLUX, flux, java.util.Arrays.copyOfRange(buffer, offset, offset + count));
	}

	public static void libererObjet(long objet) throws WDJNIException {
		appeler(MODULE_OBJET, FONCTION_LIBERER, objet);
	}

	/** Méthode d'un objet natif ; null pour une méthode sans résultat. */
	public static fr.pcsoft.wdjava.core.WDObjet invokeMethod(long objet, String methode, fr.pcsoft.wdjava.core.WDObjet[] params) throws WDJNIException {
		// The engine's result is cast to WDObjet, so any other non-null result fails with a
		// ClassCastException.
		return (fr.pcsoft.wdjava.core.WDObjet) appeler(MODULE_OBJET, FONCTION_INVOQUER, objet, methode, params);
	}

	/** Méthode d'un objet natif exécutée en arrière-plan ; la procédure reçoit le résultat. */
	public static void invokeMethodAsync(long objet, String methode, fr.pcsoft.wdjava.core.WDCallback callback, fr.pcsoft.wdjava.core.WDObjet[] params) throws WDJNIException {
		appeler(MODULE_OBJET, FONCTION_INVOQUER_ASYNC, objet, methode, params, callback);
	}

	public static String getStringProperty(long objet, int indice) throws WDJNIException {
		final Object r = appeler(MODULE_OBJET, FONCTION_LIRE_PROPRIETE, objet, indice);
		// A null result reads as an empty string; any other value goes through toString, so an
		// Integer 5 gives "5".
		return r == null ? "" : r.toString();
	}

	public static int getIntProperty(long objet, int indice) throws WDJNIException {
		// Conversion goes through nombre, so Boolean true gives 1 and unparsable text gives 0.
		return nombre(appeler(MODULE_OBJET, FONCTION_LIRE_PROPRIETE, objet, indice)).intValue();
	}

	/** Propriété booléenne d'un objet natif (valeur non nulle : vrai). */
	public static boolean getBooleen(long objet, int indice) throws WDJNIException {
		return getIntProperty(objet, indice) != 0;
	}

	/** Propriété binaire (buffer) d'un objet natif. */
	public static byte[] getBuffer(long objet, int indice) throws WDJNIException {
		final Object r = appeler(MODULE_OBJET, FONCTION_LIRE_PROPRIETE, objet, indice);
		// A byte array is returned as is, null gives an empty array, and any other value is turned
		// into text and encoded as UTF-8.
		return r instanceof byte[] ? (byte[]) r : (r == null ? new byte[0] : r.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public static long getObjectProperty(long objet, int indice) throws WDJNIException {
		// An object property is returned as the handle of the native object it refers to, 0 when
		// none can be read.
		return nombre(appeler(MODULE_OBJET, FONCTION_LIRE_PROPRIETE, objet, indice)).longValue();
	}

	/** Écriture d'une propriété d'un objet natif (String, Integer ou Long pour un objet). */
	public static void setProperty(long objet, int indice, Object valeur) throws WDJNIException {
		appeler(MODULE_OBJET, FONCTION_ECRIRE_PROPRIETE, objet, indice, valeur);
	}

	private static volatile boolean bibliothequeChargee = false;

	/** Charge la bibliothèque native du moteur (chemin complet). */
	public static void loadLibrary(String chemin) throws WDJNIException {
		try {
			System.load(chemin);
			// The flag is set only once System.load has returned, so a failed load leaves it
			// false; jniUnload does not clear it.
			bibliothequeChargee = true;
		} catch (UnsatisfiedLinkError e) {
			// The path becomes the message and the UnsatisfiedLinkError the cause.
			throw new WDJNIException(chemin, e);
		}
	}

	/** Vrai si la bibliothèque native du moteur est chargée (les remplaçants Java ne comptent pas). */
	public static boolean isLibraryLoaded() {
		return bibliothequeChargee;
	}

	public static byte[] callNative(int module, int fonction, int mode, byte[] donnees, byte[] cle) throws WDJNIException {
		return callBytes(module, fonction, mode, donnees, cle);
	}

	public static byte[] callIntToBytes(int module, int fonction, int valeur) throws WDJNIException {
		return callBytes(module, fonction, valeur);
	}

	public static fr.pcsoft.wdjava.core.WDObjet[] callObjects(int module, int fonction, int valeur) throws WDJNIException {
		final Object r = appeler(module, fonction, valeur);
		// A null result gives an empty array; anything else must already be a WDObjet array or the
		// cast fails.
		return r == null ? new fr.pcsoft.wdjava.core.WDObjet[0] : (fr.pcsoft.wdjava.core.WDObjet[]) r;
	}

	public static byte[] callBytesWithInt(int module, int fonction, byte[] donnees, String texte1, String texte2, int valeur) throws WDJNIException {
		return callBytes(module, fonction, donnees, texte1, texte2, valeur);
	}

	public static long callFunctionForHandle(int module, int fonction, String nom, fr.pcsoft.wdjava.core.WDObjet[] params) throws WDJNIException {
		return callLong(module, fonction, nom, params);
	}

	public static byte[] callFunctionForBytes(int module, int fonction, String nom, fr.pcsoft.wdjava.core.WDObjet[] params) throws WDJNIException {
		return callBytes(module, fonction, nom, params);
	}

	public static long callObjectFunctionForHandle(int module, int fonction, long objet, String nom) throws WDJNIException {
		return callLong(module, fonction, objet, nom);
	}

	public static void callWithStrings(int module, int fonction, long objet, String texte1, String texte2) throws WDJNIException {
		appeler(module, fonction, objet, texte1, texte2);
	}

	public static void callWithObjects(int module, int fonction, long objet1, long objet2) throws WDJNIException {
		appeler(module, fonction, objet1, objet2);
	}

	public static void callWithValue(int module, int fonction, long objet, String nom, fr.pcsoft.wdjava.core.WDObjet valeur, String info) throws WDJNIException {
		appeler(module, fonction, objet, nom, valeur, info);
	}

	public static boolean isMoteurDisponible() {
		return moteur != null;
	}

	/** Appel générique. */
	public static Object appeler(int module, int fonction, Object... params) throws WDJNIException {
		// Read once into a local so the check and the call use the same engine.
		final Moteur m = moteur;
		if (m == null) {
			throw new WDJNIException("Moteur natif indisponible (module " + module + ", fonction " + fonction + ").");
		}
		// A null varargs array becomes an empty one, so an engine always receives a non-null
		// parameter array.
		return m.appeler(module, fonction, params == null ? new Object[0] : params);
	}

	/**
	 * Coerces any engine result to a number: a Number passes through, a Boolean becomes 1 or 0,
	 * text is trimmed and parsed as a long (" 42 " gives 42, "abc" gives 0), and null or any other
	 * type gives 0.
	 */
	private static Number nombre(Object o) {
		if (o instanceof Number) {
			return (Number) o;
		}
		if (o instanceof Boolean) {
			return ((Boolean) o) ? 1 : 0;
		}
		if (o instanceof String) {
			try {
				return Long.parseLong(((String) o).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public static void callVoid(int module, int fonction, Object... params) throws WDJNIException {
		appeler(module, fonction, params);
	}

	public static int callInt(int module, int fonction, Object... params) throws WDJNIException {
		// intValue truncates a Long beyond the int range to its low 32 bits.
		return nombre(appeler(module, fonction, params)).intValue();
	}

	public static long callLong(int module, int fonction, Object... params) throws WDJNIException {
		return nombre(appeler(module, fonction, params)).longValue();
	}

	public static double callDouble(int module, int fonction, Object... params) throws WDJNIException {
		return nombre(appeler(module, fonction, params)).doubleValue();
	}

	public static boolean callBoolean(int module, int fonction, Object... params) throws WDJNIException {
		final Object r = appeler(module, fonction, params);
		// A Boolean is taken directly; anything else is true only when its number is non-zero, so
		// "2" gives true and null gives false.
		if (r instanceof Boolean) {
			return (Boolean) r;
		}
		return nombre(r).longValue() != 0;
	}

	public static String callString(int module, int fonction, Object... params) throws WDJNIException {
		final Object r = appeler(module, fonction, params);
		// A byte array is decoded as UTF-8, null gives "", and other values use toString.
		if (r instanceof byte[]) {
			return new String((byte[]) r, java.nio.charset.StandardCharsets.UTF_8);
		}
		return r == null ? "" : r.toString();
	}

	public static byte[] callBytes(int module, int fonction, Object... params) throws WDJNIException {
		final Object r = appeler(module, fonction, params);
		// Text is encoded as UTF-8, null gives an empty array, and any other non-byte-array result
		// fails the cast.
		if (r instanceof String) {
			return ((String) r).getBytes(java.nio.charset.StandardCharsets.UTF_8);
		}
		return r == null ? new byte[0] : (byte[]) r;
	}

	/** Appel qui rend des valeurs (tableau vide si le moteur ne rend rien). */
	public static fr.pcsoft.wdjava.core.WDObjet[] callForObjects(int module, int fonction, Object... params) throws WDJNIException {
		final Object r = appeler(module, fonction, params);
		return r == null ? new fr.pcsoft.wdjava.core.WDObjet[0] : (fr.pcsoft.wdjava.core.WDObjet[]) r;
	}

	/** Synonymes des appels ci-dessus, pour les appels qui passent des données (byte[]) en dernier paramètre. */
	public static fr.pcsoft.wdjava.core.WDObjet[] callForObjectsWithData(int module, int fonction, Object... params) throws WDJNIException {
		return callForObjects(module, fonction, params);
	}

	/** Appel d'une fonction de module sans objet (création d'un document HTML...) qui rend un identifiant. */
	public static long callStaticLong(int module, int fonction, Object... params) throws WDJNIException {
		return callLong(module, fonction, params);
	}

	/** Identifiant du noeud fils de ce nom d'un noeud HTML (module 29, fonction 0) ; 0 s'il n'existe pas. */
	public static long findElement(long objet, String nom) throws WDJNIException {
		// Module 29 serves HTML; a result of 0 means no child of that name.
		return callLong(29, 0, objet, nom);
	}

	/** Formes typées des appels ci-dessus (session MQTT : identifiant, sujet, données, qualité de service, procédure). */
	public static boolean callBooleanWithString(int module, int fonction, long objet, String texte) throws WDJNIException {
		return callBoolean(module, fonction, objet, texte);
	}

	public static boolean callBooleanWithStringInt(int module, int fonction, long objet, String texte, int valeur) throws WDJNIException {
		return callBoolean(module, fonction, objet, texte, valeur);
	}

	public static boolean callBooleanWithStringIntCallback(int module, int fonction, long objet, String texte, int valeur,
			fr.pcsoft.wdjava.core.WDCallback callback) throws WDJNIException {
		return callBoolean(module, fonction, objet, texte, valeur, callback);
	}

	public static int callIntWithStringBytes(int module, int fonction, long objet, String texte, byte[] donnees, boolean indicateur,
			int valeur) throws WDJNIException {
		return callInt(module, fonction, objet, texte, donnees, indicateur, valeur);
	}

	public static int callIntWithStringBytesCallback(int module, int fonction, long objet, String texte, byte[] donnees,
			boolean indicateur, int valeur, fr.pcsoft.wdjava.core.WDCallback callback) throws WDJNIException {
		return callInt(module, fonction, objet, texte, donnees, indicateur, valeur, callback);
	}

	public static boolean callForBoolean(int module, int fonction, Object... params) throws WDJNIException {
		return callBoolean(module, fonction, params);
	}

	public static boolean callForBooleanWithData(int module, int fonction, Object... params) throws WDJNIException {
		return callBoolean(module, fonction, params);
	}

	public static byte[] callForBytes(int module, int fonction, Object... params) throws WDJNIException {
		return callBytes(module, fonction, params);
	}

	public static long[] callLongArray(int module, int fonction, Object... params) throws WDJNIException {
		final Object r = appeler(module, fonction, params);
		return r == null ? new long[0] : (long[]) r;
	}

	/**
	 * Donne au moteur d'états (module 21, fonction 51) les paramètres des fils du traitement qu'il fait lancer ; rend
	 * ceux qu'il avait (0 : aucun), à lui rendre après le traitement.
	 */
	public static long definirParamsFils(long params) {
		// Errors do not propagate: they are reported through WDErreurManager and 0 is returned,
		// which reads the same as "no previous parameters".
		try {
			return callLong(21, 51, params);
		} catch (WDJNIException e) {
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.signalerErreurJNI(e);
			return 0;
		}
	}

	/** Fonction d'un module natif qui rend une liste de chaînes. */
	public static String[] callStringArray(int module, int fonction, Object... params) throws WDJNIException {
		final Object r = appeler(module, fonction, params);
		// A null result gives an empty array; anything else must be a String array.
		return r == null ? new String[0] : (String[]) r;
	}

	/** Identifiant du contexte natif du thread (créé au premier appel sur le thread). */
	public static long getThreadContextId() {
		// The id lives in a ThreadLocal, so each thread gets its own id, and repeated calls on the
		// same thread return the same value.
		Long id = threadContext.get();
		if (id == null) {
			// The first call on a thread takes the next counter value and records it as active
			// before returning it.
			id = compteurContextes.incrementAndGet();
			threadContext.set(id);
			contextesActifs.add(id);
		}
		return id;
	}

	/**
	 * True from the moment getThreadContextId hands out the id until it is released or jniUnload
	 * clears all contexts.
	 */
	public static boolean isContexteActif(long id) {
		return contextesActifs.contains(id);
	}

	/** Libère le contexte natif d'un thread. */
	public static void jniReleaseThreadContext(long id) {
		contextesActifs.remove(id);
	}

	/** Formes typées des appels ci-dessus (session FTP/SFTP : module, fonction, identifiant de session, textes, valeurs). */
	public static void init(boolean signaler) {
		// Same as verifierEnvironnement: raises the WLanguage error only if there is no engine and
		// signaler is true.
		verifierEnvironnement(signaler);
	}

	public static int openHandle(int module, int fonction, String serveur, String utilisateur, String motDePasse, int port, int mode,
			int passif, String texte1, String texte2) throws WDJNIException {
		// The parameters are passed in this order and the result goes through nombre, so a null
		// result gives 0.
		return callInt(module, fonction, serveur, utilisateur, motDePasse, port, mode, passif, texte1, texte2);
	}

	public static void callWithHandle(int module, int fonction, int handle) throws WDJNIException {
		callVoid(module, fonction, handle);
	}

	public static void callWithText(int module, int fonction, int handle, String texte) throws WDJNIException {
		callVoid(module, fonction, handle, texte);
	}

	public static void callWithTexts(int module, int fonction, int handle, String texte1, String texte2) throws WDJNIException {
		callVoid(module, fonction, handle, texte1, texte2);
	}

	public static void callWithTextsAndCallback(int module, int fonction, int handle, String texte1, String texte2,
			fr.pcsoft.wdjava.core.WDCallback callback, int valeur) throws WDJNIException {
		callVoid(module, fonction, handle, texte1, texte2, callback, valeur);
	}

	public static boolean getBooleanForText(int module, int fonction, int handle, String texte) throws WDJNIException {
		return callBoolean(module, fonction, handle, texte);
	}

	public static long getLongForText(int module, int fonction, int handle, String texte) throws WDJNIException {
		return callLong(module, fonction, handle, texte);
	}

	public static long getLong(int module, int fonction) throws WDJNIException {
		return callLong(module, fonction);
	}

	public static String getString(int module, int fonction) throws WDJNIException {
		return callString(module, fonction);
	}

	public static String getStringForInt(int module, int fonction, int valeur) throws WDJNIException {
		return callString(module, fonction, valeur);
	}

	public static String getStringForText(int module, int fonction, int handle, String texte) throws WDJNIException {
		return callString(module, fonction, handle, texte);
	}

	public static String getStringForTextAndInt(int module, int fonction, int handle, String texte, int valeur) throws WDJNIException {
		return callString(module, fonction, handle, texte, valeur);
	}

	public static int getIntWithCallback(int module, int fonction, int handle, String texte, fr.pcsoft.wdjava.core.WDCallback callback,
			int valeur) throws WDJNIException {
		return callInt(module, fonction, handle, texte, callback, valeur);
	}

	public static int getIntWithCallbackAndObjet(int module, int fonction, int handle, String texte,
			fr.pcsoft.wdjava.core.WDCallback callback, int valeur, fr.pcsoft.wdjava.core.WDObjet objet) throws WDJNIException {
		return callInt(module, fonction, handle, texte, callback, valeur, objet);
	}

	/** Décharge le moteur : les appels suivants échouent. */
	public static void jniUnload() {
		// The active contexts are dropped before the engine, so no id stays listed as active once
		// the engine is gone.
		contextesActifs.clear();
		moteur = null;
	}

	/** Transmet un évènement de l'application au moteur s'il les écoute. */
	public static void handleEvent(int code) {
		// A null engine or one that does not implement EcouteurEvenements makes the event a no-op.
		final Moteur m = moteur;
		if (m instanceof EcouteurEvenements) {
			((EcouteurEvenements) m).evenement(code);
		}
	}
}
