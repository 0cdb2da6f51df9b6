/*
 * Feeds a ViewPager with the visible panes only: pager positions are ranks among visible panes,
 * mapped back to pane indices through the model. Each page object is the WDVoletOnglet itself,
 * whose panel is added to or removed from the pager, and hidden panes report POSITION_NONE so the
 * pager drops them.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.core.utils.StringUtils;

class OngletPagerAdapter extends PagerAdapter {
	final OngletPager pager;
	int lastPosition = -1;

	public CharSequence getPageTitle(int position) {
		CharSequence sRetour = null;
		sRetour = "";
		this.lastPosition = position;
		// Positions outside the model's range give an empty title.
		if(		(this.lastPosition >= 0) &&
				(this.lastPosition < pager.model.getCount())) {
			WDVoletOnglet volet = this.pager.model.get(this.pager.model.getIndiceFromVisiblePosition(this.lastPosition));
			String sLibelle = volet._getLibelle();
			// Un libellé vide est remplacé par un espace
			sRetour = StringUtils.isEmpty(sLibelle) ? " " : sLibelle;
		}
		return sRetour;
	}

	public int getCount() {
		// Counts only visible panes, as tallied by updateSelectedCount.
		return pager.model!=null ? pager.model.getSelectedCount(): 0;
	}

	@Override
	public int getItemPosition(final Object object) {
		if (object instanceof WDVoletOnglet) {
			final WDVoletOnglet champ = (WDVoletOnglet) object;
			if(!champ._isVisible()) {
				return POSITION_NONE;
			}
			// A visible pane moves to its rank among visible panes, e.g. pane 2 with pane 1 hidden
			// goes to position 1.
			return this.pager.getModel().getVisiblePosition(champ.getIndiceVolet());
		}
		return super.getItemPosition(object);
	}
	@Override
	public boolean isViewFromObject(View _view, Object _object) {
		return _object instanceof WDVoletOnglet ? ((WDVoletOnglet)_object).getPanel()== _view : _view==_object;
	}
	@Override
	public Object instantiateItem(View container, int position) {
		// A position past the end is clamped to the last visible page.
		if(position>=this.getCount())
			position = this.getCount()-1;
		
		final WDVoletOnglet volet = pager.model.get(pager.model.getIndiceFromVisiblePosition(position));
		((ViewPager)container).addView(volet.getPanel());
		return volet;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		if(object instanceof WDVoletOnglet) {
			((ViewPager)container).removeView(((WDVoletOnglet)object).getPanel());
		}
	}

	OngletPagerAdapter(OngletPager pager) {
		super();
		this.pager = pager;
	}


}
