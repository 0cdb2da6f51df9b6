package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.net.WifiConnectionManager;
import fr.pcsoft.wdjava.net.WifiException;

public class WDAPIWiFi
{

	  private static final String[] csModuleNames = { decode(toChars("")),
                                                             decode(toChars("")),
                                                             decode(toChars("")),
                                                             decode(toChars("")),
                                                             decode(toChars("")),
                                                             decode(toChars("")),
                                                             decode(toChars("")),
                                                             decode(toChars("")) };

	/**
	 * Récupère l'état du WiFi et le transmet à la procédure indiquée.<br>
	 * @param SRC
	 *            Procédure à appeler.<br>
	 */
	public static void wifiEtat(final CallbackSource SRC)
	{
		// Contexte standard du traitement d'un callback d'événement
		WDContexte contexte = ContexteGestionnaire.ouvrirContexte(csModuleNames[0], true);
		try
		{
			WifiConnectionManager.setCallback(SRC);
		}
		catch( WifiException e )
		{
			WDErreurManager.traiterErreur( contexte, e.getMessage(), e.getDetails() );
		}
		finally
		{
			contexte.liberer();
		}
	}

	/**
	 * Retourne des informations sur la connexion WiFi.<br>
	 * Retourne "" en cas d'erreur.<br>
	 * @param op
	 *            Informations demandées.<br>
	 */
	public static WDChaine wifiInfoConnexion(int op)
	{
		// Contexte standard des appels de méthode de classe
		WDContexte contexte = ContexteGestionnaire.ouvrirContexte(csModuleNames[4], true);
		try {
			return new WDChaine(WifiConnectionManager.getConnectionDetails( op ) );
		}  catch (WifiException e) {
			WDErreurManager.traiterErreur( contexte, e.getMessage(), e.getDetails() );
			return new WDChaine( "" );
		}finally {
			contexte.liberer();
		}


	}

	public static WDChaine wifiInfoConnexion()
	{
		return wifiInfoConnexion(63);
	}

	/**
	 * Active ou désactive le Wifi.<br>
	 * Retourne -1 en cas d'erreur.
	 */
	public static WDEntier4 wifiActive(boolean ETAT)
	{

		// Contexte standard des appels de méthode de classe
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecPermission(csModuleNames[5], 32 + 32+1,-1, AndroidVersion.PIE.getNumero());
		try {
			return new WDEntier4(WifiConnectionManager.setWifiState(ETAT) );
		}catch (WifiException e) {
			WDErreurManager.traiterErreur( contexte, e.getMessage(), e.getDetails() );
			return new WDEntier4(-1);
		}finally {
			contexte.liberer();
		}
	}


	public static WDEntier4 wifiActive()
	{
		return wifiActive(true);
	}

	/**
	 * Retourne l'état du Wifi.<br>
	 * -1 en cas d'erreur<br>
	 */
	public static WDEntier4 wifiEtat()
	{
		// Contexte standard des appels de méthode de classe
		WDContexte contexte = ContexteGestionnaire.ouvrirContexte(csModuleNames[0], true);
		try {
			return new WDEntier4(WifiConnectionManager.getWifiState2() );
		}catch ( WifiException e) {
			WDErreurManager.traiterErreur( contexte, e.getMessage(), e.getDetails() );
			return new WDEntier4(-1);
		}finally {
			contexte.liberer();
		}
	}

	/**
	 * Connecte le Wifi au réseau SSID avec le mot de passe PASS.<br>
	 * Retourne Vrai si la connexion est lancée, Faux en cas d'erreur.<br>
	 */
	public static WDBooleen wifiConnecte(String SSID,String PASS)
	{
		// Contexte standard des appels de méthode de classe
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecPermission(csModuleNames[1],32 + 32+1,-1, AndroidVersion.PIE.getNumero());
		try {
			WifiConnectionManager.connect(SSID,PASS);
			return new WDBooleen( true );
		}catch (WifiException e) {
			WDErreurManager.traiterErreur( contexte, e.getMessage(), e.getDetails() );
			return new WDBooleen( false );
		}finally {
			contexte.liberer();
		}
	}

	public static WDBooleen wifiConnecte(String SSID)
	{
		return wifiConnecte(SSID, "");
	}

