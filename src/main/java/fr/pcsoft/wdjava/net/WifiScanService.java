/*
 * Service that, while alive, keeps a WifiStateReceiver2 registered for one broadcast action; that
 * receiver stops the service once the Wi-Fi link leaves the disconnected, disconnecting and
 * scanning states. Registration happens in onCreate and is undone in onDestroy, so the receiver
 * lives exactly as long as the service.
 */
package fr.pcsoft.wdjava.net;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class WifiScanService extends Service
{
	private static final String receiverAction = decodeString(prepareChars(""));

	/**
	 * Set by the receiver before stopSelf, so broadcasts arriving during shutdown do not revert
	 * scan mode again.
	 */
	boolean stopping = false;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported; the service can only be started.
		return null;
	}

	private final BroadcastReceiver receiver = new WifiStateReceiver2(this);

	@Override
	public void onCreate()
	{
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(receiverAction));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private static String decodeString(char[] p_arrChars)
	{
		for( int i=0 , l = p_arrChars.length ; l > i ; i++ )
		{
			char c = p_arrChars[i];
			int x ;
			switch( i % 5 )
			{
				case 0: x = 26 ; break;
				case 1: x = 42 ; break;
				case 2: x = 102 ; break;
				case 3: x = 88 ; break;
				default: x = 125 ; break;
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
			ch[0] = (char)( ch[0] ^ 125 );
		}
		return ch;
	}
}
