/*
 * Background task that asks the system to make the device discoverable for a given duration.
 * onExecute builds an intent with action EXTRA[1] and the duration under extra EXTRA[0]. It
 * registers a StateExtraReceiver for the same action, stored in owner.scanReceiver, then starts
 * the intent for result with request code 4096. The result reaches the task through deliverResult.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

@SuppressWarnings("boxing")
class DiscoverableRequest extends BackgroundTask {  
	static private final String[] EXTRA = {
        decode(prepare("")),
        decode(prepare("")),
    };
	
    final BluetoothManager owner;
    final int duration;
    final Activity activity;

    DiscoverableRequest(BluetoothManager owner, int duration, Activity activity) {
    	super();
    	this.owner = owner;
    	this.duration = duration;
    	this.activity = activity;
    }

    @Override
	protected void onExecute() {
    	//Démarre l'enregistrement du receveur
        final Intent discoverableIntent = new Intent(EXTRA[1]);
        discoverableIntent.putExtra(EXTRA[0], duration);
        // Stored on the owner, replacing any receiver already held in that field.
        owner.scanReceiver = new StateExtraReceiver(this);
        activity.registerReceiver(owner.scanReceiver, new IntentFilter(EXTRA[1]));
        activity.startActivityForResult(discoverableIntent, 4096);

    }

    // Transmet le résultat de la requête depuis le receveur
    static void deliverResult(DiscoverableRequest request, Object result) {
        // Static entry point that lets the receiver set this task's result from outside.
        request.setResult(result);
    }
	
	// Decodage XOR des chaines
	static private String decode(final char[] chars) {
		final int length = chars.length;
		for ( int n = 0; length > n; n++ ) {
			final int k = n % 5;
			final int key = (k == 0) ? 98 : (k == 1) ? 108 : (k == 2) ? 6 : (k == 3) ? 44 : 29;
			chars[n] = ( char )(chars[n] ^ key);
		}
		return new String( chars ).intern();
	}

	static private char[] prepare(final String text) {
		final char[] chars = text.toCharArray();
		if ( chars.length == 1 ) {
			chars[0] ^= 0x1d;
		}
		return chars;
	}
}
