package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.application.AppManager;

final class ConnectOperation extends DeviceOperation<Boolean> {

	final BluetoothLeConnectionManager owner;
	
	ConnectOperation(BluetoothLeConnectionManager owner, BluetoothDevice device) {
	    super(owner, device);
	    this.owner = owner;
    }

	@Override
	protected void onExecute() {
		device.connectGatt(AppManager.getInstance().getContext(), false, owner.gattCallback);
    }

}
