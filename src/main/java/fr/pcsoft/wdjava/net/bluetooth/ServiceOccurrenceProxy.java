/*
 * Stands in for the first service matching a name, exposing it through getRefProxy and reporting
 * how many services matched as its occurrence. release clears the reference, so getRefProxy then
 * returns null.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

// Représentation du n-ème service

@SuppressWarnings("boxing")
class ServiceOccurrenceProxy extends RefProxy {
	final ServiceCollection	  owner;
	final WDBTLEService		  firstService;
	final int				  matchingServicesCount;
	private WDObjet	          refObject;

	ServiceOccurrenceProxy(ServiceCollection		  owner,
						   WDBTLEService						  service,
						   int						  nb) {
		this.owner = owner;
		this.firstService = service;
		this.matchingServicesCount = nb;
		this.refObject = firstService;
	}

	@Override
	public WDObjet getRefProxy() {
		return refObject;
	}

	@Override
	public WDEntier4 getOccurrence() {
		return new WDEntier4(matchingServicesCount);
	}

	@Override
	public void release() {
		refObject = null;
	}
}
