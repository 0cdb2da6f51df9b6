/*
 * Binder handed to a bound client so it can reach the beacon detection service given at
 * construction through getService.
 */
package fr.pcsoft.wdjava.beacon;

import android.os.Binder;

final class BeaconBinder extends Binder {

    final WDBeaconManager.BeaconDetectionService detectionService;

    BeaconBinder(WDBeaconManager.BeaconDetectionService service){
        detectionService = service;
    }

    public WDBeaconManager.BeaconDetectionService getService() {
        return detectionService;
    }
}
