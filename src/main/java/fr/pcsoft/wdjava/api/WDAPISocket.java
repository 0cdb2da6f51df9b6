/*
 * Connects, checks and closes named TCP sockets kept by ConnectionRegistry. socketConnecte first
 * lets ReglagesReseau rewrite the host and port. It then runs ConnectionRegistry.openSocket
 * through AppelReseau.executer, off Android's main thread. Connection failures become false, while
 * unchecked exceptions reach the caller.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.connection.ConnectionException;
import fr.pcsoft.wdjava.connection.ConnectionRegistry;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.net.AppelReseau;
import fr.pcsoft.wdjava.net.ReglagesReseau;

/**
 * Fonctions Socket* (sockets TCP nommées).
 */
public class WDAPISocket
{
	/** Délai de connexion par défaut (ms). */
	private static final int DELAI_DEFAUT = 5000;

	/**
	 * SocketConnecte : connecte la socket nommée au port de l'hôte. L'hôte peut être redirigé par le réglage
	 * <code>wdsocket.hote.&lt;hôte&gt;</code> (voir {@link ReglagesReseau}) ; la connexion se fait hors du thread
	 * principal d'Android (voir {@link AppelReseau}).
	 * @return vrai si la connexion est établie
	 */
	public static WDBooleen socketConnecte(String nom, int port, String adresse)
	{
		// Without a delay, 5000 ms is used.
		return socketConnecte(nom, port, adresse, DELAI_DEFAUT);
	}

	public static WDBooleen socketConnecte(final String nom, int port, String adresse, final int delai)
	{
		// The redirected target is read as an array: index 0 is the host (String) and index 1 is
		// the port (Integer).
		final Object[] cible = ReglagesReseau.redirigerHote(adresse, port);
		try
		{
			return new WDBooleen(AppelReseau.executer(() -> ConnectionRegistry.openSocket(nom, (Integer) cible[1], (String) cible[0], delai)));
		}
		catch (ConnectionException e)
		{
			return new WDBooleen(false);
		}
		catch (RuntimeException e)
		{
			// This clause must stay before catch (Exception); otherwise unchecked exceptions would
			// be turned into false as well.
			throw e;
		}
		catch (Exception e)
		{
			// Other checked exceptions from executer also give false, with no WLanguage error,
			// unlike SocketFerme.
			return new WDBooleen(false);
		}
	}

	/** SocketExiste : vrai si une socket porte ce nom. */
	public static WDBooleen socketExiste(String nom)
	{
		return new WDBooleen(ConnectionRegistry.isRegistered(nom));
	}

	/** SocketFerme : ferme la socket nommée (erreur si elle n'existe pas). */
	public static WDBooleen socketFerme(String nom)
	{
		try
		{
			ConnectionRegistry.close(nom);
			return new WDBooleen(true);
		}
		catch (ConnectionException e)
		{
			// Closing an unknown name raises an error with the registry's message and returns
			// false.
			WDErreurManager.declencherErreur(e.getMessage());
			return new WDBooleen(false);
		}
	}
}
