/*
 * Reads network settings by name: a system property wins, and otherwise the settings file is read
 * once, on first use, and consulted. redirigerHote uses these settings to replace a host, and
 * optionally its port, for socket connections.
 */
package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.application.AppManager;

import java.io.InputStream;
import java.util.Properties;

/**
 * Réglages réseau de l'application : adresse des webservices et redirection d'hôtes pour les sockets.
 * Une propriété système du même nom l'emporte sur le fichier de réglages livré avec l'application
 * (assets/reglages_reseau.properties).
 * <ul>
 * <li><code>wdws.&lt;nom du webservice&gt;.adresse</code> : adresse du webservice ;</li>
 * <li><code>wdws.&lt;nom du webservice&gt;.description</code> : chemin de sa description (sinon assets/&lt;nom&gt;.wsdl) ;</li>
 * <li><code>wdsocket.hote.&lt;hôte&gt;</code> : <code>hôte[:port]</code> à joindre à la place de l'hôte nommé.</li>
 * </ul>
 */
public final class ReglagesReseau
{
	private static final String FICHIER = "assets/reglages_reseau.properties";
	private static Properties reglages = null;

	private ReglagesReseau()
	{
	}

	public static String get(String nom, String defaut)
	{
		String valeur = System.getProperty(nom);
		if (valeur == null)
		{
			valeur = getFichier().getProperty(nom);
		}
		// Values are trimmed, and a missing or blank value gives the default.
		return valeur == null || valeur.trim().isEmpty() ? defaut : valeur.trim();
	}

	private static synchronized Properties getFichier()
	{
		// The file is read only once. If reading fails, the empty Properties are kept and the file
		// is never read again.
		if (reglages == null)
		{
			reglages = new Properties();
			try (InputStream is = ouvrirFichier())
			{
				if (is != null)
				{
					reglages.load(is);
				}
			}
			catch (Exception e)
			{
				// pas de fichier de réglages lisible : seules les propriétés système comptent
			}
		}
		return reglages;
	}

	/** Le fichier de réglages : ressource de l'application, sinon ses assets. */
	private static InputStream ouvrirFichier() throws java.io.IOException
	{
		// The classpath lookup keeps the "assets/" prefix, while the asset manager takes the name
		// without it. The asset manager is tried only once AppManager exists.
		InputStream is = ReglagesReseau.class.getClassLoader().getResourceAsStream(FICHIER);
		if (is == null && AppManager.isInstanciated())
		{
			is = AppManager.getInstance().getApplicationContext().getAssets().open(FICHIER.substring(FICHIER.indexOf('/') + 1));
		}
		return is;
	}

	/**
	 * Hôte et port à joindre pour l'hôte et le port demandés, selon le réglage <code>wdsocket.hote.&lt;hôte&gt;</code>.
	 * @return { hôte, port }
	 */
	public static Object[] redirigerHote(String hote, int port)
	{
		String cible = get("wdsocket.hote." + hote, null);
		if (cible == null)
		{
			return new Object[] { hote, port };
		}
		// The last colon splits off the port unless it lies inside IPv6 brackets. "serveur:9000"
		// gives serveur and 9000, and "[::1]:8080" gives "[::1]" and 8080, while "[::1]" keeps the
		// whole target and the requested port.
		int i = cible.lastIndexOf(':');
		if (i > 0 && cible.indexOf(']') < i)
		{
			// A port that is not a number makes parseInt throw NumberFormatException.
			return new Object[] { cible.substring(0, i), Integer.parseInt(cible.substring(i + 1)) };
		}
		return new Object[] { cible, port };
	}
}
