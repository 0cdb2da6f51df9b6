package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.activite.ActivityCallbacks;

class ActivityListener extends ActivityCallbacks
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
