/*
 * BLE descriptor value that holds a device and an Android GATT descriptor, and reads its UUID and
 * permissions live from it. Without a descriptor it gives an empty string and zero. Assigning
 * another descriptor copies both references.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Type btleDescripteur : un descripteur GATT d'une caractéristique (UUID, permissions).
 */
public class WDBTLEDescripteur extends BluetoothDeviceHolder {

	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_UUID, EWDPropriete.PROP_PERMISSION };

	private BluetoothDevice device;
	private BluetoothGattDescriptor descriptor;

	public WDBTLEDescripteur() {
	}

	public WDBTLEDescripteur(BluetoothDevice device, BluetoothGattDescriptor descriptor) {
		this.device = device;
		this.descriptor = descriptor;
	}

	@Override
	public BluetoothDevice getDevice() {
		return device;
	}

	public BluetoothGattDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	protected int getTypeCode() {
		return 111;
	}

	@Override
	public String getNomType() {
		return "btleDescripteur";
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// Case 1 of PropertyOrdinalMap is the UUID and case 2 the permissions; every other
		// property goes to the parent.
		switch (PropertyOrdinalMap.ordinalMap[propriete.ordinal()]) {
			case 1:
				return new WDChaineU(descriptor != null ? descriptor.getUuid().toString() : "");
			case 2:
				return new WDEntier4(descriptor != null ? descriptor.getPermissions() : 0);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Null or any value that is not a descriptor is left to the parent's assignment.
		final WDBTLEDescripteur d = valeur != null ? valeur.checkType(WDBTLEDescripteur.class) : null;
		if (d == null) {
			super.setValeur(valeur);
			return;
		}
		device = d.device;
		descriptor = d.descriptor;
	}

	@Override
	public String getString() {
		// The text form is the descriptor UUID alone.
		return descriptor != null ? descriptor.getUuid().toString() : "";
	}
}
