/*
 * Static entry point for raising WLanguage errors. Most overloads build a WDException from one or
 * more message lines and an optional code, and pass it to lever. lever attaches the execution
 * error pending on the thread, records the exception as the thread's last error and throws it. The
 * remaining members log warnings or errors without throwing.
 */
package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Point unique de signalement des erreurs WLanguage. Une erreur est levée sous forme de {@link WDException}
 * (interceptée par CAS EXCEPTION/CAS ERREUR dans le code généré) ; la dernière erreur reste lisible
 * (ErreurInfo).
 */
public final class WDErreurManager {

	/** Erreur d'exécution en attente, jointe à la prochaine erreur levée sur le thread. */
	private static final ThreadLocal<ExecutionListener> erreurEnAttente = new ThreadLocal<ExecutionListener>();
	/**
	 * Per thread, so ErreurInfo-style reads see only errors raised on their own thread.
	 */
	private static final ThreadLocal<WDException> derniereErreur = new ThreadLocal<WDException>();

	private WDErreurManager() {
	}

	/** Enregistre l'erreur d'exécution du traitement en cours : elle sera jointe à l'erreur levée ensuite. */
	public static void registerListener(ExecutionListener erreur) {
		// Replaces any earlier pending error on this thread.
		erreurEnAttente.set(erreur);
	}

	/** Dernière erreur signalée sur ce thread (null si aucune). */
	public static WDException getDerniereErreur() {
		return derniereErreur.get();
	}

	/** Enregistre et lève l'erreur. */
	private static WDException lever(WDException erreur) {
		final ExecutionListener enAttente = erreurEnAttente.get();
		// The pending error is attached once as a suppressed exception and then forgotten. When it
		// is already the cause of the raised error, it is not attached and stays pending for the
		// next error.
		if (enAttente != null && enAttente != erreur.getCause()) {
			erreurEnAttente.remove();
			erreur.addSuppressed(enAttente);
		}
		derniereErreur.set(erreur);
		// Always throws, so lever never returns normally, and neither does any method below that
		// reaches it.
		throw erreur;
	}

	private static String joindre(String... messages) {
		// Null and empty lines are dropped, and the rest are joined by newlines. Example:
		// ("Échec", null, "détail") gives "Échec\ndétail", and a null array gives "".
		final StringBuilder sb = new StringBuilder();
		if (messages != null) {
			for (String m : messages) {
				if (m == null || m.isEmpty()) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(m);
			}
		}
		return sb.toString();
	}

	/** Lève une erreur WLanguage avec ce message. */
	public static void declencherErreur(String message) {
		// A null message becomes an empty message.
		lever(new WDException(message == null ? "" : message));
	}

	/** Lève une erreur WLanguage avec un code et un message. */
	public static void declencherErreur(int code, String message) {
		lever(new WDException(message == null ? "" : message, code));
	}

	/** Lève une erreur dont le message est fait de plusieurs lignes (message principal puis détails). */
	public static void declencherErreur(String... messages) {
		declencherErreurs(messages);
	}

	public static void declencherErreurs(String... messages) {
		lever(new WDException(joindre(messages)));
	}

	/** Lève une erreur WLanguage à partir d'une exception Java (une WDException est relancée telle quelle). */
	public static void declencherErreurException(Throwable e) {
		if (e instanceof WDException) {
			// An existing WDException is thrown unchanged, and any other Throwable is wrapped as
			// the cause of a new WDException.
			lever((WDException) e);
		}
		lever(new WDException(e));
	}

	// Synonymes employés par les appelants.

	public static void raiseError(String message) {
		declencherErreur(message);
	}

	public static void raiseError(String... messages) {
		declencherErreurs(messages);
	}

	public static void signalerErreur(String message) {
		declencherErreur(message);
	}

	public static void signalerErreur(String... messages) {
		declencherErreurs(messages);
	}

	public static void signalerErreurs(String... messages) {
		declencherErreurs(messages);
	}

	public static void traiterErreur(String message) {
		declencherErreur(message);
	}

	/** Erreur d'une fonction appelée dans le contexte donné : message et détail. */
	public static void traiterErreur(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, String detail) {
		// The message and the detail become two lines of one error.
		declencherErreurs(message, detail);
	}

