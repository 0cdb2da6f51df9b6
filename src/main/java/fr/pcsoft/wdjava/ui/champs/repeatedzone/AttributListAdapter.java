/*
 * Supplies an alphabet indexer with the text of one attribute of each repeated-zone item, read
 * through the renderer context. The constructor registers the adapter as a data-set observer, and
 * release unregisters it when a data source is present.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.utils.AlphabetIndexer;

/**
 * Fournit le texte d'un attribut pour chaque element de la zone repetee.
 */
class AttributListAdapter extends AlphabetIndexer {
	final RendererContext zoneRepetee;
	private WDAttributZR attribut;
	
	
	@Override
	public String getItemText(int indexElementCible) {
		// Out-of-range indices give an empty string instead of failing. When the zone is empty,
		// every index is out of range.
		if (indexElementCible<0 ||  indexElementCible>=getItemCount() ){
			return "";
		}
		return zoneRepetee.getItemAt(indexElementCible).getValeurAttribut(attribut.getIndiceAttribut()).getString();
		
	}

	@Override
	public int getItemCount() {
		return zoneRepetee.getItemCount();
	}
	
	@Override
	public final void release(){
		super.release();
		if (zoneRepetee.dataSource!=null){
			zoneRepetee.itemObservable.unregisterDataSetObserver(this);
		}
		attribut = null;
	}

	public AttributListAdapter(RendererContext zr, WDAttributZR attribut) {
		super();
		zoneRepetee=zr;
		this.attribut = attribut;
		zr.itemObservable.registerDataSetObserver(this);
	}

	
	

}
