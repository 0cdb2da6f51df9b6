/*
 * Exposes a web service client whose state lives on the native side, reached through the
 * identifiantJNI handle inherited from WDObjetPOOJNI. Property writes are dispatched by kind:
 * string and integer properties go to typed setters, while the addressing and security properties
 * must be WDWSAddressingJNI or WDWSSecurityJNI objects. Property reads map each property to a
 * native slot index through getPropertyIndex and wrap the result in a script type. Method calls
 * are forwarded by name, either synchronously or with a callback, and native failures go to
 * WDErreurManager.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.annotations.WDTypeInfo;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOOJNI;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * <code>WDWSClientJNI</code> represente un client de webservice gere coté JNI.
 */
@WDTypeInfo("wsClient")
public class WDWSClientJNI extends WDObjetPOOJNI
{
	/**
	 * Message keys built once at class load by toCharArrayXor and then decodeChars; the methods
	 * below use indexes 0 to 4.
	 */
	private static final String[] messages = { decodeChars(toCharArrayXor("")), decodeChars(toCharArrayXor("")), decodeChars(toCharArrayXor("")), decodeChars(toCharArrayXor("")), decodeChars(toCharArrayXor("")) };

	@Override
	public EWDPropriete[] getProprietes()
	{
		return wsCliProp;
	}

