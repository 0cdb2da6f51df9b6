/*
 * Bluetooth error that carries a message and an optional detail through its parent's constructors;
 * getMessageSysteme exposes that detail as the system message.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Erreur des fonctions Bluetooth (BluetoothIntValue en est la forme qui porte le code rendu par l'opération).
 */
public class BluetoothException extends ExecutionListener {

	public BluetoothException(String message) {
		super(message);
	}

	public BluetoothException(String message, String detail) {
		super(message, detail);
	}

	/** Message du système joint à l'erreur. */
	public String getMessageSysteme() {
		// The system message is the detail the parent holds, which the two-argument constructor
		// sets.
		return getDetail();
	}
}
