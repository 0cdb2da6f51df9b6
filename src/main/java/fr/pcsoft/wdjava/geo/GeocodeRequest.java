/*
 * Runs an address lookup in the background: doWork hands this request to a GeocodeTask on a new
 * thread, and markFinished wraps each returned Address as a WDAdresse in a one-dimensional array
 * passed to the callback.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Address;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

import java.util.List;

final class GeocodeRequest extends BackgroundTask<List<Address>> {

	final String strDescription;
	final int nbMaxAddresses;

	@Override
	protected void markFinished() {
		super.markFinished();
		// On initialise le résultat ...
		WDTableauSimple _res = new WDTableauSimple(1,new int[]{0},0, new WDAdresseAllocator(),true);
		// On error, or when the result list is null, the callback still runs but receives the
		// empty array.
		if (!hasError()) {
			// On récupère la liste 
			List<Address> _vAdresses = getResult();
			if (_vAdresses != null) {
				for(Address _adresse : _vAdresses) {
					_res.add(new WDAdresse(_adresse),1);
				}
			}
		}
		// On déclenche la callback
		getCallback().execute(new WDObjet[]{_res});
	}

	@Override
	protected void doWork() {
		// The work runs on its own thread, so doWork returns without waiting for the lookup.
		new Thread(new GeocodeTask(this)).start();
	}

	GeocodeRequest(String _strAdresse, int _nbMaxAddresses) {
		super();
		strDescription = _strAdresse;
		nbMaxAddresses = _nbMaxAddresses;
	}
}
