/*
 * Abstract base for an internal component whose database session is either its own or the
 * project's, chosen by getModeContexteHF. Subclasses supply the component name and the analysis
 * name and password. onCreateHFContext either keeps the given session, setting the analysis
 * parameter on it, or hands it to the project. getHFContext follows the same split, and release
 * closes only a session kept here.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.engine.DatabaseSession;

public abstract class WDComposantInterne implements Application,IWDEnsembleElement
{
   /**
    * Decoded once at class initialization and used as the assertion message in onCreateHFContext.
    */
   private static final String logTag      = decodeString( prepareKeyChars("") );

   /**
    * Set only when the mode is not 1; stays null in mode 1 and after release.
    */
   private DatabaseSession     hfContext   = null;

   @Override
   public void onCreateHFContext( DatabaseSession in_ctxHF )
   {
      DebugAssertLog.assertNotNull( hfContext, logTag );

      // mode 1: the HF context is the project's one
      if( getModeContexteHF() != 1 )
      {
         hfContext = in_ctxHF;
         final String nomSessionPrivee = getNomAnalyse();
         // The parameter is set only for a non-empty analysis name, using it with the subclass's
         // password.
         if( !StringUtils.isEmpty( nomSessionPrivee ) )
            hfContext.setParam( nomSessionPrivee, getMotDePasseAnalyse() );
      }
      else
      {
         getProjet().onCreateHFContext( in_ctxHF );
      }
   }

   @Override
   public DatabaseSession getHFContext()
   {
      // The mode is read again on each call, so it must match the one used at creation or the
      // stored session is bypassed.
      if( getModeContexteHF() != 1 )
         return hfContext;
      return getProjet().getHFContext();
   }

   @Override
   public String getName()
   {
      return getNomComposant();
   }

   public abstract String getNomComposant();

   public abstract String getNomAnalyse();

   public abstract String getMotDePasseAnalyse();

   public void release()
   {
      // Repeated calls, or calls in mode 1 where nothing was stored, do nothing; the project's
      // session is never closed here.
      if( hfContext != null )
      {
         hfContext.close();
         hfContext = null;
      }
   }

   // XOR each character with a key chosen by its position modulo 5
   private static String decodeString( char[] stringValue )
   {
      // Same scheme with other keys; for example index 7 uses 7 % 5 = 2, key 27.
      final int length = stringValue.length;
      int key;
      for( int i = 0; i < length; i++ )
      {
         switch ( i % 5 )
         {
            case 0:
               key = 2;
               break;
            case 1:
               key = 67;
               break;
            case 2:
               key = 27;
               break;
            case 3:
               key = 22;
               break;
            default:
               key = 70;
         }
         stringValue[i] = (char) ( stringValue[i] ^ key );
      }
      return new String( stringValue ).intern();
   }

   private static char[] prepareKeyChars( String stringValue )
   {
      // A one-character input is XORed with 0x46 here and with 2 in decodeString, a net XOR of 68;
      // other lengths pass unchanged.
      char[] tc = stringValue.toCharArray();
      if( tc.length == 1 )
         tc[0] = (char) ( tc[0] ^ 0x46 ); 
      return tc;
   }
   
}
