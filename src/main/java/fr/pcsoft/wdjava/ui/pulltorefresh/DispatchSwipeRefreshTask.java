/*
 * Deferred task that, when run, passes the stored visibility flag to the swipe layout's
 * adjustRefreshing, skipping the call while that layout has no content view.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

class DispatchSwipeRefreshTask implements Runnable {
	final boolean visible;
	final PullToRefreshSwipeLayout layout;
	DispatchSwipeRefreshTask(PullToRefreshSwipeLayout layout, boolean visible) {
		this.layout = layout;
		this.visible = visible;
	}

	@Override
	public void run() {
		if (layout.contentView != null) {
			layout.adjustRefreshing( visible);
		}
	}

}
