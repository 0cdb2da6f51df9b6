package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.ftp.FtpManager;

/**
 * Ensemble de fonctions FTP.<br/>
 */
public class WDAPIFtp
{
	private static final String[] CHAINES = {
      xorDecode( prepareChars("") ), xorDecode( prepareChars("") ), xorDecode( prepareChars("") ), xorDecode( prepareChars("") ),
      xorDecode( prepareChars("") ), xorDecode( prepareChars("") ), xorDecode( prepareChars("") ), xorDecode( prepareChars("") ),
      xorDecode( prepareChars("") ), xorDecode( prepareChars("") ), xorDecode( prepareChars("") ), xorDecode( prepareChars("") ),
      xorDecode( prepareChars("") ), xorDecode( prepareChars("") ), xorDecode( prepareChars("") ), xorDecode( prepareChars("") ),
      xorDecode( prepareChars("") ), xorDecode( prepareChars("") ), xorDecode( prepareChars("") )
      
    };
   
    private static char[] prepareChars(String chaine)
    {
      char[] chars = chaine.toCharArray();
      if (chars.length == 1)
        chars[0] ^= 24;
      return chars;
    }
   
    // Décode les caractères par XOR avec une clé cyclique de 5 valeurs
    private static String xorDecode(char[] chars)
    {
      int length = chars.length;
      for (int index = 0; length > index; index++) 
      {
        char c = chars[index];
        int position = index % 5;
        chars[index] = (char) (c ^ (position != 0 ? (position != 1 ? (position != 2 ? (position != 3 ? 24 : 73) : 101) : 30) : 17));
      }
      return new String(chars).intern();
    }

	/**
	 * Ouvre une session FTP.<br/>
	 * Le paramètre option n'est pas transmis : un délai de 20 secondes est utilisé.
	 *
	 * @param adresse
	 *          Adresse FTP
	 * @param utilisateur
	 *          Nom de l'utilisateur désiré
	 * @param MotDePasse
	 *          Mot de passe associé
	 * @return Identifiant de la nouvelle session FTP
	 */
	public static WDObjet ftpConnecte(String adresse, String utilisateur, String MotDePasse, int retourSiErreur,
			int TempsMaxConnexion, int option, String sourceCertificatSSL)
	{
		return ftpConnecte(adresse, utilisateur, MotDePasse, retourSiErreur, TempsMaxConnexion, new WDEntier4(20), sourceCertificatSSL, "");
	}