	@Override
	public void setProp(EWDPropriete prop, WDObjet value)
	{
		// Object-valued properties are type-checked first, so only the matching JNI wrapper
		// reaches setPropObjet. Any property outside the ten listed ones raises an error.
		switch(prop)
		{
			case PROP_UTILISATEUR:
			case PROP_MOTDEPASSE:
			case PROP_ADRESSE:
			case PROP_PORT:
				setPropString(prop, value.getString());
				break;
			case PROP_IGNOREERREUR:
			case PROP_METHODEHTTP:
			case PROP_AUTHENTIFICATION:
			case PROP_VERSIONHTTP:
				setPropInt(prop, value.getInt());
				break;
			case PROP_WSADDRESSING :
				// checkType yields null when the value is not an addressing object, which leads to
				// the type-mismatch error instead of a store.
				WDWSAddressingJNI addressing = value.checkType(WDWSAddressingJNI.class);	
				if (addressing != null)
				{
					setPropObjet(prop,addressing);	
				}
				else
				{
					WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[3],value.getNomType(),MessageFormatter.getMessage(messages[2])));
				}
				break;
			case PROP_WSSECURITY:
				// Same check as for addressing: a non-security value raises the mismatch error
				// naming the value's type.
				WDWSSecurityJNI security = value.checkType(WDWSSecurityJNI.class);	
				if (security != null)
				{
					setPropObjet(prop,security);
				}
				else
				{	
					WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[3],value.getNomType(),MessageFormatter.getMessage(messages[1])));
				}
				break;
			default:
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[0]));
				break;
		}		
	}

	/*----------------------------------------------------------------------- 
	|                                      0123456789
	|*---------------------------------------------------------------------*/
	public static final EWDPropriete[] wsCliProp = { 
		EWDPropriete.PROP_UTILISATEUR,
		EWDPropriete.PROP_MOTDEPASSE,
		EWDPropriete.PROP_ADRESSE,
		EWDPropriete.PROP_IGNOREERREUR,
		EWDPropriete.PROP_PORT,
		EWDPropriete.PROP_METHODEHTTP,
		EWDPropriete.PROP_AUTHENTIFICATION,
		EWDPropriete.PROP_WSADDRESSING,
		EWDPropriete.PROP_WSSECURITY,
		EWDPropriete.PROP_VERSIONHTTP,
		};	
	

	@Override
	protected int getPropertyIndex(EWDPropriete prop)
	{
		// Indexes follow the order of wsCliProp, from 0 for PROP_UTILISATEUR to 9 for
		// PROP_VERSIONHTTP. getProp passes them to the native getters, so changing a number
		// changes which native slot is read.
		switch(prop)
		{
			case PROP_UTILISATEUR :return 0;
			case PROP_MOTDEPASSE: return 1;
			case PROP_ADRESSE: return 2;
			case PROP_IGNOREERREUR: return 3;
			case PROP_PORT: return 4;
			case PROP_METHODEHTTP: return 5;
			case PROP_AUTHENTIFICATION: return 6;
			case PROP_WSADDRESSING: return 7;
			case PROP_WSSECURITY: return 8;
			case PROP_VERSIONHTTP: return 9;
		}
		// Reached only for a property outside the ten above; 0 is still returned if raiseError
		// comes back.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[0]));
		return 0;
	}
	
	@Override
	public WDObjet getProp(EWDPropriete prop)
	{
		try
		{
			switch(prop)
			{
				case PROP_UTILISATEUR:
				case PROP_MOTDEPASSE:
				case PROP_ADRESSE:
				case PROP_PORT:
					// The slot is read by index and wrapped. For example, PROP_PORT maps to index
					// 4 and comes back as a WDChaine, not as an integer.
					return new WDChaine(WDJNIHelper.getStringProperty(identifiantJNI,getPropertyIndex(prop)));
				case PROP_IGNOREERREUR:
				case PROP_METHODEHTTP:
				case PROP_AUTHENTIFICATION:
				case PROP_VERSIONHTTP: 
					return new WDEntier4(WDJNIHelper.getIntProperty(identifiantJNI,getPropertyIndex(prop)));
				case PROP_WSADDRESSING:
					// Each read wraps the native object handle in a new Java wrapper, so two reads
					// return two distinct objects.
					return new WDWSAddressingJNI(WDJNIHelper.getObjectProperty(identifiantJNI,getPropertyIndex(prop)));
				case PROP_WSSECURITY:
					return new WDWSSecurityJNI(WDJNIHelper.getObjectProperty(identifiantJNI,getPropertyIndex(prop)));
			}
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[0]));
		}
		catch(WDJNIException err)
		{
			// A native failure is raised, and the method falls through to return null.
			WDErreurManager.raiseJNIError(err);
		}
		return null;
	}


	@Override
	public WDObjet invoquerMethode(String nomMethode,WDObjet... vParam)
	{
		try
		{
			// A null native result means the method returns nothing, so a WDVoid carrying the
			// method name is returned instead of null.
			WDObjet res = WDJNIHelper.invokeMethod(identifiantJNI,nomMethode,vParam);
			if (res == null)
			{
				res = new WDVoid(nomMethode);
			}
			return res;
		}
		catch(WDJNIException err)
		{
			// Errors are reported rather than raised here, and the exception supplies the value
			// handed back to the caller.
			WDErreurManager.reportJNIError(err);
			return err.getReturnValue();
		}
	}
	@Override
	public void invoquerMethode(String s,CallbackProvider callables, WDObjet...params)
	{
		try
		{
			// The callback registered under -1 is passed to the native asynchronous call with the
			// parameters; only failures in launching that call are reported here.
			WDCallback callback = callables.getCallback(-1);
			callback.dispose();
			WDJNIHelper.invokeMethodAsync(identifiantJNI,s,callback,params);
		}
		catch(WDJNIException err)
		{
			WDErreurManager.reportJNIError(err);
		}
	}
	
	public WDWSClientJNI()
	{
	}
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(messages[4]);
	}
	/**
	 * Wraps an existing native client identified by its handle.
	 */
	public WDWSClientJNI(long id)
	{
		super(id);
	}
	
	/**
	 * Creates a native client from the WSDL name and service name; WDWSManager.getClientWS calls
	 * this and caches the result.
	 */
	public WDWSClientJNI(String wsdlName,String serviceName)
	{
		super(new String[]{wsdlName,serviceName}, true);
	}
	@Override
	protected int getNatureCode()
	{
		return 4;
	}
	@Override
	protected int getSubtypeCode()
	{
		return 14;
	}
	@Override
	protected int getClassId()
	{
		return 2008;
	}
	
	/**
	 * XORs each char with a key that cycles every five positions, then interns the string so equal
	 * keys share one instance.
	 */
	private static String decodeChars(char[] data)
	{
	  final int length = data.length;
	  for (int i = 0; i < length; i++)
	  {
	    char x;
	    switch(i % 5)
	    {
	      case 0: x = 103; break;
	      case 1: x = 66; break;
	      case 2: x = 63; break;
	      case 3: x = 122; break;
	      default: x = 120; break;
	    }
	    data[i] = (char)(((int)data[i]) ^ x);
	  }
	  return new String(data).intern();
	}

    /**
     * Only a one-character input has its single char XORed here; empty or longer strings come back
     * as plain char arrays.
     */
    private static char[] toCharArrayXor(String s)
    {
        char[] cha = s.toCharArray();
        if(cha.length==1)
        {
	        cha[0] = (char)(((int)cha[0]) ^ 120);
        }
        return cha;	
    }

	/**
	 * Allocator that builds client instances from handles, backed by WSClientJNIFactory.
	 */
	public static final HandleAllocator<WDWSClientJNI> CREATOR = new WSClientJNIFactory();
}
