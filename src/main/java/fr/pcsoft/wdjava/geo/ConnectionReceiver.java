package fr.pcsoft.wdjava.geo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Récepteur du résultat de l'activité de résolution : reconnecte le client de position
 * si l'utilisateur a accepté, sinon déclenche l'erreur correspondante.
 */
class ConnectionReceiver  extends BroadcastReceiver {

	private static final String EXTRA_RESULT_CODE = prepareKey( prepareKey("") );
	final LocationTracker tracker;
	final int errorCode;
	final Activity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// On indique que la resolution est terminée et que l'utilisateur a ou non accepté
			// l'activation du service de géolocalisation
			LocationTracker.setResolving(tracker, false);
			// si l'utilisateur a accepté la résolution ...
			if (intent.getIntExtra(EXTRA_RESULT_CODE,0) == Activity.RESULT_OK) {
				// On demande alors à reconnecter le service de position ...
				if (!LocationTracker.getClient(tracker).isConnecting() && !LocationTracker.getClient(tracker).isConnected()) {
					LocationTracker.getClient(tracker).connect();
				}
			} else {
				// On déclenche l'erreur par défaut ...
				LocationTracker.triggerHandleError(tracker, errorCode);
			}
		} finally {
			// On se supprime ...
			activity.unregisterReceiver(this);
		}
	}

	ConnectionReceiver(LocationTracker _tracker, int _nErrorCode, Activity _activity) {
		super();
		tracker = _tracker;
		errorCode = _nErrorCode;
		activity = _activity;
	}

	private final static char[] prepareKey( String _key ) {
		final char[] buf = _key.toCharArray();
		int nbCar = buf.length;
		if( nbCar == 1) {
			buf[0]^=0x25;
		}
		return buf;
	}
	
	private final static String prepareKey( char buffer[] ) {
		int car;
		for( int t1 = 0, t2 = buffer.length;t2 > t1;t1++ ) {
			car = buffer[t1];
			switch (t1 % (5)) {
				case 0 :
					car^=0x77;
					break;
				case 1 :
					car^=0x11;
					break;
				case 2 :
					car^=0x28;
					break;
				case 3 :
					car^=0x61;
					break;
				default :
					car^=(37);
			}
			buffer[t1] = (char) car;
		}
		return new String( buffer ).intern();
	}

}
