/*
 * Button click handler that only closes the dialog it belongs to, whichever button (which) was
 * pressed.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final WDMsgBoxManagerImpl msgBoxManager;

	@Override
	public void onClick(DialogInterface dialog,int which) {
		dialog.dismiss();
	}

	DismissClickListener(WDMsgBoxManagerImpl manager) {
		this.msgBoxManager = manager;
	}
}
