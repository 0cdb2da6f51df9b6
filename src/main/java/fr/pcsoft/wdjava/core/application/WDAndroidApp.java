/*
 * Android application class that creates the app manager at startup, keeps the app's night mode in
 * step with the system's when the manager's state calls for it, and loads a project class whose
 * name is read from configuration. A static two-entry string table is built once at class load by
 * passing each literal through prepareKeyChars and then decodeString.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

public final class WDAndroidApp extends Application
{
   /**
    * Entry 0 is the configuration key read in getProjectClass and entry 1 is the message logged
    * when that lookup fails.
    */
   private static final String[] stringTable = { decodeString( prepareKeyChars("") ),
                                                 decodeString( prepareKeyChars("") ) };

   @Override
   public void onConfigurationChanged( Configuration newConfig )
   {
      super.onConfigurationChanged( newConfig );
      AppManager appMng = AppManager.getInstance();

      
      // The system counts as night only when the night bits of uiMode equal UI_MODE_NIGHT_YES.
      boolean bSystemNightMode = ( ( newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK ) == Configuration.UI_MODE_NIGHT_YES );

      // The mode is only changed when the low three bits of the manager's state equal 2 and the
      // system flag differs from the current setting, so an unchanged mode causes no call.
      if( ( ( appMng.getNightModeState() & 7 ) == 2 ) && bSystemNightMode != appMng.isNightModeEnabled() )
         appMng.setNightMode( bSystemNightMode );
   }
   
   @Override
   protected void attachBaseContext( Context base )
   {
      super.attachBaseContext( base );
   }
   
   public Class<WDProjet> getProjectClass()
   {
      Class<WDProjet> result = null;
      try
      {
         // Any exception from the lookup or from Class.forName is logged and null is returned; the
         // generic cast is unchecked, so a loaded class is not verified here to be a WDProjet.
         result = (Class<WDProjet>) Class.forName( ConfigProperties.getString( AppOption.APP, stringTable[0], "" ) );
      }
      catch( Exception e )
      {
         DebugAssertLog.logError( stringTable[1], e );
      }

      return result;
   }

   @Override
   public void onCreate()
   {
      super.onCreate();
      // The manager is not stored here; onConfigurationChanged reaches it only through
      // AppManager.getInstance().
      new AppManager( this );
   }
   
   // XOR each character with a key chosen by its position modulo 5
   private static String decodeString( char[] stringValue )
   {
      final int length = stringValue.length;
      int key;
      for( int i = 0; i < length; i++ )
      {
         switch ( i % 5 )
         {
            case 0:
               key = 85;
               break;
            case 1:
               key = 11;
               break;
            case 2:
               key = 109;
               break;
            case 3:
               key = 29;
               break;
            default:
               key = 79;
         }
         stringValue[i] = (char) ( stringValue[i] ^ key );
      }
      // The array is overwritten in place; for example 'A' (65) at index 0 becomes 65 ^ 85 = 20.
      return new String( stringValue ).intern();
   }

   private static char[] prepareKeyChars( String stringValue )
   {
      // Only a one-character input is altered: its character is XORed with 0x4f, then with 85 in
      // decodeString, a net XOR of 26.
      char[] tc = stringValue.toCharArray();
      if( tc.length == 1 )
         tc[0] = (char) ( tc[0] ^ 0x4f ); 
      return tc;
   }
   
}
