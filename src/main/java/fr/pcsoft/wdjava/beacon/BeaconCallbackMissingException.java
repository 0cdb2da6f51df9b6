/*
 * Signals that a beacon group's procedure can no longer be found; the message is left empty.
 */
package fr.pcsoft.wdjava.beacon;

/**
 * La procédure d'un groupe de beacons n'existe plus (application relancée sans elle) : le groupe est retiré de la
 * détection (WDBeaconManager.notifierRegion).
 */
public class BeaconCallbackMissingException extends BeaconException {

	public BeaconCallbackMissingException() {
		super("");
	}
}
