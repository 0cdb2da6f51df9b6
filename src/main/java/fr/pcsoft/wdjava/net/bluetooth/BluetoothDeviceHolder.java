package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.poo.PooObject;

@SuppressWarnings("boxing")
public abstract class BluetoothDeviceHolder extends PooObject {
	abstract BluetoothDevice getDevice();
}
