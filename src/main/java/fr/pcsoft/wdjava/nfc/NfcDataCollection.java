package fr.pcsoft.wdjava.nfc;

import java.util.List;

import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

/**
 * {@link AbstractWDCollection} qui ne s'utilise que par l'intermédiaire d'un 
 * {@link WDNFCTag Tag}.
 */
public class NfcDataCollection extends AbstractWDCollection<WDNFCDonnee> {

	private List<WDNFCDonnee> items;
	final WDNFCTag owner;
	/**
	 * @param owner {@link WDNFCTag Tag}
	 */
	public NfcDataCollection(WDNFCTag owner) {
		this.owner = owner;
	}
	/**
	 * {@inheritDoc}
	 */
	protected WDNFCDonnee createElement() {
		return new WDNFCDonnee();
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public Class getElementClass() {
		return WDNFCDonnee.class;
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public List<WDNFCDonnee> getList() {
		return items;
	}
	/**
	 * {@inheritDoc}
	 */
	public void initList() {
		items = new WDNFCDonneeList(this);
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public int getTypeElement() {
		return 111;
	}
	/**
	 * {@inheritDoc}
	 * @wdhelp false
	 * @wddoc false
	 */
	public void release() {
		if(items!=null) {
			items = null;
		}
	}
}
