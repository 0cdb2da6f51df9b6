/*
 * Read-only collection of the services of a connected BLE device. On each call it asks the device
 * wrapper for the current GATT services instead of keeping its own copy, so counts and elements
 * follow reconnects.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothGattService;

import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Services d'un périphérique BLE connecté (..Service), en lecture seule ; service[uuid] donne le premier service
 * de cet UUID et le nombre de services qui l'ont.
 */
final class ServiceCollection extends BluetoothCollectionBase<WDBTLEService> {

	final WDBTLEPeripherique peripherique;

	ServiceCollection(WDBTLEPeripherique peripherique) {
		this.peripherique = peripherique;
	}

	@Override
	public WDObjet createElement() {
		return new WDBTLEService();
	}

	@Override
	public int getTypeElement() {
		return 111;
	}

	@Override
	public Class getElementClass() {
		return WDBTLEService.class;
	}

	@Override
	public long getNbElementTotal() {
		return peripherique.getGattServices().size();
	}

	@Override
	public WDObjet getElementByIndice(long indice) {
		final List<BluetoothGattService> services = peripherique.getGattServices();
		// A negative index or one past the end gives null, and every access builds a new
		// WDBTLEService around the Android service.
		return indice >= 0 && indice < services.size() ? new WDBTLEService(peripherique.getDevice(), services.get((int) indice)) : null;
	}

	@Override
	public WDObjet getByName(String uuid, boolean bCreer) {
		// A limit of -1 means no limit, so all services with this UUID are counted; the proxy gets
		// the first one and that count.
		final List<WDBTLEService> services = peripherique.getServices(uuid, -1);
		return services.isEmpty() ? null : new ServiceOccurrenceProxy(this, services.get(0), services.size());
	}
}
