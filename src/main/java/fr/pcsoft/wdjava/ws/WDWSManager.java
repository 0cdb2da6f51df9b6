/*
 * Static registry for web services that maps WSDL names to URLs and keeps one client per WSDL and
 * service pair. It also forwards request building and header handling to native functions through
 * WDJNIHelper. Loading the class installs MoteurWS before any of these methods can run. All state
 * sits in static maps shared by every caller.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.net.http.WDHTTPRequete;
import fr.pcsoft.wdjava.ws.wsdl.WSDocument;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class WDWSManager
{
	private static final String[] messages = { decodeChars(toCharArrayXor("")), decodeChars(toCharArrayXor("")), decodeChars(toCharArrayXor("")) };

	/**
	 * WSDL name to URL, filled by declarerWebService and read by getWDSLStream.
	 */
	private static final HashMap<String,String> URLWSDL = new HashMap<String,String>(4);
	
	/**
	 * Clients keyed by WSDL name followed by service name; the map is created on the first
	 * getClientWS call.
	 */
	private static HashMap<String,WDWSClientJNI> wsClientCache = null;
	
	private static HashMap<String,SoftReference<WSDocument>> wDocCache = new HashMap<String,SoftReference<WSDocument>>(4);

	static
	{
		// moteur de webservice (remplaçant du moteur natif, stubs/) : installé au chargement du gestionnaire
		fr.pcsoft.wdjava.ws.moteur.MoteurWS.installer();
	}
	
	public static final void declarerWebService(String wsdlName, String wsdlURL)
	{
		DebugAssertLog.assertNotNull(URLWSDL.get(wsdlName), messages[2]);
		// A later declaration for the same name replaces the earlier URL.
		URLWSDL.put(wsdlName,wsdlURL);	
	}
	public static final WDWSClientJNI getClientWS(String wsdlName,String serviceName)
	{
		// The key is the two names joined directly; for example, "meteo" and "Service" give
		// "meteoService".
		String key = wsdlName+""+serviceName;
		WDWSClientJNI wsClient = wsClientCache!=null?wsClientCache.get(key):null;
		// Only the first call for a key creates a client; later calls return the cached instance.
		if (wsClient==null)
		{
			wsClient = new WDWSClientJNI(wsdlName,serviceName);
			if (wsClientCache==null)
			{
				wsClientCache = new HashMap<String,WDWSClientJNI>(4);
			}
			wsClientCache.put(key, wsClient);			
		}
		return wsClient;
	}
	
	/**
	 * Obsolete : signale l'appel et renvoie toujours <code>null</code>.
	 */
	@Deprecated
	public static final WSDocument getDocumentWSDL(String name)
	{
		DebugAssertLog.fail(messages[1]);
		return null;
		
	}
	
	public static WDHTTPRequete buildHTTPRequest(String wsdlName, WDObjet[] args)throws WDJNIException
	{
		// The handle returned by the native call is wrapped in a new WDHTTPRequete, and a native
		// failure propagates as WDJNIException.
		return new WDHTTPRequete(WDJNIHelper.callFunctionForHandle(4,56,wsdlName, args));
	}
	
	public static byte[] buildSOAPRequest(String wsdlName, WDObjet[] args)throws WDJNIException
	{
		// Returns the byte array produced by the native call for the given WSDL name and
		// arguments.
		return WDJNIHelper.callFunctionForBytes(4,48,wsdlName, args);
	}
	
	public static WDXSDEntiteJNI getHeader(WDObjet client,String headerName)throws WDJNIException
	{
		// The header is fetched natively through the client's handle and wrapped in a new
		// WDXSDEntiteJNI.
		return new WDXSDEntiteJNI(WDJNIHelper.callObjectFunctionForHandle(4,47,client.getIdentifiantJNI(), headerName));
	}
	
	public static void addAttribute(WDXSDEntiteJNI task,String operation,String param) throws WDJNIException
	{
		WDJNIHelper.callWithStrings(4,49,task.getIdentifiantJNI(),operation,param);
	}
	
	public static void addHeader(WDWSClientJNI fp,WDXSDEntiteJNI enfant)throws WDJNIException
	{
		// Both addHeader overloads pass the same two codes; this one attaches an existing entity
		// by its handle.
		WDJNIHelper.callWithObjects(10,67,fp.getIdentifiantJNI(), enfant.getIdentifiantJNI());
	}
	
	public static void addHeader(WDWSClientJNI client,String headerName,WDObjet headerValue,String headerInfo) throws WDJNIException
	{
		// This overload sends the header as a name, a value and extra information instead of an
		// entity.
		WDJNIHelper.callWithValue(10,67,client.getIdentifiantJNI(), headerName,headerValue, headerInfo);
	}
	
	public static InputStream getWDSLStream(String name)
	{
		String urlWSDL = URLWSDL.get(name);
		// A declared name is opened through ResourceLoader; an undeclared one raises an error and
		// returns null.
		InputStream stream = urlWSDL!=null?ResourceLoader.openStream(urlWSDL):null;
		if (urlWSDL==null)
		{
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[0],name));
		}
		return stream;
	}
	
	/**
	 * XORs each char with a key that cycles every five positions and interns the result.
	 */
	private  static String decodeChars(char[] data)
	{
	  final int length = data.length;
	  for (int i = 0; i < length; i++)
	  {
	    char x;
	    switch(i % 5)
	    {
	      case 0: x = 40; break;
	      case 1: x = 7; break;
	      case 2: x = 102; break;
	      case 3: x = 73; break;
	      default: x = 32; break;
	    }
	    data[i] = (char)(((int)data[i]) ^ x);
	  }
	  return new String(data).intern();
	}

    private static char[] toCharArrayXor(String s)
    {
        char[] cha = s.toCharArray();
        if(cha.length==1)
        {
	        cha[0] = (char)(((int)cha[0]) ^ 32);
        }
        return cha;	
    }
}
