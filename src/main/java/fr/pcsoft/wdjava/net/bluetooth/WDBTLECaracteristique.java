/*
 * BLE characteristic value that holds a device and an Android GATT characteristic, and reads every
 * property live from that characteristic. A value without a characteristic, as built by the empty
 * constructor, gives empty strings, zeros and an empty descriptor array. Assigning another
 * characteristic copies both references, so both values then share the same Android object.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Type btleCaractéristique : une caractéristique GATT d'un service (UUID, permissions, propriétés, descripteurs).
 */
public class WDBTLECaracteristique extends BluetoothDeviceHolder {

	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_UUID, EWDPropriete.PROP_PERMISSION, EWDPropriete.PROP_DESCRIPTEUR, EWDPropriete.PROP_PROPRIETE };

	private BluetoothDevice device;
	private BluetoothGattCharacteristic characteristic;

	/**
	 * Empty value; its properties answer empty until setValeur assigns a characteristic.
	 */
	public WDBTLECaracteristique() {
	}

	public WDBTLECaracteristique(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
		this.device = device;
		this.characteristic = characteristic;
	}

	@Override
	public BluetoothDevice getDevice() {
		return device;
	}

	public BluetoothGattCharacteristic getCharacteristic() {
		return characteristic;
	}

	@Override
	protected int getTypeCode() {
		return 111;
	}

	@Override
	public String getNomType() {
		return "btleCaractéristique";
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}

	/** Descripteur d'UUID donné ; null s'il n'y en a pas. */
	/** Un UUID mal formé est une erreur Bluetooth. */
	static void checkUuid(String uuid) throws BluetoothIntValue {
		// Only validates the text and discards the parsed UUID; callers parse it again. A
		// malformed string turns into a BluetoothIntValue carrying the IllegalArgumentException
		// message.
		try {
			UUID.fromString(uuid);
		} catch (IllegalArgumentException e) {
			throw new BluetoothIntValue(e.getMessage());
		}
	}

	public WDBTLEDescripteur getDescripteur(String uuid) throws BluetoothIntValue {
		checkUuid(uuid);
		// After the check above, this second parse cannot throw; without a characteristic the
		// result is null, the same as for an unknown UUID.
		final BluetoothGattDescriptor d = characteristic != null ? characteristic.getDescriptor(UUID.fromString(uuid)) : null;
		return d != null ? new WDBTLEDescripteur(device, d) : null;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// PropertyOrdinalMap maps the property to a case: 1 is the UUID, 2 the permissions, 3 the
		// descriptors and 4 the property bits; anything else goes to the parent.
		switch (PropertyOrdinalMap.ordinalMap[propriete.ordinal()]) {
			case 1:
				return new WDChaineU(characteristic != null ? characteristic.getUuid().toString() : "");
			case 2:
				return new WDEntier4(characteristic != null ? characteristic.getPermissions() : 0);
			case 3: {
				final java.util.List<WDBTLEDescripteur> l = new java.util.ArrayList<WDBTLEDescripteur>();
				if (characteristic != null) {
					for (BluetoothGattDescriptor d : characteristic.getDescriptors()) {
						l.add(new WDBTLEDescripteur(device, d));
					}
				}
				// Each read builds a new array of new descriptor wrappers that share this value's
				// device.
				return new WDTableauSimple(l, 111);
			}
			case 4:
				return new WDEntier4(characteristic != null ? characteristic.getProperties() : 0);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Null or any value that is not a characteristic is left to the parent's assignment.
		final WDBTLECaracteristique c = valeur != null ? valeur.checkType(WDBTLECaracteristique.class) : null;
		if (c == null) {
			super.setValeur(valeur);
			return;
		}
		device = c.device;
		characteristic = c.characteristic;
	}

	@Override
	public String getString() {
		// The text form is the UUID alone and does not include the device.
		return characteristic != null ? characteristic.getUuid().toString() : "";
	}
}
