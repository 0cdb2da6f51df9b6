/*
 * Returns the owner pager to scroll state 0, then repopulates its pages.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

class SettleRunnable implements Runnable {

	final CustomViewPager owner;

	@Override
	public void run() {
		owner.setScrollState( 0 );
		owner.populate();
	}

	SettleRunnable( CustomViewPager p_owner ) {
		owner = p_owner;
	}
}
