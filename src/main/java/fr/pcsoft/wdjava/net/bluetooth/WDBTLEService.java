/*
 * BLE service value that holds a device and an Android GATT service and reads its UUID and
 * characteristics live from it. Characteristic lookups by UUID wrap each match in a new
 * WDBTLECaracteristique that shares this service's device. The Characteristic property hands out
 * one cached collection per value, which setValeur drops.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Type btleService : un service GATT d'un périphérique connecté (UUID, caractéristiques).
 */
public class WDBTLEService extends BluetoothDeviceHolder {

	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_UUID, EWDPropriete.PROP_CARACTERISTIQUE };

	/**
	 * Package-visible so that other classes of the package can read the device directly.
	 */
	BluetoothDevice device;
	private BluetoothGattService service;
	/**
	 * Created on first access to the Characteristic property and dropped when another service is
	 * assigned.
	 */
	private CharacteristicCollection caracteristiques = null;

	public WDBTLEService() {
	}

	public WDBTLEService(BluetoothDevice device, BluetoothGattService service) {
		this.device = device;
		this.service = service;
	}

	@Override
	public BluetoothDevice getDevice() {
		return device;
	}

	BluetoothGattService getGattService() {
		return service;
	}

	@Override
	protected int getTypeCode() {
		return 111;
	}

	@Override
	public String getNomType() {
		return "btleService";
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}

	List<BluetoothGattCharacteristic> getGattCharacteristics() {
		// Without a service the result is a new empty list instead of null.
		return service != null ? service.getCharacteristics() : new ArrayList<BluetoothGattCharacteristic>();
	}

	/** Caractéristiques d'UUID donné (toutes si l'UUID est vide). */
	List<WDBTLECaracteristique> findCaracteristiques(String uuid) {
		final List<WDBTLECaracteristique> liste = new ArrayList<WDBTLECaracteristique>();
		for (BluetoothGattCharacteristic c : getGattCharacteristics()) {
			// A null or empty UUID matches every characteristic; otherwise the UUID is parsed
			// again for each one, and a malformed text makes UUID.fromString throw.
			if (uuid == null || uuid.isEmpty() || c.getUuid().equals(UUID.fromString(uuid))) {
				liste.add(new WDBTLECaracteristique(device, c));
			}
		}
		return liste;
	}

	public List<WDBTLECaracteristique> getCaracteristiques(String uuid) {
		// Unlike getCaracteristique, this path does not validate the UUID first.
		return findCaracteristiques(uuid);
	}

	/** Première caractéristique d'UUID donné ; null s'il n'y en a pas. */
	public WDBTLECaracteristique getCaracteristique(String uuid) throws BluetoothIntValue {
		// Validation first turns a malformed UUID into a BluetoothIntValue before
		// findCaracteristiques parses it.
		WDBTLECaracteristique.checkUuid(uuid);
		final List<WDBTLECaracteristique> l = findCaracteristiques(uuid);
		return l.isEmpty() ? null : l.get(0);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (PropertyOrdinalMap.ordinalMap[propriete.ordinal()]) {
			case 1:
				return new WDChaineU(service != null ? service.getUuid().toString() : "");
			default:
				// The Characteristic property is not among the mapped cases, so it is recognised
				// by direct comparison in the default branch.
				if (propriete == EWDPropriete.PROP_CARACTERISTIQUE) {
					if (caracteristiques == null) {
						caracteristiques = new CharacteristicCollection(this);
					}
					return caracteristiques;
				}
				return super.getProp(propriete);
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		final WDBTLEService s = valeur != null ? valeur.checkType(WDBTLEService.class) : null;
		if (s == null) {
			super.setValeur(valeur);
			return;
		}
		device = s.device;
		service = s.service;
		// The old collection is dropped so the next access builds one for the new service.
		caracteristiques = null;
	}

	@Override
	public String getString() {
		return service != null ? service.getUuid().toString() : "";
	}
}
