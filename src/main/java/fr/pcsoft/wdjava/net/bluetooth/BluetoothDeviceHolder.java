/*
 * Base for scripting objects that each wrap one Android BluetoothDevice, which package code
 * reaches through getDevice.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.poo.WDObjetPOO;

@SuppressWarnings("boxing")
public abstract class BluetoothDeviceHolder extends WDObjetPOO {
	abstract BluetoothDevice getDevice();
}
