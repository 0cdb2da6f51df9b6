/*
 * Runs one geocoding lookup as a Runnable: it asks AddressGeocoder.geocodeList for at most
 * nbMaxAddresses candidates for the request's description, then hands either the list or the
 * GeoException back to that same request.
 */
package fr.pcsoft.wdjava.geo;

import java.util.List;

class GeocodeTask implements Runnable {
	final GeocodeRequest request;

	@Override
	public void run() {
		try {
			final List lCandidates = AddressGeocoder.geocodeList(this.request.strDescription,
					this.request.nbMaxAddresses);
			this.request.completeWith(lCandidates);
		} catch (GeoException geoException) {
			this.request.failWith(geoException);
		}
	}

	GeocodeTask(GeocodeRequest geocodeRequest) {
		this.request = geocodeRequest;
	}
}
