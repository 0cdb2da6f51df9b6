/*
 * Runnable that hides the indicator of a PullToRefreshSwipeLayout only when its refreshCount is
 * zero, so ending a user refresh leaves a programmatic refresh still showing.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

/**
 * Fin du rafraîchissement demandé par l'utilisateur : l'indicateur est retiré sauf si un rafraîchissement
 * demandé par programmation est encore en cours.
 */
class DelayedRefreshEnd implements Runnable {
	final PullToRefreshSwipeLayout layout;

	DelayedRefreshEnd(PullToRefreshSwipeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		if (layout.refreshCount == 0) {
			layout.setRefreshing(false);
		}
	}
}
