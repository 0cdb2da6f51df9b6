package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Forwards Wi-Fi state change broadcasts to the event callback held in WifiConnectionManager. Two
 * integer extras are read and each is converted by WifiConnectionManager.getCallBackState. They
 * are passed as the first and second parameters, but only as many as the callback declares.
 */
final class WifiStateReceiver extends BroadcastReceiver
{
	private final static String[] g_strings = new String[]{
	decodeString(prepareChars("")),
	decodeString(prepareChars(""))};

	@Override
	public void onReceive(Context p_context, Intent p_intent)
	{

		// When no callback is registered, the broadcast is ignored.
		if (WifiConnectionManager.eventCallback != null)
		{
			// A missing extra defaults to WIFI_STATE_UNKNOWN before conversion.
			int firstState = p_intent.getIntExtra(g_strings[0],
					WifiManager.WIFI_STATE_UNKNOWN);
			int secondState = p_intent.getIntExtra(g_strings[1],
					WifiManager.WIFI_STATE_UNKNOWN);
			int iNbParams = WifiConnectionManager.eventCallback.getParameterCount();
			// The array is sized to the callback's parameter count: with 0 parameters the callback
			// gets an empty array, and with more than 2 the extra slots stay null.
			WDObjet[] oParam = new WDObjet[iNbParams];
			if (iNbParams >= 1)
			{
				oParam[0] = WDCallback.fromInt(WifiConnectionManager
						.getCallBackState(firstState));
			}
			if (iNbParams >= 2)
			{
				oParam[1] = WDCallback.fromInt(WifiConnectionManager
						.getCallBackState(secondState));
			}
			WifiConnectionManager.eventCallback.execute(oParam);
		}

	}

	private static String decodeString(char[] p_arrChars)
	{
		for( int i=0 , l = p_arrChars.length ; l > i ; i++ )
		{
			char c = p_arrChars[i];
			int x ;
			switch( i % 5 )
			{
				case 0: x = 125 ; break;
				case 1: x = 97 ; break;
				case 2: x = 77 ; break;
				case 3: x = 106 ; break;
				default: x = 95 ; break;
			}
			p_arrChars[i] = (char) ( c ^ x );
		}
		return (new String(p_arrChars)).intern();
	}

	private static char[] prepareChars( String p_str )
	{
		char[] ch = p_str.toCharArray();
		if( ch.length == 1 )
		{
			ch[0] = (char)( ch[0] ^ 95 );
		}
		return ch;
	}
}
