/*
 * Exposes barcode capture and decoding as static entry points that call BarcodeHelper inside an
 * opened WDContexte, which is closed in a finally block. On a MediaException both return an empty
 * WDCodeBarres instead of propagating. Capture reports the message and details against the
 * context, while decode reports the exception object itself.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.media.BarcodeHelper;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.media.WDCodeBarres;

public class WDAPICodeBarres {
  public static WDCodeBarres cbCapture (int pWDParam0) {
    // Capture opens its context with indicator value 32, while decode uses the plain ouvrir call
    // without indicators.
    WDContexte contexte=ContexteGestionnaire.ouvrirAvecIndicateurs(encodedStrings[1],32);
    try {
      WDCodeBarres wDCodeBarres = null;
      WDCodeBarres l;
      l = BarcodeHelper.generateBarcode(pWDParam0);
      wDCodeBarres = l;
      return wDCodeBarres;
    }
    catch (MediaException mediaException) {
      WDErreurManager.signalerErreurContexte(contexte,mediaException.getMessage(),mediaException.getDetails());
      return new WDCodeBarres();
    }
    finally {
      contexte.fermer();
    }
  }

  public static final WDObjet cbDecode (WDObjet pWDParam0) {
    WDContexte contexte=ContexteGestionnaire.ouvrir(encodedStrings[0]);
    try {
      return BarcodeHelper.scanBarcode(pWDParam0);
    }
    catch(MediaException e) {
      WDErreurManager.signalerException(e);
      return new WDCodeBarres();
    }
    finally {
      contexte.fermer();
    }
  }

  public static WDCodeBarres cbCapture () {
    // The parameterless form passes 0 as the capture argument.
    return cbCapture(0);
  }

  private static final String[] encodedStrings={decodeString(prepareChars("")),decodeString(prepareChars("")),};

  // Undoes the XOR encoding of the string table, with a key cycling over five values
  private static String decodeString(char[] pChars) {
    int length=pChars.length;
    for(int i=0;length>i;i++) {
      char c=pChars[i];
      switch(i%5){
        case 0:c^=112;break;
        case 1:c^=126;break;
        case 2:c^=43;break;
        case 3:c^=4;break;
        default:c^=58;break;
      }
      pChars[i]=c;
    }
    return new String(pChars).intern();
  }
  private static char[] prepareChars(String pChars) {
    char[] chars=pChars.toCharArray();
    if (chars.length == 1) {
      // A one-character input gets an extra XOR with 58, the key's last value; inputs of any other
      // length are returned unchanged.
      chars[0]^=58;
    }
    return chars;
  }

}