	/** Erreur d'une fonction appelée dans le contexte donné : message et code d'erreur. */
	public static void traiterErreur(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, int code) {
		// The arguments change order here: the code comes first for the WDException.
		declencherErreur(code, message);
	}

	public static void raiseErrorInContext(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, String detail) {
		traiterErreur(contexte, message, detail);
	}

	public static void signalerErreurContexte(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, String detail) {
		traiterErreur(contexte, message, detail);
	}

	public static void signalerErreurContexte(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message) {
		declencherErreur(message);
	}

	/** Erreur de code donné d'une fonction appelée dans le contexte donné. */
	public static void raiseError(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, int code) {
		raiseError(code, message);
	}

	/** Avertissement : l'exécution continue, le message va au journal. */
	public static void avertir(String message) {
		// Only logs at warning level and does not record or throw.
		android.util.Log.w("WDErreurManager", message);
	}

	public static void reportError(String message) {
		declencherErreur(message);
	}

	public static void reportError(String... messages) {
		declencherErreurs(messages);
	}

	public static void signalError(String message) {
		declencherErreur(message);
	}

	public static void traiterException(Throwable e) {
		declencherErreurException(e);
	}

	public static void handleException(Throwable e) {
		declencherErreurException(e);
	}

	public static void handleError(Throwable e) {
		declencherErreurException(e);
	}

	public static void signalerException(Throwable e) {
		declencherErreurException(e);
	}

	public static void report(String message) {
		declencherErreur(message);
	}

	public static void report(String... messages) {
		declencherErreurs(messages);
	}

	/** Erreur venant du moteur natif : message et détail. */
	public static void signalerErreurJNI(fr.pcsoft.wdjava.jni.WDJNIException e) {
		// The native exception becomes the cause, and its message and detail form the lines.
		lever(new WDException(joindre(e.getMessage(), e.getDetail()), e));
	}

	public static void reportJNIError(fr.pcsoft.wdjava.jni.WDJNIException e) {
		signalerErreurJNI(e);
	}

	public static void raiseJNIError(fr.pcsoft.wdjava.jni.WDJNIException e) {
		signalerErreurJNI(e);
	}

	public static void reportException(Throwable e) {
		declencherErreurException(e);
	}

	/** Lève une erreur de code donné ; son message est fait des lignes données. */
	public static void raiseError(int code, String... messages) {
		// The lines are joined first, and the code goes with the joined message.
		lever(new WDException(joindre(messages), code));
	}

	public static void raiseErrorCode(int code, String... messages) {
		raiseError(code, messages);
	}

	public static void raiseCodedError(int code, String... messages) {
		raiseError(code, messages);
	}

	public static void throwCodedError(int code, String... messages) {
		raiseError(code, messages);
	}

	/** Erreur de code donné : message puis détails. */
	public static void raiseCodedError(int code, String message, String... details) {
		// The details are joined first, so with no details the message is used alone.
		lever(new WDException(joindre(message, joindre(details)), code));
	}

	public static void raiseErrorMessage(String message) {
		declencherErreur(message);
	}

	public static void raiseErrorMessages(String... messages) {
		declencherErreurs(messages);
	}

	public static void throwError(String message) {
		declencherErreur(message);
	}

	/** Erreur d'une fonction appelée dans le contexte donné. */
	public static void raiseContextError(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, boolean bloquante) {
		declencherErreur(message);
	}

	/** Erreur qui empêche l'application de continuer (échec de son initialisation). */
	public static void handleFatalError(Throwable e) {
		declencherErreurException(e);
	}

	/** Erreur montrée à l'utilisateur sans interrompre le traitement (au journal, ErreurInfo la donne). */
	public static void showError(String message) {
		showErrors(message);
	}

	public static void showErrors(String... messages) {
		final WDException erreur = new WDException(joindre(messages));
		// Recorded as the thread's last error and logged, but never thrown, so the caller carries
		// on.
		derniereErreur.set(erreur);
		android.util.Log.e("WDErreurManager", erreur.getMessage());
	}

	/** Code national (langue) des messages d'erreur du thread. */
	private static final ThreadLocal<Integer> codeNational = new ThreadLocal<Integer>();

	public static void setNationalCode(fr.pcsoft.wdjava.core.context.WDContexte contexte, int code) {
		// Stored per thread, so setting it on one thread has no effect on another.
		codeNational.set(code);
	}

