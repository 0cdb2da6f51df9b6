/*
 * Single entry point used by Bluetooth connections to open an RFCOMM socket; the work is done by
 * BluetoothManager.connectSocket, and its errors pass through unchanged.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * Accès des connexions (connection.BluetoothConnection) au gestionnaire Bluetooth classique : l'ouverture d'une
 * connexion vers un périphérique est celle de {@link BluetoothManager#connectSocket(String, String)}.
 */
public final class WDBluetoothManager {

	private static final WDBluetoothManager instance = new WDBluetoothManager();

	private WDBluetoothManager() {
	}

	public static WDBluetoothManager getInstance() {
		return instance;
	}

	/** Connexion RFCOMM au service d'UUID donné du périphérique d'adresse donnée. */
	public BluetoothSocket connect(String adresse, String uuid) throws BluetoothIntValue, IOException {
		// Both the lookup errors (BluetoothIntValue) and the socket errors (IOException) propagate
		// to the caller.
		return BluetoothManager.getInstance().connectSocket(adresse, uuid);
	}
}
