/*
 * Stands in for the first characteristic matching a name, handing it out through getRefProxy and
 * reporting the match count as its occurrence. After release drops the reference, getRefProxy
 * returns null.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

// Représentation de n-ème caracteristique

@SuppressWarnings("boxing")
class CharacteristicOccurrenceProxy extends RefProxy {
	final CharacteristicCollection		  owner;
	final WDBTLECaracteristique		  firstCharacteristic;
	/**
	 * Count of characteristics sharing the name; getOccurrence still returns it after release.
	 */
	final int				  			  matchingCharacteristicsCount;
	private WDObjet	                      refObject;

	CharacteristicOccurrenceProxy(
			CharacteristicCollection				  owner,
			WDBTLECaracteristique					  carac,
			int										  nb) {
		this.owner = owner;
		this.firstCharacteristic = carac;
		this.matchingCharacteristicsCount = nb;
		this.refObject = firstCharacteristic;
	}

	@Override
	public WDObjet getRefProxy() {
		return refObject;
	}

	@Override
	public WDEntier4 getOccurrence() {
		return new WDEntier4(matchingCharacteristicsCount);
	}

	@Override
	public void release() {
		refObject = null;
	}
}
