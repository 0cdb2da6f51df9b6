/*
 * Smoothly scrolls a tab bar so the given tab is centred, then clears the bar's pending scroll
 * reference.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

class ScrollToTabRunnable implements Runnable {
	private final OngletTabView tab;
	private final OngletTabBar tabBar;
	
	
	ScrollToTabRunnable(OngletTabBar p_oTabBar,OngletTabView p_oTab) {
		tabBar=p_oTabBar;
		tab=p_oTab;
	};

	@Override
	public void run() {
		// E.g. tab left 300, bar width 400, tab width 100: 300-(400-100)/2 scrolls to 150.
		int scrollPos=tab.getLeft() -(tabBar.getWidth() - tab.getWidth()) / 2;
		tabBar.smoothScrollTo(scrollPos,0);
		tabBar.pendingScroll = null;
	}
	
}
