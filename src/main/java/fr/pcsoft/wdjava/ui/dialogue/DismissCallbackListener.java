/*
 * Click handler that dismisses the dialog whichever button was pressed and then runs the optional
 * callback with no arguments. The button index is ignored.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.WDCallback;

class DismissCallbackListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl manager;
	final WDCallback callback;

	DismissCallbackListener(final WDMsgBoxManagerImpl manager, final WDCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (callback != null) {
			callback.execute();
		}
	}
}
