/*
 * Background work that starts a Wi-Fi scan after registering a ScanResultsReceiver to handle its
 * broadcast. Any receiver already held in WifiConnectionManager.scanReceiver is unregistered
 * first, so a repeated run does not leave the older one registered. The new receiver is stored in
 * that shared field and registered before startScan is called.
 */
package fr.pcsoft.wdjava.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

final class WifiScanTask extends BackgroundTask
{
	private final static String action = decodeString(prepareChars(""));
	/**
	 * Manager that starts the scan; the receiver built from this task can also read it.
	 */
	final WifiManager wifiManager;
	
	WifiScanTask(WifiManager p_manager)
	{
		wifiManager = p_manager;
	}

	@Override
	public void doWork()
	{
		WifiConnectionManager.unregisterScanReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		WifiConnectionManager.scanReceiver = new ScanResultsReceiver(this);
		final Context context = AppManager.getInstance().getContext();
		context.registerReceiver(WifiConnectionManager.scanReceiver, filter);
		wifiManager.startScan();
	}
	
	private static String decodeString(char[] p_arrChars)
	{
		for( int i=0 , l = p_arrChars.length ; l > i ; i++ )
		{
			char c = p_arrChars[i];
			int x ;
			switch( i % 5 )
			{
				case 0: x = 4 ; break;
				case 1: x = 49 ; break;
				case 2: x = 102 ; break;
				case 3: x = 21 ; break;
				default: x = 53 ; break;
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
			ch[0] = (char)( ch[0] ^ 53 );
		}
		return ch;
	}
}
