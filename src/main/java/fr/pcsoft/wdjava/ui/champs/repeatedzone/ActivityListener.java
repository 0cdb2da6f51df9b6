/*
 * Back-press hook for the full-screen pager: pressing back leaves the repeated zone's full-screen
 * mode, and returning true marks the press as consumed.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.activite.WDActivityListener;

class ActivityListener extends WDActivityListener
{
	final FullScreenPagerLayout pagerLayout;

	ActivityListener( FullScreenPagerLayout fullscreenpagerlayout )
	{
		super();
		this.pagerLayout = fullscreenpagerlayout;
	}

	@Override
	public boolean onBackPressed()
	{
		pagerLayout.zoneRepetee.exitFullScreenMode();
		return true;
	}
}