	public static WDBooleen wifiConnecte()
	{
		return wifiConnecte("", "");
	}

	/**
	 * Retourne la liste des réseaux Wifi.<br>
	 */
	public static WDChaine wifiListeReseau()
	{
		// Contexte standard des appels de méthode de classe
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecPermission(csModuleNames[6], 32 +32+1,-1, AndroidVersion.PIE.getNumero());
		try {
			return new WDChaine( WifiConnectionManager.listNetworks()
					);
		}catch (WifiException e) {
			WDErreurManager.traiterErreur( contexte, e.getMessage(), e.getDetails() );
			return new WDChaine( "" );
		}finally {
			contexte.liberer();
		}
	}

	/**
	 * Supprime le réseau SSID.<br>
	 * Retourne Vrai en cas de succès, Faux en cas d'erreur.<br>
	 */
	public static WDBooleen wifiSupprimeReseau(String SSID)
	{
		// Contexte standard des appels de méthode de classe
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecPermission(csModuleNames[3],32 + 32+1,-1, AndroidVersion.PIE.getNumero());
		try {
               WifiConnectionManager.removeNetwork(SSID);
			return new WDBooleen( true );
		}catch (WifiException e) {
			WDErreurManager.traiterErreur( contexte, e.getMessage(), e.getDetails() );
			return new WDBooleen( false );
		}finally {
			contexte.liberer();
		}
	}

	/**
	 * Ajoute un réseau au Wifi.<br>
	 * Retourne une chaine décrivant le réseau ajouté, "" en cas d'erreur.<br>
	 */
	public static WDChaine wifiAjouteReseau(String SSID,String BSSID,String CAPA,String PASS,boolean BOL_HIDE)
	{
		// Contexte standard des appels de méthode de classe
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecPermission(csModuleNames[2], 32 + 32+1,-1, AndroidVersion.PIE.getNumero());
		try {
			return new WDChaine( WifiConnectionManager.addNetwork( SSID, BSSID, CAPA, PASS, BOL_HIDE) );

		}catch (WifiException e) {
			WDErreurManager.traiterErreur( contexte, e.getMessage(), e.getDetails() );
			return new WDChaine( "" );
		}finally {
			contexte.liberer();
		}


	}
	public static WDChaine wifiAjouteReseau(String SSID,String BSSID,String CAPA,String PASS)
	{
		return wifiAjouteReseau(SSID, BSSID, CAPA, PASS, false);
	}
	public static WDChaine wifiAjouteReseau(String SSID,String BSSID,String CAPA)
	{
		return wifiAjouteReseau(SSID, BSSID,CAPA,"", false);
	}
	/**
	 * Renvoie une chaine décrivant les points d'accès détectés pendant l'intervalle de temps indiqué.<br>
	 */

	public static WDChaine wifiDetectePointAcces()
	{
		return wifiDetectePointAcces(null);
	}
		public static WDChaine wifiDetectePointAcces(WDObjet INTERVAL)
		{
		// Contexte standard des appels de méthode de classe
		WDContexte contexte = ContexteGestionnaire.ouvrirContexte(csModuleNames[7], true);
		try {
			return new WDChaine( WifiConnectionManager.scan( DataConverter.getIntValue(  INTERVAL, DureeUnit.CENTISECOND) ) );

		}catch (WifiException e) {
			WDErreurManager.traiterErreur( contexte, e.getMessage(), e.getDetails() );
			return new WDChaine();
		}finally {
			contexte.liberer();
		}
	}
    private static String decode(char [] tabChar)
    {
        int n = tabChar.length;
        String result="";
        for(int nVar=0; n>nVar; nVar++)
        {
            switch(nVar%5)
            {
                case 0:result+=(char)(tabChar[nVar]^(char)78);break;
                case 1:result+=(char)(tabChar[nVar]^(char)20);break;
                case 2:result+=(char)(tabChar[nVar]^(char)105);break;
                case 3:result+=(char)(tabChar[nVar]^(char)120);break;
                case 4:result+=(char)(tabChar[nVar]^(char)71);break;
            }
        }
        return result.intern();
    }
    private static char [] toChars(String str)
    {
        char [] tab=str.toCharArray();
        if(tab.length==1)
        {
            tab[0]=(char)(tab[0]^(char)71);
        }
        return tab;
    }
}