	public static void reportJniError(fr.pcsoft.wdjava.jni.WDJNIException e) {
		signalerErreurJNI(e);
	}

	/** Erreur d'une fonction : message et détail de l'exception. */
	public static void signalerErreur(fr.pcsoft.wdjava.core.exception.ExecutionListener e) {
		// Takes the message and the detail from the execution error as two lines.
		declencherErreurs(e.getMessage(), e.getDetail());
	}

	public static void traiterErreur(fr.pcsoft.wdjava.core.exception.ExecutionListener e) {
		signalerErreur(e);
	}

	/** Erreur d'une fonction appelée dans le contexte donné : messages (message, détail...). */
	public static void signalerErreur(fr.pcsoft.wdjava.core.context.WDContexte contexte, String... messages) {
		declencherErreurs(messages);
	}

	/** Synonyme de traiterErreur (message et code d'erreur). */
	public static void signalerErreur(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, int code) {
		traiterErreur(contexte, message, code);
	}

	public static void signalerErreur(fr.pcsoft.wdjava.core.context.WDContexte contexte, fr.pcsoft.wdjava.core.exception.ExecutionListener e) {
		// Same as signalerErreur(ExecutionListener), with the context not involved.
		signalerErreur(e);
	}

	// Autres noms employés par les appelants.

	public static void signaler(String... messages) {
		declencherErreurs(messages);
	}

	public static void signal(String... messages) {
		declencherErreurs(messages);
	}

	public static void signal(int code, String... messages) {
		// The code comes before the message lines, as in raiseError(int, String...).
		raiseError(code, messages);
	}

	public static void afficherErreur(String... messages) {
		declencherErreurs(messages);
	}

	public static void afficherErreurs(String... messages) {
		declencherErreurs(messages);
	}

	public static void genererErreur(String... messages) {
		declencherErreurs(messages);
	}

	public static void raiseErrorDetails(String... messages) {
		declencherErreurs(messages);
	}

	public static void raiseErrorWithDetails(String... messages) {
		declencherErreurs(messages);
	}

	public static void signalerErreurDetaillee(String... messages) {
		declencherErreurs(messages);
	}

	/** Erreur d'une fonction appelée dans le contexte donné (message, détail...). */
	public static void signalerErreurDetaillee(fr.pcsoft.wdjava.core.context.WDContexte contexte, String... messages) {
		declencherErreurs(messages);
	}

	/** Erreur d'une fonction appelée dans le contexte donné : message et code d'erreur. */
	public static void signalerErreurContexte(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, int code) {
		traiterErreur(contexte, message, code);
	}

	public static void declencherErreur(fr.pcsoft.wdjava.core.context.WDContexte contexte, String... messages) {
		declencherErreurs(messages);
	}

	public static void reportError(fr.pcsoft.wdjava.core.context.WDContexte contexte, String... messages) {
		declencherErreurs(messages);
	}

	/** Exception d'une fonction appelée dans le contexte donné. */
	public static void traiterException(fr.pcsoft.wdjava.core.context.WDContexte contexte, Throwable e) {
		traiterException(e);
	}

	public static void signalerException(fr.pcsoft.wdjava.core.context.WDContexte contexte, Throwable e) {
		signalerException(e);
	}

	public static void afficherErreurDetaillee(String... messages) {
		declencherErreurs(messages);
	}

	public static void signalMessage(String... messages) {
		declencherErreurs(messages);
	}

	public static void raiseException(Throwable e) {
		declencherErreurException(e);
	}

	public static void gererErreur(Throwable e) {
		declencherErreurException(e);
	}

	public static void signalException(Throwable e) {
		declencherErreurException(e);
	}

	public static void showException(Throwable e) {
		declencherErreurException(e);
	}

	public static void traiterErreurJNI(Throwable e) {
		// Routed like any other Throwable, so a WDException passes through unchanged.
		declencherErreurException(e);
	}

	public static void signalerErreurGPW(Throwable e) {
		declencherErreurException(e);
	}

	public static void signalErrorCode(int code, String... messages) {
		raiseError(code, messages);
	}

	/** Avertissement : journalisé, l'exécution continue. */
	public static void reportWarning(String message) {
		// Delegates to avertir, so execution continues after the log entry.
		avertir(message);
	}
}
