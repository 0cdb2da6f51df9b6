/*
 * Takes Android location callbacks for one LocationFetchTask and finishes that task exactly once.
 * The first non-null location completes it, and the provider being turned off fails it with a
 * GeoException. After that, the termine flag makes every later callback do nothing.
 */
package fr.pcsoft.wdjava.geo.proximity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import fr.pcsoft.wdjava.geo.GeoException;

/**
 * Écouteur du LocationManager pour une recherche de position (LocationFetchTask) : la première position reçue
 * termine la tâche ; la désactivation du fournisseur la termine en erreur.
 */
class LocationUpdateListener implements LocationListener {

	private final LocationFetchTask task;
	/**
	 * Guarded by this object's lock, so a position and a provider shutdown arriving together
	 * cannot both finish the task.
	 */
	private boolean termine = false;

	LocationUpdateListener(LocationFetchTask task) {
		this.task = task;
	}

	@Override
	public synchronized void onLocationChanged(Location location) {
		// A null location is ignored and the listener keeps waiting.
		if (!termine && location != null) {
			termine = true;
			task.completeWith(location);
		}
	}

	@Override
	public synchronized void onProviderDisabled(String provider) {
		if (!termine) {
			termine = true;
			task.failWith(new GeoException(provider));
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
