/*
 * Runnable posted after the user releases. It acts only if the layout has a header and is still in
 * the RELEASE state, so any state change in the meantime cancels the start.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

/**
 * Lance le rafraîchissement après le relâchement du contenu tiré : l'en-tête revient à sa hauteur standard.
 */
class RefreshStartTask implements Runnable {
	final PullToRefreshLayout layout;

	RefreshStartTask(PullToRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		if (layout.header != null && layout.state == RefreshState.RELEASE) {
			layout.setHeaderHeight(layout.header.getStandardViewHeight());
			layout.setState(RefreshState.REFRESHING);
		}
	}
}
