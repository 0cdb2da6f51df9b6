/*
 * Relays ListView scroll events to the repeated zone. In direct-access mode, a change of first
 * visible item makes the data source scroll between rows, where a row is the item index divided by
 * items per row. During that scroll the item list's listener is detached, and afterwards the
 * selection is cleared. Every event then reaches the zone with the latest scroll state.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.widget.AbsListView;

import fr.pcsoft.wdjava.core.propertypath.AccessMode;

/**
 * Scroll Listener pour les ListView
 */
public final class ZoneAbsScrollListener implements AbsListView.OnScrollListener {

	private int scrollState;

	final RendererContext zone;

	/**
	 * Constructeur.
	 *
	 * @param zoneRepetee La zone répétée associée
	 */
	public ZoneAbsScrollListener(RendererContext zoneRepetee) {
		zone = zoneRepetee;
		scrollState = 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int newState) {
		scrollState = newState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (zone.dataSource != null && zone.dataSource.getAccessMode() == AccessMode.DIRECT_ACCESS) {
			if (firstVisibleItem != zone.previousFirstVisibleItem) {
				zone.itemList.setListener(null);
				try {
					if (zone.dataSource.isScrollable()) {
						// Example: with 3 items per row, a first visible item moving from 6 to 12
						// scrolls from row 2 to row 4.
						zone.dataSource.scrollTo(firstVisibleItem / zone.getMaxItemCountPerRow(), zone.previousFirstVisibleItem / zone.getMaxItemCountPerRow());
					}
				} finally {
					// Reattached in finally, so an exception from the data source does not leave
					// the list without its listener.
					zone.itemList.setListener(zone);
				}
				zone.itemList.deselectAll();
			}
		}

		zone.onScroll(firstVisibleItem, visibleItemCount, totalItemCount, scrollState);
	}
}
