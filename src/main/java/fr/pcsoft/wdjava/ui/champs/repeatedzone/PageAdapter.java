/*
 * Serves the rows of an advanced repeated zone as full-screen pages of a ViewPager, one page per
 * displayed row. Each page is a full-screen row view made by the zone's renderer and bound to the
 * row's model index. Live pages are kept by position, so that after a size change
 * updateCurrentItem can re-apply the layout of only the pages currently built.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages de l'affichage plein écran d'une zone répétée avancée : une page par ligne, vue de ligne « plein écran » du
 * renderer de la zone.
 */
class PageAdapter extends PagerAdapter {
	private final FullScreenPagerLayout pagerLayout;
	private final SparseArray<WDAbstractZRRenderer.AbstractRepetitionView> pages = new SparseArray<>();

	PageAdapter(FullScreenPagerLayout pagerLayout) {
		this.pagerLayout = pagerLayout;
	}

	@Override
	public int getCount() {
		// With no zone attached the pager shows no page at all.
		return pagerLayout.zoneRepetee != null ? pagerLayout.zoneRepetee.getItemCount() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup conteneur, int position) {
		WDZoneRepeteeEx zone = pagerLayout.zoneRepetee;
		// The true argument asks the renderer for the full-screen variant of the row view.
		WDAbstractZRRenderer.AbstractRepetitionView page = zone.getRenderer().createRepetitionView(conteneur.getContext(), true);
		conteneur.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The view keeps the displayed rank, but is bound to the model rank from
		// convertirIndiceVueVersModele, so a zone that filters or sorts can map them differently.
		page.updateIndex(position);
		page.bindPosition(zone.convertirIndiceVueVersModele(position));
		// Recorded by position so that destroyItem can drop it and updateCurrentItem can reach
		// only the pages that still exist.
		pages.put(position, page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup conteneur, int position, Object page) {
		conteneur.removeView((View) page);
		pages.remove(position);
	}

	@Override
	public boolean isViewFromObject(View vue, Object page) {
		// instantiateItem returns the page view itself as the key object, so identity is the whole
		// test.
		return vue == page;
	}

	/** La taille de l'affichage a changé : les pages affichées refont la taille de leur ligne. */
	final void updateCurrentItem() {
		// Pages not yet bound to a row have no item and are skipped.
		for (int i = 0; i < pages.size(); i++) {
			WDAbstractZRRenderer.AbstractRepetitionView page = pages.valueAt(i);
			ListItem item = page.getItem();
			if (item != null) {
				page.applyItemLayout(item);
			}
		}
	}
}
