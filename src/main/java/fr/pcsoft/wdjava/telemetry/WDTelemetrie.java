/*
 * Holds the process-wide telemetry state: a lazily created singleton, an active flag and the
 * current user identifier. start and active turn recording on and desactive turns it off. While
 * active, ajouteMesure and ajoutePassage build a tab-separated line and pass it to the subclass's
 * log. Parameter requests always fail with WDJNIException. Subclasses supply the count, log,
 * enabled check and flush.
 */
package fr.pcsoft.wdjava.telemetry;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Télémétrie de l'application. Le serveur de télémétrie ne peut pas être joint : l'instance est
 * {@link NullTelemetry}, qui n'enregistre rien ; seul l'état démarré ou non est tenu.
 */
public abstract class WDTelemetrie
{
	/**
	 * Created on the first getInstance call; the synchronized accessor stops concurrent first
	 * calls from creating two instances.
	 */
	private static WDTelemetrie instance = null;

	private boolean active = false;

	/**
	 * Appended as the last field of every logged line; it stays empty until identifieUtilisateur
	 * is called.
	 */
	private String utilisateur = "";

	public static synchronized WDTelemetrie getInstance()
	{
		if (instance == null)
		{
			instance = new NullTelemetry();
		}
		return instance;
	}

	/** Démarre la télémétrie avec ses options (null : options du projet). */
	public void start(Object options)
	{
		// The options are not read; only the active flag changes, so a second start has no further
		// effect.
		active = true;
	}

	public boolean isActive()
	{
		return active;
	}

	/** TélémétrieActive : reprend l'envoi avec ces options. */
	public void active(String options)
	{
		start(options);
	}

	/** TélémétrieDésactive. */
	public void desactive()
	{
		active = false;
	}

	/** Utilisateur auquel les mesures et passages suivants sont rattachés. */
	public void identifieUtilisateur(String identifiant) throws WDJNIException
	{
		// null is stored as an empty string, so the log lines never contain the text "null" for
		// the user.
		utilisateur = identifiant != null ? identifiant : "";
	}

	/** Mesure nommée (valeur et unité), rattachée à l'utilisateur identifié, quand la télémétrie est active. */
	public void ajouteMesure(String nom, String unite, long valeur) throws WDJNIException
	{
		if (active)
		{
			// The fields are name, value, unit (empty when null) and user, separated by tabs. For
			// example, "load", "ms", 120 for user "u1" gives "load\t120\tms\tu1".
			log(nom + "\t" + valeur + "\t" + (unite != null ? unite : "") + "\t" + utilisateur);
		}
	}

	/** Passage par un point du programme (avec son détail), quand la télémétrie est active. */
	public void ajoutePassage(String passage, String detail) throws WDJNIException
	{
		if (active)
		{
			// Same layout without value and unit: point, detail (empty when null), user.
			log(passage + "\t" + (detail != null ? detail : "") + "\t" + utilisateur);
		}
	}

	public WDObjet getParametre(int parametre) throws WDJNIException
	{
		// Delegates with a null value, so it fails in the same way as the two-argument form.
		return getParametre(parametre, null);
	}

	/**
	 * TélémétrieParamètre : les paramètres sont ceux du serveur de télémétrie, qui ne peut pas être joint ; la
	 * demande échoue.
	 */
	public WDObjet getParametre(int parametre, WDObjet valeur) throws WDJNIException
	{
		// Always throws, and the requested parameter number is kept in the message.
		throw new WDJNIException("TélémétrieParamètre : le serveur de télémétrie ne peut pas être joint (paramètre " + parametre + ").");
	}

	public abstract int getCount();

	public abstract void log(String message);

	public abstract boolean isEnabled();

	public abstract void flush();
}