	/**
	 * Ouvre une session FTP.
	 *
	 * @param adresse
	 *          Adresse FTP
	 * @param utilisateur
	 *          Nom de l'utilisateur désiré
	 * @param MotDePasse
	 *          Mot de passe associé
	 * @param ModeConnexionSSL
	 *          Valeur convertie en secondes
	 * @return Identifiant de la nouvelle session FTP, ou la valeur d'erreur si une erreur survient
	 */
	public static WDObjet ftpConnecte(String adresse, String utilisateur, String MotDePasse, int retourSiErreur,
			int TempsMaxConnexion, WDObjet ModeConnexionSSL, String sourceCertificatSSL, String CleCertificatSSL)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[6]);
		
		try
		{
			return new WDEntier4(FtpManager.openSession( adresse, utilisateur, MotDePasse, retourSiErreur, TempsMaxConnexion,
					DataConverter.getIntValue(ModeConnexionSSL, DureeUnit.SECOND), sourceCertificatSSL, CleCertificatSSL ));
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDEntier4(e.getIndex());
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Recherche la date de création d'un fichier.
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param nomFichier
	 *          Nom du fichier
	 * @return Date de la création
	 */
	public static WDObjet ftpDate(int IdentSession, String nomFichier, int identifiant)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[8]);
		
		try
		{
			return new WDChaine(FtpManager.getDate(IdentSession, nomFichier, identifiant));
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDChaine(e.getLabel());
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Renvoie la liste des fichiers dans un répertoire FTP.<br/>
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param NomRepertoire
	 *          Nom du répertoire à lister
	 * @param TableauFichier
	 *          Destination de la liste des fichiers
	 * @param Option
	 *          Option de listage
	 * @param detail
	 *          Détail de la récupération
	 * @return Nombre de fichiers listés, 0 si une erreur survient
	 */
	public static WDObjet ftpListeFichier(int IdentSession, String NomRepertoire, CallbackSource TableauFichier,
			int Option, WDObjet detail)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[4]);
		
		try
		{
			return new WDEntier4(FtpManager.listFiles(IdentSession, NomRepertoire, TableauFichier, Option, detail));
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDEntier4(0);
		}
		finally
		{
			ec.fermer();
		}
	}

	public static WDObjet ftpListeFichier(int IdentSession, String NomRepertoire, CallbackSource TableauFichier)
	{
		return ftpListeFichier(IdentSession, NomRepertoire, TableauFichier, 3, null);
	}

	public static WDObjet ftpListeFichier(int IdentSession, String NomRepertoire, CallbackSource TableauFichier, int Option)
	{
		return ftpListeFichier(IdentSession, NomRepertoire, TableauFichier, Option, null);
	}

	/**
	 * Renvoie la date et l'heure d'un fichier ou d'un répertoire d'un serveur FTP.<br/>
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param NomFichier
	 *          Nom du fichier ou répertoire
	 * @return Date et heure du fichier
	 */
	public static WDObjet ftpDateHeure(int IdentSession, String NomFichier, int optionDroit)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[8]);
		
		try
		{
			return new WDChaine(FtpManager.getDateTime(IdentSession, NomFichier, optionDroit));
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDChaine(e.getLabel());
		}
		finally
		{
			ec.fermer();
		}
	}

	public static WDObjet ftpDateHeure(int IdentSession)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[18]);
		
		try
		{
			return new WDChaine(FtpManager.getDateTimeAtCursor(IdentSession));
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDChaine(e.getLabel());
		}
		finally
		{
			ec.fermer();
		}
	}

	public static WDObjet ftpDateHeure(int IdentSession, String NomFichier)
	{
		return ftpDateHeure(IdentSession, NomFichier, 0);
	}

	/**
	 * Permet de connaître le nom du répertoire courant de la session FTP.<br/>
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @return Nom du répertoire courant
	 */
	public static WDObjet ftpRepEnCours(int IdentSession)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[14]);
		
		try
		{
			return new WDChaine(FtpManager.getCurrentDirectory(IdentSession));
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDChaine(e.getLabel());
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Ferme une session FTP.
	 *
	 * @param NomSession
	 *          Identifiant de la session FTP
	 * @return Booléen<br/>faux si une erreur survient
	 */
	public static WDObjet ftpDeconnecte(int NomSession)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[17]);
		
		try
		{
			FtpManager.closeSession(NomSession);
			return new WDBooleen(true);
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDBooleen(false);
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Renvoie l'attribut du fichier courant.
	 *
	 * @return Chaîne
	 */
	public static WDObjet ftpAttribut()
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[16]);
		
		try
		{
			return new WDChaine(FtpManager.getCursorAttribute());
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDChaine(e.getLabel());
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Lit la taille d'un fichier FTP.<br/>
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param NomFichier
	 *          Nom du fichier
	 * @return Taille du fichier
	 */
	public static WDObjet ftpTaille(int IdentSession, String NomFichier)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[11]);
		
		try
		{
			return new WDEntier8(FtpManager.getFileSize(IdentSession, NomFichier));
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDEntier8(e.getTimestamp());
		}
		finally
		{
			ec.fermer();
		}
	}

	public static WDObjet ftpFichierExiste(int IdentSession, String NomFichier)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[13]);
		
		try
		{
			return new WDBooleen(FtpManager.fileExists(IdentSession, NomFichier));
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDBooleen(e.getBooleanValue());
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Fournit le nom du fichier désigné par le curseur FTP.<br/>
	 *
	 * @return Chaîne<br/>Nom du fichier courant indiqué par le curseur
	 */
	public static WDObjet ftpNom()
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[1]);
		
		try
		{
			return new WDChaine(FtpManager.getCursorFileName());
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDChaine(e.getLabel());
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Lit la taille du fichier courant.<br/>
	 *
	 * @return Taille du fichier
	 */
	public static WDObjet ftpTaille()
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[11]);
		
		try
		{
			return new WDEntier8(FtpManager.getCursorFileSize());
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDEntier8(e.getTimestamp());
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Envoie un fichier à l'aide d'une session FTP.<br/>
	 * Si fichier est une valeur numérique, elle est utilisée comme droits du fichier.
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param NomFichErr
	 *          Nom du fichier source
	 * @param NomFichZip
	 * @param fichier
	 * @return Booléen<br/>Vrai si l'opération s'est bien déroulée, sinon faux
	 */
	public static WDObjet ftpEnvoie(int IdentSession, String NomFichErr, String NomFichZip, CallbackSource fichier)
	{
		if( fichier instanceof WDObjet )
		{
			WDObjet wdo = (WDObjet) fichier;
			if( wdo.checkType(NumericValue.class) != null )
				return ftpEnvoie(IdentSession, NomFichErr, NomFichZip, null, wdo.getInt());
		}

		return ftpEnvoie(IdentSession, NomFichErr, NomFichZip, fichier, 0);
	}
	/**
	 * Envoie un fichier à l'aide d'une session FTP.<br/>
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param NomFichErr
	 *          Nom du fichier source
	 * @param NomFichZip
	 * @param fichier
	 * @param DroitFichier
	 *          Droits du fichier
	 * @return Booléen<br/>Vrai si l'opération s'est bien déroulée, sinon faux
	 */
	public static WDObjet ftpEnvoie(int IdentSession, String NomFichErr, String NomFichZip, CallbackSource fichier,
			int DroitFichier)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[5]);
		
		try
		{
			FtpManager.upload(IdentSession, NomFichErr, NomFichZip, fichier, DroitFichier);
			return new WDBooleen(true);
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDBooleen(false);
		}
		finally
		{
			ec.fermer();
		}
	}

	public static WDObjet ftpEnvoie(int IdentSession, String NomFichErr, String NomFichZip)
	{
		return ftpEnvoie(IdentSession, NomFichErr, NomFichZip, null, 0);
	}

	/**
	 * Renvoie l'attribut d'un fichier.
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param NomFichier
	 *          Nom du fichier
	 * @return Chaîne
	 */
	public static WDObjet ftpAttribut(int IdentSession, String NomFichier)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[16]);
		
		try
		{
			return new WDChaine(FtpManager.getAttribute(IdentSession, NomFichier));
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDChaine(CHAINES[15]);
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Change le répertoire de travail FTP courant.
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param RepertoireFTP
	 *          Nom du nouveau répertoire FTP à accéder
	 * @return Booléen<br/> Vrai si l'opération s'est bien déroulée<br/> Sinon faux
	 */
	public static WDObjet ftpRepEnCours(int IdentSession, String RepertoireFTP)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[14]);
		
		try
		{
			FtpManager.changeDirectory(IdentSession, RepertoireFTP);
			return new WDBooleen(true);
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDBooleen(false);
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Crée un nouveau répertoire FTP.
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param NomRepertoire
	 *          Nom du répertoire à créer
	 * @return Booléen<br/>Vrai si l'opération s'est bien déroulée<br/>Sinon faux
	 */
	public static WDObjet ftpRepCree(int IdentSession, String NomRepertoire)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[0]);

		try
		{
			FtpManager.createDirectory(IdentSession, NomRepertoire);
			return new WDBooleen(true);
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDBooleen(false);
		}
		finally
		{
			ec.fermer();
		}
	}

	public static WDBooleen ftpRepSupprime(int IdentSession, String NomRepertoire)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[10]);

		try
		{
			FtpManager.removeDirectory(IdentSession, NomRepertoire);
			return new WDBooleen(true);
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDBooleen(false);
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Recherche l'heure de création d'un fichier.
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param nomFichier
	 *          Nom du fichier
	 * @return Heure de création du fichier
	 */
	public static WDObjet ftpHeure(int IdentSession, String nomFichier, int optionDroit)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[2]);
		
		try
		{
			return new WDChaine(FtpManager.getTime(IdentSession, nomFichier, optionDroit));
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDChaine(e.getLabel());
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Supprime un fichier d'une session FTP.<br/>
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param NomFichier
	 *          Nom du fichier à supprimer
	 * @return Booléen<br/>Vrai si l'opération s'est bien déroulée,<br/>Sinon faux
	 */
	public static WDBooleen ftpSupprimeFichier(int IdentSession, String NomFichier)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[3]);
		
		try
		{
			FtpManager.deleteFile(IdentSession, NomFichier);
			return new WDBooleen(true);
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDBooleen(false);
		}
		finally
		{
			ec.fermer();
		}
	}

	public static WDBooleen ftpRenommeFichier(int IdentSession, String NomFichier, String NouveauNom)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[12]);
		
		try
		{
			FtpManager.renameFile(IdentSession, NomFichier, NouveauNom);
			return new WDBooleen(true);
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDBooleen(false);
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Ouvre une session FTP.
	 *
	 * @param adresse
	 *          Adresse FTP
	 * @param utilisateur
	 *          Nom de l'utilisateur désiré
	 * @param MotDePasse
	 *          Mot de passe associé
	 * @return Identifiant de la nouvelle session FTP
	 */
	public static WDObjet ftpConnecte(String adresse, String utilisateur, String MotDePasse, int retourSiErreur,
			int TempsMaxConnexion)
	{
		return ftpConnecte(adresse, utilisateur, MotDePasse, retourSiErreur, TempsMaxConnexion, new WDEntier4(20), "", "");
	}

	/**
	 * Ouvre une session FTP.<br/>
	 * Le paramètre option n'est pas transmis : un délai de 20 secondes est utilisé.
	 */
	public static WDObjet ftpConnecte(String adresse, String utilisateur, String MotDePasse, int retourSiErreur,
			int TempsMaxConnexion, int option)
	{
		return ftpConnecte(adresse, utilisateur, MotDePasse, retourSiErreur, TempsMaxConnexion, new WDEntier4(20), "", "");
	}

	/**
	 * Recherche la date de création du fichier courant.<br/>
	 *
	 * @return Date de la création
	 */
	public static WDObjet ftpDate()
	{
		return ftpDate(0);
	}

	/**
	 * Envoie une commande à une session FTP.<br/>
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param Commande
	 *          Commande FTP à envoyer
	 * @param Parametre
	 *          Paramètre associé à la commande
	 * @param donnee
	 * @param DroitFichier
	 * @param repertory
	 *          Données binaires transmises, ou null
	 * @return Booléen<br/>Vrai si l'opération s'est bien déroulée, sinon faux
	 */
	public static WDObjet ftpCommande(int IdentSession, String Commande, WDObjet Parametre, WDObjet donnee, int DroitFichier, WDObjet repertory)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[7]);
		
		try
		{
			FtpManager.sendCommand(IdentSession, Commande, Parametre, donnee, DroitFichier,
			      repertory != null ? repertory.getDonneeBinaire() : null);
			return new WDBooleen(true);
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDBooleen(false);
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Recherche l'heure de création d'un fichier.
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param nomFichier
	 *          Nom du fichier
	 * @return Heure de création du fichier
	 */
	public static WDObjet ftpHeure(int IdentSession, String nomFichier)
	{
		return ftpHeure(IdentSession, nomFichier, 0);
	}

	public static WDObjet ftpRecupere(int IdentSession, String NomFichErr, String NomFichZip, CallbackSource fichier,
			int DroitFichier)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[9]);
		
		try
		{
			FtpManager.download(IdentSession, NomFichErr, NomFichZip, fichier, DroitFichier);
			return new WDBooleen(true);
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDBooleen(false);
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Récupère un fichier depuis une session FTP.<br/>
	 * Si fichier est une valeur numérique, elle est utilisée comme droits du fichier.
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param NomFichErr
	 *          Nom du fichier source
	 * @param NomFichZip
	 * @param fichier
	 * @return Booléen<br/>Vrai si l'opération s'est bien déroulée, sinon faux
	 */
	public static WDObjet ftpRecupere(int IdentSession, String NomFichErr, String NomFichZip, CallbackSource fichier)
	{
		if( fichier instanceof WDObjet )
		{
			WDObjet wdo = (WDObjet) fichier;
			if( wdo.checkType(NumericValue.class) != null )
				return ftpRecupere(IdentSession, NomFichErr, NomFichZip, null, wdo.getInt());
		}
		
		return ftpRecupere(IdentSession, NomFichErr, NomFichZip, fichier, 0);
	}

	/**
	 * Recherche la date de création du fichier courant.
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @return Date de la création
	 */
	public static WDObjet ftpDate(int IdentSession)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[8]);
		
		try
		{
			return new WDChaine(FtpManager.getDateAtCursor(IdentSession));
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDChaine(e.getLabel());
		}
		finally
		{
			ec.fermer();
		}
	}

	/**
	 * Recherche la date de création d'un fichier.
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param nomFichier
	 *          Nom du fichier
	 * @return Date de la création
	 */
	public static WDObjet ftpDate(int IdentSession, String nomFichier)
	{
		return ftpDate(IdentSession, nomFichier, 0);
	}

	/**
	 * Transmet une commande à un serveur FTP.<br/>
	 *
	 * @return Booléen<br/>Vrai si l'opération s'est bien déroulée, sinon faux
	 */
	public static WDObjet ftpCommande(int IdentSession, String Commande, WDObjet Parametre, WDObjet donnee, int DroitFichier)
	{
		return ftpCommande(IdentSession, Commande, Parametre, donnee, DroitFichier, null);
	}

	public static WDObjet ftpCommande(int IdentSession, String Commande, WDObjet Parametre, WDObjet donnee)
	{
		return ftpCommande(IdentSession, Commande, Parametre, donnee, 0, null);
	}

	public static WDObjet ftpCommande(int IdentSession, String Commande, WDObjet Parametre)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[7]);
		
		try
		{
			FtpManager.executeCommand(IdentSession, Commande, Parametre);
			return new WDBooleen(true);
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDBooleen(false);
		}
		finally
		{
			ec.fermer();
		}
	}

	public static WDObjet ftpCommande(int IdentSession, String Commande)
	{
		return ftpCommande(IdentSession, Commande, new WDChaine());
	}

	public static WDObjet ftpHeure(int IdentSession)
	{
		WDContexte ec = ContexteGestionnaire.ouvrir(CHAINES[2]);
		
		try
		{
			return new WDChaine(FtpManager.getTimeAtCursor(IdentSession));
		}
		catch (ExecutionListener e)
		{
			WDErreurManager.traiterErreur(e);
			return new WDChaine(e.getLabel());
		}
		finally
		{
			ec.fermer();
		}
	}

	public static WDObjet ftpHeure()
	{
		return ftpHeure(0);
	}

	/**
	 * Ouvre une session FTP.
	 *
	 * @param adresse
	 *          Adresse FTP
	 * @param utilisateur
	 *          Nom de l'utilisateur désiré
	 * @param MotDePasse
	 *          Mot de passe associé
	 * @return Identifiant de la nouvelle session FTP
	 */
	public static WDObjet ftpConnecte(String adresse, String utilisateur, String MotDePasse)
	{
		return ftpConnecte(adresse, utilisateur, MotDePasse, -1, 1, new WDEntier4(20), "", "");
	}

	/**
	 * Renvoie la date et l'heure du fichier courant.<br/>
	 *
	 * @return Date et heure du fichier
	 */
	public static WDObjet ftpDateHeure()
	{
		return ftpDateHeure(0);
	}

	/**
	 * Ouvre une session FTP.
	 *
	 * @param adresse
	 *          Adresse FTP
	 * @param utilisateur
	 *          Nom de l'utilisateur désiré
	 * @return Identifiant de la nouvelle session FTP
	 */
	public static WDObjet ftpConnecte(String adresse, String utilisateur)
	{
		return ftpConnecte(adresse, utilisateur, "", -1, 1, new WDEntier4(20), "", "");
	}

	/**
	 * Ouvre une session FTP.
	 *
	 * @param adresse
	 *          Adresse FTP
	 * @param utilisateur
	 *          Nom de l'utilisateur désiré
	 * @param MotDePasse
	 *          Mot de passe associé
	 * @return Identifiant de la nouvelle session FTP
	 */
	public static WDObjet ftpConnecte(String adresse, String utilisateur, String MotDePasse, int retourSiErreur)
	{
		return ftpConnecte(adresse, utilisateur, MotDePasse, retourSiErreur, 1, new WDEntier4(20), "", "");
	}

	/**
	 * Ouvre une session FTP.
	 *
	 * @param adresse
	 *          Adresse FTP
	 * @return Identifiant de la nouvelle session FTP
	 */
	public static WDObjet ftpConnecte(String adresse)
	{
		return ftpConnecte(adresse, "", "", -1, 1, new WDEntier4(20), "", "");
	}

	/**
	 * Récupère un fichier depuis une session FTP.<br/>
	 *
	 * @param IdentSession
	 *          Identifiant de la session FTP
	 * @param NomFichErr
	 *          Nom du fichier source
	 * @param NomFichZip
	 * @return Booléen<br/>Vrai si l'opération s'est bien déroulée, sinon faux
	 */
	public static WDObjet ftpRecupere(int IdentSession, String NomFichErr, String NomFichZip)
	{
		return ftpRecupere(IdentSession, NomFichErr, NomFichZip, null, 0);
	}
}
