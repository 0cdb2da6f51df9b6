/*
 * Refreshes the view pager's adapter on a pane-list reset, when the pager exists.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

class OngletAdapterListener implements OngletCallback {
	
	final OngletPager pager;
	
	
	OngletAdapterListener(OngletPager pager) {
		super();
		this.pager = pager;
	}


	public void onReset() {
		if(this.pager.pager!=null)
			this.pager.pager.getAdapter().notifyDataSetChanged();
	}

}
