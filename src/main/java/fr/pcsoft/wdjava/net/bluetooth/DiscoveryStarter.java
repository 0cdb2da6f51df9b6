/*
 * Background task that restarts device discovery. It stops any discovery in progress through the
 * owner, then registers a DeviceFoundReceiver for the action intent in the owner's stateReceiver
 * field. Only then does it call startDiscovery on the adapter. Registering first means broadcasts
 * sent once discovery starts already have a receiver.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

@SuppressWarnings("boxing")
class DiscoveryStarter extends BackgroundTask {
	private static final String    action      = decode(prepare(""));

	final BluetoothAdapter		   adapter;
	final BluetoothManager	   owner;
	/**
	 * Count given by the caller and kept on the task, which is handed to the receiver.
	 */
	final int 					   stateCount;
	
	DiscoveryStarter(BluetoothManager owner, int stateCount, BluetoothAdapter adapter) {
	    super();
	    this.owner = owner;
	    this.stateCount = stateCount;
	    this.adapter = adapter;
    }
	    
	@Override
	protected void onExecute() {
	    owner.stopDiscovery();
	    
	    owner.stateReceiver = new DeviceFoundReceiver(this);
	    
	    // Enregistrement du receveur d'Intent
	    AppManager.getInstance().registerReceiver(owner.stateReceiver, new IntentFilter(action),true);
	    adapter.startDiscovery();
	}

	// Decodage XOR des chaines
	static private String decode(final char[] chars) {
		final int length = chars.length;
		for ( int n = 0; length > n; n++ ) {
			final int k = n % 5;
			final int key = (k == 0) ? 79 : (k == 1) ? 107 : (k == 2) ? 91 : (k == 3) ? 95 : 99;
			chars[n] = ( char )(chars[n] ^ key);
		}
		return new String( chars ).intern();
	}

	static private char[] prepare(final String text) {
		final char[] chars = text.toCharArray();
		if ( chars.length == 1 ) {
			chars[0] ^= 0x63;
		}
		return chars;
	}
}
