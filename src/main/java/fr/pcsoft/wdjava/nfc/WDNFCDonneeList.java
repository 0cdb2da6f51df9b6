/*
 * Presents the records list reached through dataCollection.owner.nfcTag as a list of WDNFCDonnee.
 * get and remove wrap each TagRecord in a new WDNFCDonnee, and add stores the unwrapped record. A
 * null records list counts as empty for size and clear, and add creates a LinkedList on first use.
 */
package fr.pcsoft.wdjava.nfc;

import java.util.AbstractList;
import java.util.LinkedList;

class WDNFCDonneeList
		extends
      AbstractList<WDNFCDonnee>
{

	final NfcDataCollection dataCollection;

	WDNFCDonneeList(NfcDataCollection dataCollection) {
		super();
		this.dataCollection = dataCollection;
	}
	
	@Override
	public WDNFCDonnee get(int location) {
		return new WDNFCDonnee(
				dataCollection.owner.nfcTag.records.get(location));
	}

	@Override
	public void add(int location, 
			WDNFCDonnee object) {
		if (dataCollection.owner.nfcTag.records == null) {
			dataCollection.owner.nfcTag.records = new LinkedList<TagRecord>();
		}
		dataCollection.owner.nfcTag.records.add(location,
				object.getRecord());
	}

	@Override
	public void clear() {
		if (dataCollection.owner.nfcTag.records != null) {
			dataCollection.owner.nfcTag.records.clear();
		}
	}

	@Override
	public int size() {
		return dataCollection.owner.nfcTag.records != null
						? dataCollection.owner.nfcTag.records.size()
						: 0;
	}

	@Override
	public WDNFCDonnee remove(int location) {
		return new WDNFCDonnee(
				dataCollection.owner.nfcTag.records.remove(location));
	}

}
