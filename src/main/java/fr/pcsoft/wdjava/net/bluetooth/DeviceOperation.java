/*
 * Base for background tasks acting on one BluetoothDevice through a BluetoothLeConnectionManager.
 * While a task runs it sits in the owner's operations list: onStart adds it and onFinish removes
 * it, each under a lock on that list.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

abstract class DeviceOperation<T> extends BackgroundTask<T> {

	final static int OP_READ = 1;
	final static int OP_WRITE = 2;
		
	final BluetoothLeConnectionManager owner;
	protected BluetoothDevice device;
	
	@Override
	protected void onStart() {
		super.onStart();
	    synchronized (owner.operations) {
	    	owner.operations.add(this);
	    }
    }
	
	@Override
	protected void onFinish() {
		super.onFinish();
		synchronized (owner.operations) {
			owner.operations.remove(this);
		}
	}
	
	DeviceOperation(BluetoothLeConnectionManager owner, BluetoothDevice device) {
	    super();
	    this.owner = owner;
	    this.device = device;
    }

	public BluetoothDevice getDevice() {
    	return(device);
	}
	
}
