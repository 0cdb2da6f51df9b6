/*
 * Runnable that FocusError posts to the UI thread so that prendreFocus is called there on the
 * saved component.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.ElementUi;

final class FocusRunnable
	implements Runnable
{
	private final ElementUi component;
	private final FocusError outer;

	FocusRunnable(FocusError focuserror, ElementUi componentArg)
	{
		super();
		outer = focuserror;
		component = componentArg;
	}

	@Override
	public void run()
	{
		component.prendreFocus();
	}
}
