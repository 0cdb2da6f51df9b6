/*
 * Posted as a Runnable that later sets the owner's parent scroll-on-focus flag to the value given
 * at construction.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

class ScrollRestoreRunnable implements Runnable
{
	ScrollRestoreRunnable(WDChampSaisie champSaisie, boolean flag)
	{
		owner = champSaisie;
		oldValue = flag;
	}

	public void run()
	{
		owner.setParentDoNotScrollOnFocusGained(oldValue);
	}

	final boolean oldValue;
	final WDChampSaisie owner;
}
