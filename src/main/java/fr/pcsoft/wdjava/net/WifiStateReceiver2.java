/*
 * Receiver owned by WifiScanService that watches network state broadcasts and ends the service
 * once the link reaches a state other than disconnected, disconnecting or scanning. On that
 * transition it reverts scan mode through WifiConnectionManager and stops the service. The
 * service's stopping flag ensures this runs once.
 */
package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

class WifiStateReceiver2 extends BroadcastReceiver
{
	
	final WifiScanService service;
	private final static String[] g_strings = new String[]{
	decodeString(prepareChars("")),
	decodeString(prepareChars(""))};
	
	WifiStateReceiver2( WifiScanService p_service)
	{
		service = p_service;
	}

	@Override
	public void onReceive(Context p_context, Intent p_intent)
	{
		// Broadcasts with any other action are ignored.
		if( g_strings[1].equals(p_intent.getAction()) )
		{
			NetworkInfo info = (NetworkInfo) p_intent.getParcelableExtra(g_strings[0]);
			// The lookup through NetworkStateMap gives unmapped states 0, which sends them to the
			// default branch.
			switch( NetworkStateMap.stateIndex[info.getDetailedState().ordinal()] )
			{
				case 1:	//NetworkInfo.DetailedState.DISCONNECTED:
				case 2:	//NetworkInfo.DetailedState.DISCONNECTING:
				case 3:	//DetailedState.SCANNING:
					break;
				default:
					// This guard makes the revert and stop run once, even if more broadcasts
					// arrive before the service is destroyed.
					if( !service.stopping )
					{
						service.stopping = true;						
						WifiManager wf = null;
						try
						{
							// If the manager cannot be obtained, wf stays null and revertScanMode
							// is still called with null.
							wf = WifiConnectionManager.getWifiManager();
						}
						catch( NetException e )
						{							
							
						}
						WifiConnectionManager.revertScanMode( wf );
						service.stopSelf();
					}
					break;
			}
		}
	}

	/**
	 * Rebuilds a stored string by XOR-ing each character with a key that cycles every five
	 * positions, then interns the result.
	 */
	private static String decodeString(char[] p_arrChars)
	{
		for( int i=0 , l = p_arrChars.length ; l > i ; i++ )
		{
			char c = p_arrChars[i];
			int x ;
			switch( i % 5 )
			{
				case 0: x = 93 ; break;
				case 1: x = 96 ; break;
				case 2: x = 109 ; break;
				case 3: x = 78 ; break;
				default: x = 107 ; break;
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
			ch[0] = (char)( ch[0] ^ 107 );
		}
		return ch;
	}

}
