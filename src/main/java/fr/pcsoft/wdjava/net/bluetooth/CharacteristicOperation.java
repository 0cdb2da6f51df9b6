/*
 * Background operation that reads or writes one GATT characteristic on a device. It looks up the
 * device's BluetoothGatt in the owner's gattConnections and checks the characteristic's property
 * flags for the requested direction. Then it starts the read or write. Any refusal is recorded
 * with setError, holding a message from MSG_ERR. This class only starts the request and sets no
 * result on success.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

@SuppressWarnings("boxing")
final class CharacteristicOperation extends DeviceOperation<byte[]> {

	/**
	 * By use: 0 read call failed, 1 not readable, 2 not writable, 3 write call failed, 4 no GATT
	 * for the device.
	 */
	private static final String[] MSG_ERR    = {decode(prepare("")),
		                                        decode(prepare("")),
		                                        decode(prepare("")),
		                                        decode(prepare("")),
		                                        decode(prepare("")),
		                                     };
	
	private BluetoothGattCharacteristic characteristic;
	private int operationType;
	final BluetoothLeConnectionManager owner;

	CharacteristicOperation(BluetoothLeConnectionManager owner, BluetoothDevice device, BluetoothGattCharacteristic characteristic, int operationType) {
	    super(owner, device);
	    this.owner = owner;
	    this.characteristic = characteristic;
	    this.operationType = operationType;
    }

	@Override
	protected void onExecute() {
		BluetoothGatt gatt = owner.gattConnections.get(device);
		if (gatt != null) {
			// Any value other than OP_WRITE, including OP_READ, is handled as a read.
			if (operationType != OP_WRITE) {
				// Test sur PROPERTY_READ??
				if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
					setError( new BluetoothIntValue(MessageFormatter.format(MSG_ERR[1])));
				} else if (!gatt.readCharacteristic(characteristic)) {
					setError( new BluetoothIntValue(MessageFormatter.format(MSG_ERR[0])));
				}
			} else {
				// Writing is allowed when either PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE is
				// set; only when both are missing is it an error.
				if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE)== 0 && 
					(characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0) {
					setError(new BluetoothIntValue(MessageFormatter.format(MSG_ERR[2])));
				} else if (!gatt.writeCharacteristic(characteristic)) {
					setError(new BluetoothIntValue(MessageFormatter.format(MSG_ERR[3])));
				}
			}
		} else {
			// No entry in gattConnections for the device, so neither a read nor a write is
			// attempted.
			setError(new BluetoothIntValue(MessageFormatter.format(MSG_ERR[4])));
		}
	}

	/**
	 * @return the operationType
	 */
	public final int getOperationType() {
		return(operationType);
	}
	
	
	public BluetoothGattCharacteristic getCharacteristic() {
		return(characteristic);
	}

	// Decodage XOR des chaines
	static private String decode(final char[] chars) {
		final int length = chars.length;
		for ( int n = 0; length > n; n++ ) {
			final int k = n % 5;
			final int key = (k == 0) ? 102 : (k == 1) ? 110 : (k == 2) ? 24 : (k == 3) ? 117 : 61;
			chars[n] = ( char )(chars[n] ^ key);
		}
		return new String( chars ).intern();
	}

	static private char[] prepare(final String text) {
		final char[] chars = text.toCharArray();
		if ( chars.length == 1 ) {
			chars[0] ^= 0x3d;
		}
		return chars;
	}
}
