/*
 * Deferred task that, when run, passes the stored visibility flag to the pull-to-refresh layout's
 * adjustRefreshing, but only once the layout has a content view.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

class DispatchRefreshingTask implements Runnable {
	final boolean visible;
	final PullToRefreshLayout layout;
	DispatchRefreshingTask(PullToRefreshLayout layout, boolean visible) {
		this.layout = layout;
		this.visible = visible;
	}

	@Override
	public void run() {
		if (layout.contentView != null) {
			layout.adjustRefreshing(visible);
		}
	}

}
