package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.application.AppManager;

final class ConnectOperation extends DeviceOperation<Boolean> {

	final BluetoothLeConnectionManager owner;
	/** 1 : connexion ; 2 : connexion puis demande de la taille des échanges (MTU). */
	private int operationType = 1;
	private int mtu = 0;

	void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	void setMtu(int mtu) {
		this.mtu = mtu;
	}

	/** Taille d'échange à demander une fois connecté, 0 si aucune. */
	int getMtu() {
		return operationType == 2 ? mtu : 0;
	}
	
	ConnectOperation(BluetoothLeConnectionManager owner, BluetoothDevice device) {
	    super(owner, device);
	    this.owner = owner;
    }

	@Override
	protected void onExecute() {
		device.connectGatt(AppManager.getInstance().getContext(), false, owner.gattCallback);
    }

}
