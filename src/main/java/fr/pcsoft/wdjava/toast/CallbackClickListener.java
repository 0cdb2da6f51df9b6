/*
 * Android click listener that runs the wrapped WDCallback on every click; the clicked view is not
 * used.
 */
package fr.pcsoft.wdjava.toast;

import android.view.View;

import fr.pcsoft.wdjava.core.WDCallback;

final class CallbackClickListener
	implements View.OnClickListener
{
	final WDCallback callback;

	CallbackClickListener(WDCallback callback)
	{
		this.callback=callback;
	}

	@Override
	public void onClick(View v)
	{
		callback.execute();
	}
}
