/*
 * Prints a barcode through the shared printer instance, using one of two paths. The native path
 * forwards every argument to the native layer. The local path renders the barcode into a bitmap
 * and prints it as an image. The barcode-object overload reads the content and type from the
 * object, and reports an error naming the object's type when the argument is not a barcode. The
 * shortest overload sets the orientation to 0.
 */
package fr.pcsoft.wdjava.api;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.media.BarcodeHelper;
import fr.pcsoft.wdjava.media.BarcodeOptions;
import fr.pcsoft.wdjava.print.Imprimante;
import fr.pcsoft.wdjava.print.UnitConverter;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

public class WDAPIPrint_CB extends WDAPIPrint
{
  /**
   * Entry 0 names the printing context, and entries 1 and 2 build the error shown when the
   * argument is not a barcode.
   */
  private static final String[] messages = { decrypt(toCharArray("")), decrypt(toCharArray("")),
        decrypt(toCharArray("")) };

  // Decodes an obfuscated string (XOR with a key cycling every 5 characters)
  private static String decrypt(final char[] message) {
    final int len = message.length;
    for (int i = 0; i < len; i++) {
      final char c;
      // Each character is XORed in place with a key chosen by its index modulo 5, and all five
      // positions use different keys.
      switch (i % 5) {
        case 0:
          c = (char) (message[i] ^ 107);
          break;
        case 1:
          c = (char) (message[i] ^ 56);
          break;
        case 2:
          c = (char) (message[i] ^ 90);
          break;
        case 3:
          c = (char) (message[i] ^ 19);
          break;
        default:
          c = (char) (message[i] ^ 109);
      }
      message[i] = c;
    }
    return new String(message).intern();
  }

  private static char[] toCharArray(final String s) {
    char[] carray = s.toCharArray();
    if (carray.length == 1) {
      // Applies the same value that the last position of the decoding cycle uses.
      carray[0] ^= 109;
    }
    return carray;
  }

  public static final void iImprimeCodeBarre( String pContenu, int pTypeCodeBarres, double pX, double pY, double pLargeur, double pHauteur )
  {
    iImprimeCodeBarre( pContenu,pTypeCodeBarres,pX,pY,pLargeur,pHauteur,0 );
  }

  public static final void iImprimeCodeBarre( WDObjet pThis, double pX, double pY, double pLargeur, double pHauteur )
  {
    WDCodeBarres codeBarres = pThis.checkType(WDCodeBarres.class);
    if( codeBarres != null )
    {

      iImprimeCodeBarre( codeBarres.getContenu(),
          codeBarres.getProp( EWDPropriete.PROP_TYPECODEBARRES ).getInt(), pX, pY, pLargeur, pHauteur );

    }
    else
    {
      // The complement is translated with no arguments, then embedded with the object's type name
      // into the messages[2] pattern.
      String complement = MessageFormatter.traduire( messages[ 1 ], new String[ 0 ] );
      WDErreurManager.signalerErreur( MessageFormatter.formater( messages[2], pThis.getNomType(), complement ) );
    }
  }

  public static final void iImprimeCodeBarre( String pContenu, int pTypeCodeBarres, double pX, double pY, double pLargeur, double pHauteur,
                                              int pOrientation )
  {
    WDContexte contexte = ContexteGestionnaire.ouvrir( messages[ 0 ] );
    try
    {
      try
      {
        Imprimante imprimante = Imprimante.getInstance();

        // Only this native path receives pOrientation. The local path below does not use it.
        if( imprimante.utiliseJNI() )
        {
          // printing delegated to the native layer
          WDJNIHelper.callVoid( 9, 33, pContenu,
                pTypeCodeBarres, pX, pY, pLargeur, pHauteur, pOrientation );
        }
        else
        {
          BarcodeOptions options = new BarcodeOptions();
          options.format = BarcodeHelper.toBarcodeFormat(pTypeCodeBarres);
          // pLargeur and pHauteur are treated here as far coordinates, and their difference from
          // pX or pY is rounded, made positive, converted to pixels and rounded up. For example,
          // pX 10 and pLargeur 60.4 give round(50.4) = 50 before conversion, and pY 20.4 with
          // pHauteur 5 gives abs(-15) = 15.
          options.width = (int) Math.ceil( UnitConverter.convertirEnPixels( Math.abs((int) Math.round(pLargeur - pX)) ) );
          options.height = (int) Math.ceil( UnitConverter.convertirEnPixels( Math.abs((int) Math.round(pHauteur - pY)) ) );
          options.text = BarcodeHelper.formatText( pContenu, options.format, 0 );

          final Bitmap bm = BarcodeHelper.decodeBitmap(options);
          // A null bitmap means nothing is printed and no error is reported.
          if (bm != null) {
            try
            {
              Imprimante.getInstance().imprimerImage( new WDImage(bm), pX, pY, pLargeur, pHauteur, 999, null );
            }
            catch( WDJNIException e )
            {
              // Rethrown so the outer handler reports it through signalerErreurJNI rather than the
              // generic exception handler.
              throw e;
            }
          }
        }
      }
      catch( WDJNIException e )
      {
        WDErreurManager.signalerErreurJNI( e );
      }
      catch (Exception e) {
          // Any other exception is reported against the open context using only its message.
          WDErreurManager.signalerErreurContexte(contexte, e.getMessage());
      }

    }
    finally
    {
      contexte.fermer();
    }
  }

}
