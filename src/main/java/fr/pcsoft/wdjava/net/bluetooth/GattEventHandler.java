/*
 * Receives the Android GATT callbacks for the BLE devices of a BluetoothLeConnectionManager. It
 * turns them into completions or failures of the pending DeviceOperation objects kept in the
 * manager's shared operations list, and into calls to user procedures. A connection runs in steps:
 * a successful link stores the BluetoothGatt and starts service discovery, discovery then either
 * completes the ConnectOperation or asks for an MTU, and onMtuChanged completes it. Read and write
 * results are matched to operations by device and by characteristic or descriptor UUID. A
 * disconnection closes the GATT object and fails every operation still pending on that device.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Évènements GATT des périphériques BLE : connexion (services découverts, MTU), fin des lectures et écritures
 * en cours (opérations DeviceOperation du gestionnaire), notifications et RSSI.
 */
final class GattEventHandler extends BluetoothGattCallback {

	/** États transmis aux procédures de connexion. */
	private static final int ETAT_CONNECTE = 1;
	/**
	 * State 2 is sent after a disconnection, and state 1 after service discovery rather than as
	 * soon as the link comes up.
	 */
	private static final int ETAT_DECONNECTE = 2;

	/**
	 * Manager whose operations list, GATT map and callback fields are shared with the code that
	 * starts the operations.
	 */
	private final BluetoothLeConnectionManager owner;

	GattEventHandler(BluetoothLeConnectionManager owner) {
		this.owner = owner;
	}

	/** Opérations non terminées du périphérique, du type donné. */
	private <T extends DeviceOperation> List<T> getOperations(BluetoothDevice device, Class<T> type) {
		// Matching operations are copied into a new list under the operations lock, so callers
		// complete or fail them while looping over this snapshot, outside the lock.
		final List<T> liste = new ArrayList<T>();
		synchronized (owner.operations) {
			for (DeviceOperation op : owner.operations) {
				// Finished operations are skipped, so a late callback cannot end an operation
				// twice; isInstance also matches subclasses, so DeviceOperation.class selects
				// every pending operation of the device.
				if (type.isInstance(op) && !op.isFinished() && op.getDevice().equals(device)) {
					liste.add(type.cast(op));
				}
			}
		}
		return liste;
	}

	private void notifierConnexion(BluetoothDevice device, int etat) {
		// The procedure registered for this device runs first, then the global connection
		// procedure; both get the device and the state code, and either one may be absent.
		WDCallback cb = null;
		// The per-device map may not exist yet; when it does, only the lookup runs under its lock
		// and the procedure runs outside it.
		if (owner.connectCallbacks != null) {
			synchronized (owner.connectCallbacks) {
				cb = owner.connectCallbacks.get(device);
			}
		}
		if (cb != null) {
			cb.execute(new WDObjet[] { new WDBTLEPeripherique(device), new WDEntier4(etat) });
		}
		// The field is read once into a local, so the null test and the call both use the same
		// procedure.
		final WDCallback global = owner.connectionStateCallback;
		if (global != null) {
			global.execute(new WDObjet[] { new WDBTLEPeripherique(device), new WDEntier4(etat) });
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		final BluetoothDevice device = gatt.getDevice();
		// A connected state with a failure status matches neither branch and is ignored;
		// connection procedures hear about a new link only after service discovery.
		if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
			owner.gattConnections.put(device, gatt);
			// The ConnectOperation stays pending here; onServicesDiscovered decides how it ends.
			gatt.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			owner.gattConnections.remove(device);
			// The GATT object is removed from the shared map and closed, so a later connection to
			// this device needs a new BluetoothGatt.
			gatt.close();
			// Every pending operation of any type on this device fails with the disconnect status.
			// For example, a read waiting for onCharacteristicRead gets that status and its text
			// from getErrorText.
			for (DeviceOperation op : getOperations(device, DeviceOperation.class)) {
				op.failWith(new BluetoothIntValue(status, owner.getErrorText(status)));
			}
			notifierConnexion(device, ETAT_DECONNECTE);
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		final BluetoothDevice device = gatt.getDevice();
		// One discovery ends every pending connect of the device: a failure status fails it, an
		// MTU above zero defers completion to onMtuChanged, and otherwise it completes with TRUE.
		for (ConnectOperation op : getOperations(device, ConnectOperation.class)) {
			if (status != BluetoothGatt.GATT_SUCCESS) {
				op.failWith(new BluetoothIntValue(status, owner.getErrorText(status)));
			} else if (op.getMtu() > 0) {
				gatt.requestMtu(op.getMtu());
			} else {
				op.completeWith(Boolean.TRUE);
			}
		}
		// Connection procedures get state 1 even when discovery failed, and before any MTU
		// exchange has finished.
		notifierConnexion(device, ETAT_CONNECTE);
	}

	@Override
	public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
		// Only the status is checked, not the MTU granted. For example, asking for 512 and getting
		// 185 with GATT_SUCCESS still completes the connect.
		for (ConnectOperation op : getOperations(gatt.getDevice(), ConnectOperation.class)) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				op.completeWith(Boolean.TRUE);
			} else {
				op.failWith(new BluetoothIntValue(status, owner.getErrorText(status)));
			}
		}
	}

	private void finCaracteristique(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		for (CharacteristicOperation op : getOperations(gatt.getDevice(), CharacteristicOperation.class)) {
			// Reads and writes share this path, and matching is by UUID only, so two pending
			// operations on the same characteristic of one device end together with the same value
			// or status.
			if (op.getCharacteristic().getUuid().equals(characteristic.getUuid())) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					// The result is the byte array the characteristic object holds when the
					// callback runs.
					op.completeWith(characteristic.getValue());
				} else {
					op.failWith(new BluetoothIntValue(status, owner.getErrorText(status)));
				}
			}
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		finCaracteristique(gatt, characteristic, status);
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		finCaracteristique(gatt, characteristic, status);
	}

	private void finDescripteur(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		for (DescriptorOperation op : getOperations(gatt.getDevice(), DescriptorOperation.class)) {
			// Matching is by device and descriptor UUID only, so descriptors with the same UUID
			// under different characteristics are not told apart.
			if (op.getDescriptor().getUuid().equals(descriptor.getUuid())) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					op.completeWith(descriptor.getValue());
				} else {
					op.failWith(new BluetoothIntValue(status, owner.getErrorText(status)));
				}
			}
		}
	}

	@Override
	public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		finDescripteur(gatt, descriptor, status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		finDescripteur(gatt, descriptor, status);
	}

	/** Notification d'une caractéristique : sa procédure reçoit la caractéristique et la nouvelle valeur. */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// Without a notification map, notifications are dropped without any call.
		if (owner.notificationCallbacks == null) {
			return;
		}
		final BluetoothDevice device = gatt.getDevice();
		// The key is the device address followed directly by the UUID text, with no separator;
		// registration must build the same string.
		final WDCallback cb = owner.notificationCallbacks.get(device.getAddress() + characteristic.getUuid());
		if (cb != null) {
			cb.execute(new WDObjet[] { new WDBTLECaracteristique(device, characteristic), new WDBuffer(characteristic.getValue()) });
		}
	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		final WDCallback cb = owner.rssiCallback;
		// RSSI results with a failure status are dropped without any call or error.
		if (cb != null && status == BluetoothGatt.GATT_SUCCESS) {
			cb.execute(new WDObjet[] { new WDBTLEPeripherique(gatt.getDevice()), new WDEntier4(rssi) });
		}
	}
}
