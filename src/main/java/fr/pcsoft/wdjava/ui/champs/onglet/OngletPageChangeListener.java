package fr.pcsoft.wdjava.ui.champs.onglet;

import androidx.viewpager.widget.ViewPager;

class OngletPageChangeListener implements ViewPager.OnPageChangeListener {
	final OngletPager pager;

	public void onPageScrollStateChanged(int _state) {
		// Nothing
	}

	public void onPageScrolled(int _arg0, float _arg1, int _arg2) {
		// Nothing
	}

	/*
	 * Transmet aux listeners de l'onglet l'indice du volet correspondant à la page sélectionnée.
	 */
	public void onPageSelected(int _numero) {
		if((this.pager.entries!=null ) && (!this.pager.entries.isEmpty()))
		{
			for(OnSelectionVoletListener listener : this.pager.entries)
			{
				listener.onSelectionVolet(this.pager.model.getIndiceFromVisiblePosition(_numero));
			}
		}
	}
	
	
	OngletPageChangeListener(OngletPager pager) {
		super();
		this.pager = pager;
	}

}
