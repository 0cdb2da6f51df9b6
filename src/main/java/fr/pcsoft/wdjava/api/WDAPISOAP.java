package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.net.http.WDHTTPRequete;
import fr.pcsoft.wdjava.ws.WDWSClientJNI;
import fr.pcsoft.wdjava.ws.WDWSManager;
import fr.pcsoft.wdjava.ws.WDXSDEntiteJNI;

/**
 * API de gestion SOAP
 */
public class WDAPISOAP {
	/**
	 * Chaînes nécessaires au fonctionnement des procédures d'API de gestion de SOAP.
	 */
	private final static String[] STR_SOAP_API = {
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars(""))
	};

	/**
	 * Ajoute une entête particulière sur un client Web Service
	 * 
	 * @param _wdClient Client WebService sur lequel il faut ajouter une entête.
	 * @param _wdHeader Nœud XSD correspondant au nœud à ajouter comme entête.
	 */
	public static void soapAjouteEntete(WDObjet _wdClient, WDObjet _wdHeader) {		  
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SOAP_API[0],16);
		try {
			WDWSManager.addHeader(checkWsClient(_wdClient), checkXsdEntite(_wdHeader));
		}
		catch(ExecutionListener erreur) {
			WDErreurManager.gererErreur(erreur);
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Ajoute une entête particulière sur un client Web Service
	 * 
	 * @param _wdClient Client WebService sur lequel il faut ajouter une entête.
	 * @param _wsHeaderName Nom du nœud à ajouter comme entête. 
	 * @param _wsHeaderValue Valeur associée au nœud à ajouter comme entête.
	 * @param _namespace Espace de nommage du nœud à ajouter comme entête. 
	 */
	public static void soapAjouteEntete(WDObjet _wdClient, String _wsHeaderName, WDObjet _wsHeaderValue, String _namespace) {		  
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SOAP_API[0],16);
		try {
			WDWSManager.addHeader(checkWsClient(_wdClient), _wsHeaderName, _wsHeaderValue, _namespace);
		}
		catch(ExecutionListener erreur) {
			WDErreurManager.gererErreur(erreur);
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Ajoute un attribut sur un nœud
	 * 
	 * @param _wdXsdEntite Nœud sur lequel il faut ajouter un attribut.
	 * @param _wsAttributName Nom de l'attribut à ajouter.
	 * @param _wsAttributValue Valeur de l'attribut à ajouter.
	 */
	public static void soapAjouteAttribut(WDObjet _wdXsdEntite, String _wsAttributName, String _wsAttributValue) {		  
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SOAP_API[1],16);
		try {
			WDWSManager.addAttribute(checkXsdEntite(_wdXsdEntite), _wsAttributName, _wsAttributValue);
		}
		catch(ExecutionListener erreur) {
			WDErreurManager.gererErreur(erreur);
		}
		finally {
			contexte.fermer();
		}
	}
	
	/**
	 * Génère la requête HTTP dont le corps est un appel à un Web Service. 
	 * 
	 * @param _wdCallback Wrapper d'appel à une procédure WL ciblée par le client  WebService.
	 * @return The requête HTTP.	 
	 */
	public static WDObjet soapVersHTTP(CallbackSource _wdCallback) {
		return soapVersHTTP(_wdCallback, new WDObjet[0]);
	}

	/**
	 * Génère la requête HTTP dont le corps est un appel à un Web Service. 
	 * 
	 * @param _wdCallback Wrapper d'appel à une procédure WL ciblée par le client  WebService.
	 * @param params Paramètres à passer à la procédure WL
	 * @return The requête HTTP.	 
	 */
	public static WDObjet soapVersHTTP(CallbackSource _wdCallback, WDObjet params[]) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SOAP_API[2],16);
		try {
			return WDWSManager.buildHTTPRequest(_wdCallback.toString(),params);
		}
		catch(ExecutionListener erreur) {
			WDErreurManager.gererErreur(erreur);
			return new WDHTTPRequete(erreur.getErreur());
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Retourne l'enveloppe SOAP correspondant à une opération
	 * 
	 * @param _wdCallback Wrapper d'appel à une procédure WL ciblée par le client  WebService.
	 * @return The enveloppe SOAP.	 
	 */
	public static WDObjet soapPrepare(CallbackSource _wdCallback) {
		return soapPrepare(_wdCallback, new WDObjet[0]);
	}

	/**
	 * Retourne l'enveloppe SOAP correspondant à une opération
	 * 
	 * @param _wdCallback Wrapper d'appel à une procédure WL ciblée par le client  WebService.
	 * @param params Paramètres à passer à la procédure WL
	 * @return The enveloppe SOAP.	 
	 */
	public static WDObjet soapPrepare(CallbackSource _wdCallback, WDObjet params[]) {
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SOAP_API[7],16);
		try {
			return new WDBuffer(WDWSManager.buildSOAPRequest(_wdCallback.toString(), params));
		}
		catch(ExecutionListener erreur) {
			WDErreurManager.gererErreur(erreur);
			return new WDBuffer();
		}
		finally {
			contexte.fermer();
		}
	}

	/**
	 * Récupère la valeur un nœud avec l'entête avec le nom donné du client Web Service.
	 * 
	 * @param _wdClient Client Web Service.
	 * @param _wdHeaderName Nom du nœud.
	 * @return Le nœud XSD correspondant.	 
	 */
	public static WDObjet soapRecupereEntete(WDObjet _wdClient, String _wdHeaderName) {	
	WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs(STR_SOAP_API[0],16);
		try {
			return WDWSManager.getHeader(checkWsClient(_wdClient), _wdHeaderName);
		}
		catch(ExecutionListener erreur) {
			WDErreurManager.gererErreur(erreur);
			return new WDXSDEntiteJNI(erreur.getErreur());
		}
		finally {
			contexte.fermer();
		}
	}
	
	private static WDWSClientJNI checkWsClient(WDObjet _wsClient) {
		WDWSClientJNI client = _wsClient!=null ? _wsClient.checkType(WDWSClientJNI.class) : null;

		if (client==null) {
			WDErreurManager.genererErreur(new String[] {
					MessageFormatter.formater(STR_SOAP_API[5],String.valueOf(1)),
					MessageFormatter.formater(STR_SOAP_API[4],_wsClient!=null ? _wsClient.getNomType() : "",MessageFormatter.getMessage(STR_SOAP_API[3], new String[]{}))
			});
		}
		
		return client;
	}

	private static WDXSDEntiteJNI checkXsdEntite(WDObjet _wsXsdEntite) {
		WDXSDEntiteJNI entite = _wsXsdEntite!=null ? _wsXsdEntite.checkType(WDXSDEntiteJNI.class) : null;

		if (entite==null) {
			WDErreurManager.genererErreur(new String[] {
					MessageFormatter.formater(STR_SOAP_API[5],String.valueOf(1)),
					MessageFormatter.formater(STR_SOAP_API[4],_wsXsdEntite!=null ? _wsXsdEntite.getNomType() : "",MessageFormatter.getMessage(STR_SOAP_API[6], new String[]{}))
			});
		}
		
		return entite;
	}

	/**
	 * Déchiffre une chaîne masquée par un XOR à clé cyclique.
	 */
	private static String decodeString(char[] p_bytStr)
	{
		int i=0,j;

		j=p_bytStr.length;

		while(j>i)
		{
			switch(i%5)
			{
				case 0: p_bytStr[i]^=106;break;
				case 1: p_bytStr[i]^=85;break;
				case 2: p_bytStr[i]^=121;break;
				case 3: p_bytStr[i]^=14;break;
				default: p_bytStr[i]^=41;break;
			}
			i++;
		}
		return new String(p_bytStr).intern();
	}

	private static char[] stringToChars(String s)
	{
	  char[] chars=s.toCharArray();
	  if( chars.length==1 )
	  {
		chars[0]= (char)(chars[0]^41);
	  }
	  return chars;
	 }
}
