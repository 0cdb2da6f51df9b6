/*
 * Background operation that reads or writes one GATT descriptor of a device, using the
 * BluetoothGatt stored for that device in the owner's gattConnections. It checks no permission
 * flags and calls readDescriptor or writeDescriptor directly. A false return or a missing
 * connection is recorded with setError.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

@SuppressWarnings("boxing")
final class DescriptorOperation extends DeviceOperation<byte[]> {

	/**
	 * By use: 0 write call failed, 1 read call failed, 2 no GATT for the device.
	 */
	private static final String[] MSG_ERR    = {decode(prepare("")),
		                                        decode(prepare("")),
		                                        decode(prepare("")),
		                                     };
	
	private BluetoothGattDescriptor descriptor;
	private int operationType;

	final BluetoothLeConnectionManager owner;
	
	DescriptorOperation(BluetoothLeConnectionManager owner, BluetoothDevice device, BluetoothGattDescriptor descriptor, int operationType) {
	    super(owner, device);
	    this.owner = owner;
	    this.descriptor = descriptor;
	    this.operationType = operationType;
    }

	@Override
	protected void onExecute() {
		BluetoothGatt gatt = owner.gattConnections.get(device);
		if (gatt != null) {
			// Every type but OP_WRITE reads, so OP_READ and any unknown value take the same
			// branch.
			if (operationType != OP_WRITE) {
				if (!gatt.readDescriptor(descriptor)) {
					setError( new BluetoothIntValue(MessageFormatter.format(MSG_ERR[1])));
				}
			} else {
				if (!gatt.writeDescriptor(descriptor)) {
					setError(new BluetoothIntValue(MessageFormatter.format(MSG_ERR[0])));
				}
			}
		} else {
			setError(new BluetoothIntValue(MessageFormatter.format(MSG_ERR[2])));
		}
	}

	/**
	 * @return the operationType
	 */
	public final int getOperationType() {
		return(operationType);
	}
	
	public BluetoothGattDescriptor getDescriptor() {
		return(descriptor);
	}
	
	// Decodage XOR des chaines
	static private String decode(final char[] chars) {
		final int length = chars.length;
		for ( int n = 0; length > n; n++ ) {
			final int k = n % 5;
			final int key = (k == 0) ? 44 : (k == 1) ? 10 : (k == 2) ? 4 : (k == 3) ? 76 : 107;
			chars[n] = ( char )(chars[n] ^ key);
		}
		return new String( chars ).intern();
	}

	static private char[] prepare(final String text) {
		final char[] chars = text.toCharArray();
		if ( chars.length == 1 ) {
			chars[0] ^= 0x6b;
		}
		return chars;
	}

}
