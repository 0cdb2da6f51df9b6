package fr.pcsoft.wdjava.geo;

import java.util.List;

class GeocodeTask implements Runnable {
	final GeocodeRequest request;

	@Override
	public void run() {
		try {
			final List lCandidates = AddressGeocoder.findAddresses(this.request.strDescription,
					this.request.nNbMaxAdresses);
			this.request.onResult(lCandidates);
		} catch (GeoException geoException) {
			this.request.onError(geoException);
		}
	}

	GeocodeTask(GeocodeRequest geocodeRequest) {
		this.request = geocodeRequest;
	}
}
