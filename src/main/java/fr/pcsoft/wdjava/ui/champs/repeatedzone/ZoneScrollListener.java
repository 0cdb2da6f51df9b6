/*
 * Forwards RecyclerView scrolls to the zone as first visible element, attached child count and
 * total item count. It also passes the last state recorded by onScrollStateChanged, which starts
 * at 0 (idle).
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import androidx.recyclerview.widget.RecyclerView;

class ZoneScrollListener extends RecyclerView.OnScrollListener {

	int scrollState;

	final WDZoneRepeteeEx zone;

	ZoneScrollListener(WDZoneRepeteeEx zone) {
		this.zone = zone;
		scrollState = 0;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		scrollState = newState;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		final int nbVisiblesElements = recyclerView.getChildCount();
		final int premierElement = zone.getFirstVisibleElement();
		final int nbTotalElement = recyclerView.getLayoutManager().getItemCount();

		zone.onScroll(premierElement, nbVisiblesElements, nbTotalElement, scrollState);
	}
}
