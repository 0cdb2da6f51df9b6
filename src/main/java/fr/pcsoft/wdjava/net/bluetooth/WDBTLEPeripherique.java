/*
 * BLE device value that wraps a BluetoothDevice. Its name and address come from the device, and
 * its services come from the GATT object the connection manager holds for it, which gives an empty
 * list while the device is not connected. Service lookups by UUID build new WDBTLEService wrappers
 * each time, and the Service property hands out one cached collection per value.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Type btlePériphérique : un périphérique Bluetooth Low Energy (nom, adresse, services une fois connecté).
 */
public class WDBTLEPeripherique extends BluetoothDeviceHolder {

	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_NOM, EWDPropriete.PROP_ADRESSE, EWDPropriete.PROP_SERVICE };

	private BluetoothDevice device;
	/**
	 * Created on first access to the Service property and dropped when another device is assigned.
	 */
	private ServiceCollection services = null;

	public WDBTLEPeripherique() {
	}

	public WDBTLEPeripherique(BluetoothDevice device) {
		this.device = device;
	}

	@Override
	public BluetoothDevice getDevice() {
		return device;
	}

	@Override
	protected int getTypeCode() {
		return 111;
	}

	@Override
	public String getNomType() {
		return "btlePériphérique";
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}

	/** Services découverts sur le périphérique connecté (vide s'il ne l'est pas). */
	List<BluetoothGattService> getGattServices() {
		// No device or no GATT object gives a new empty list, so callers can always iterate the
		// result.
		final BluetoothGatt gatt = device != null ? BluetoothLeConnectionManager.getInstance().getGatt(device) : null;
		return gatt != null ? gatt.getServices() : new ArrayList<BluetoothGattService>();
	}

	/** Services du périphérique d'UUID donné (tous si l'UUID est vide), au plus nMax. */
	public List<WDBTLEService> getServices(String uuid, int nMax) {
		final List<WDBTLEService> liste = new ArrayList<WDBTLEService>();
		for (BluetoothGattService s : getGattServices()) {
			// A negative nMax means no limit. The size test runs before each service, so nMax 0
			// returns an empty list and nMax 1 stops after the first match.
			if (liste.size() == (nMax < 0 ? Integer.MAX_VALUE : nMax)) {
				break;
			}
			// A null or empty UUID matches every service; otherwise the UUID text is parsed again
			// for each service.
			if (uuid == null || uuid.isEmpty() || s.getUuid().equals(UUID.fromString(uuid))) {
				liste.add(new WDBTLEService(device, s));
			}
		}
		return liste;
	}

	/** Premier service d'UUID donné ; null s'il n'y en a pas. */
	public WDBTLEService getService(String uuid) throws BluetoothIntValue {
		// The check comes first because getServices parses the UUID without catching errors.
		WDBTLECaracteristique.checkUuid(uuid);
		final List<WDBTLEService> l = getServices(uuid, 1);
		return l.isEmpty() ? null : l.get(0);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_NOM:
				// The name may be null for a device that has not reported one; both that case and
				// a missing device give an empty string.
				return new WDChaineU(device != null && device.getName() != null ? device.getName() : "");
			case PROP_ADRESSE:
				return new WDChaineU(device != null ? device.getAddress() : "");
			case PROP_SERVICE:
				// One collection per value; it reads the services live, so it stays current after
				// a reconnect of the same device.
				if (services == null) {
					services = new ServiceCollection(this);
				}
				return services;
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		final WDBTLEPeripherique p = valeur != null ? valeur.checkType(WDBTLEPeripherique.class) : null;
		if (p == null) {
			super.setValeur(valeur);
			return;
		}
		device = p.device;
		// Dropped so the next Service read builds a collection for the newly assigned device.
		services = null;
	}

	@Override
	public String getString() {
		return device != null ? device.getAddress() : "";
	}
}
