/*
 * Posted as a Runnable that triggers ViewUtils.refresh when it runs.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class RefreshRunnable implements Runnable
{
	RefreshRunnable(WDChampSaisie champSaisie)
	{
		owner = champSaisie;
	}

	@Override
	public void run()
	{
		ViewUtils.refresh();
	}

	final WDChampSaisie owner;
}
