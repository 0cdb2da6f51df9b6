/*
 * Exposes NFC tag writing, reading, sending and state queries on top of WDNFCManager. Each method
 * opens a context, makes one manager call, and closes the context with fermer in finally. Every
 * method except NFCEtat catches NfcException, reports it through WDErreurManager.traiterErreur
 * against the open context, and returns a failure value instead of letting the exception escape.
 * Tag arguments are checked by checkTag, which raises an error through declencherErreur when the
 * argument is not a WDNFCTag.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.VersionMinimale;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.nfc.NfcException;
import fr.pcsoft.wdjava.nfc.WDNFCManager;
import fr.pcsoft.wdjava.nfc.WDNFCTag;

public class WDAPINFC
{
	/**
	 * Indexes 0, 6, 7 and 8 are context names, 1 and 5 are debug-assert texts, and 2, 3 and 4 feed
	 * the checkTag error messages.
	 */
	private static final String contextNames[] = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	/**
	 * Used only by NFCEtat; the other methods pass 37 directly.
	 */
	private final static int contextId = 5;
	 
	 /**
	  * Writes with the send flag false and no callback; it returns 1 on success and the
	  * exception's code on NfcException.
	  */
	 public static WDObjet NFCEcritTag(WDObjet p_wdTag)
  {
    WDContexte oldContexte = null;
    oldContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(contextNames[0],37);
    try
    {
      // The 1 is the parameter number that checkTag places in its error message.
      WDNFCTag wdTag = checkTag(p_wdTag,1);
      WDNFCManager.writeTag(wdTag.getTagNfc(),false,null);
      return new WDEntier4(1);
    }
    catch(NfcException e)
    {
      WDErreurManager.traiterErreur(oldContexte,e.getMessage(),e.getDetail());
      return new WDEntier4(e.getCode());
    }
    finally
    {
      oldContexte.fermer();
    }
    
  }
	 
	 /**
	  * Same as the one-argument form, but the callback is passed to writeTag and a debug assertion
	  * with contextNames[1] is logged before the error is reported.
	  */
	 public static WDObjet NFCEcritTag(WDObjet p_wdTag,CallbackSource p_wdCallback)
  {
    WDContexte oldContexte = null;
    oldContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(contextNames[0],37);
    try
    {
      WDNFCTag wdTag = checkTag(p_wdTag,1);
      WDNFCManager.writeTag(wdTag.getTagNfc(),false,p_wdCallback);
      return new WDEntier4(1);
    }
    catch(NfcException e)
    {
      DebugAssertLog.fail(contextNames[1]);
      WDErreurManager.traiterErreur(oldContexte,e.getMessage(),e.getDetail());
      return new WDEntier4(e.getCode());
    }
    finally
    {
      oldContexte.fermer();
    }
    
  }
	 
	 /**
	  * On NfcException it returns a WDNFCTag built with the no-argument constructor rather than
	  * null.
	  */
	 public static final WDNFCTag NFCLitTag()
  {
    WDContexte oldContexte = ContexteGestionnaire.ouvrirAvecOptions(
        contextNames[6], 37,
        AndroidVersion.GINGERBREAD_MR1.getNumero());
    try
    {
    	return new WDNFCTag(WDNFCManager.readTag());
    }
    catch(NfcException e)
    {
    	WDErreurManager.traiterErreur(oldContexte,e.getMessage(),e.getDetail());
    	return new WDNFCTag();
    }
    finally
    {
    	oldContexte.fermer();
    }
    
  }
	 
	 /**
	  * Only registers callBack as the tag listener and reports true; it returns false if
	  * registration throws NfcException.
	  */
	 @VersionMinimale(version=fr.pcsoft.wdjava.core.version.AndroidVersion.GINGERBREAD_MR1)
	 public static final WDBooleen NFCLitTag(CallbackSource callBack)
	 {
	    WDContexte oldContexte = ContexteGestionnaire.ouvrirAvecOptions(contextNames[6],
	        37, AndroidVersion.GINGERBREAD_MR1.getNumero());
	    try
	    {
	      WDNFCManager.setTagListener(callBack);
	      return new WDBooleen(true);
	    }
	    catch(NfcException e)
	    {
	      DebugAssertLog.fail(contextNames[5]);
	      WDErreurManager.traiterErreur(oldContexte,e.getMessage(),e.getDetail());
	      return new WDBooleen(false);
	    }
	    finally
	    {
	      oldContexte.fermer();
	    }
	  }
	 
	 /**
	  * Differs from NFCEcritTag by passing true as writeTag's second argument with no callback,
	  * and it reports the outcome as a boolean.
	  */
	 @VersionMinimale(version=fr.pcsoft.wdjava.core.version.AndroidVersion.ICE_CREAM_SANDWICH)
	 public static final WDBooleen NFCEnvoieTag(WDObjet p_wdRegistre)
  {
    WDContexte oldContexte = ContexteGestionnaire.ouvrirAvecOptions(contextNames[7],
        37, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      WDNFCTag wdTag = checkTag(p_wdRegistre,1);
   
      WDNFCManager.writeTag(wdTag.getTagNfc(),true,null);
      return new WDBooleen(true);
    }
    catch(NfcException e)
    {
      WDErreurManager.traiterErreur(oldContexte,e.getMessage(),e.getDetail());
      return new WDBooleen(false);
    }
    finally
    {
      oldContexte.fermer();
    }
    
  }
	 /**
	  * Has no NfcException handler, so any exception propagates after the context is closed.
	  */
	 @VersionMinimale(version=fr.pcsoft.wdjava.core.version.AndroidVersion.GINGERBREAD_MR1)
	 public static final WDEntier4 NFCEtat()
  {
    WDContexte oldContexte = ContexteGestionnaire.ouvrirAvecOptions(contextNames[8],
        contextId, AndroidVersion.GINGERBREAD_MR1.getNumero());
    try
    {
      return new WDEntier4(WDNFCManager.getState());
    }
    finally
    {
      oldContexte.fermer();
    }
  }
	 
	 /**
	  * Builds two messages, one from contextNames[4] with the parameter number and one from
	  * contextNames[3] with the object's type name (an empty string when the object is null) and
	  * the message for contextNames[2], then raises both together. It returns the tag, or null if
	  * the check failed and declencherErreur returned.
	  */
	 private static final WDNFCTag checkTag(WDObjet p_wdObjet,int p_nNumParam)
	 {
	  WDNFCTag wdTag = p_wdObjet!=null?p_wdObjet.checkType(WDNFCTag.class):null;
	  if(wdTag == null)
	  {
	    String strMessage  =  MessageFormatter.formaterUnParametre(contextNames[4],Integer.toString(p_nNumParam));
	    String strMessageErreur = MessageFormatter.formaterDeuxParametres(contextNames[3],p_wdObjet!=null?p_wdObjet.getNomType():"",
	        MessageFormatter.getMessage(contextNames[2],new String[0]));
	    WDErreurManager.declencherErreur(new String[]{strMessage,strMessageErreur});
	  }
	  return wdTag;
	 }
	 
  /**
   * XORs each char in place with a key picked by position modulo 5 (19, 67, 63, 27, 46), then
   * interns the result.
   */
  private static String decode(char[] cData) {
    int l = cData.length;
    for (int i = 0; l > i; i++) {
      char c = cData[i];
      int k;
      switch (i % 5) {
      case 0:
        k = 19;
        break;
      case 1:
        k = 67;
        break;
      case 2:
        k = 63;
        break;
      case 3:
        k = 27;
        break;
      default:
        k = 46;
        break;
      }

      cData[i] = (char) (c ^ k);
    }
    return (new String(cData)).intern();
  }
  
  /**
   * A one-char input is first XORed with 46, and decode then XORs index 0 again with 19.
   */
  private static char[] toChars(String s) {
    char[] cData = s.toCharArray();
    if (cData.length == 1) {
      cData[0] ^= 46;
    }
    return cData;
  }
}
