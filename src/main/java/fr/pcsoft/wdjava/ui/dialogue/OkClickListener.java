/*
 * Button click handler that closes its dialog and then asks AppManager to terminate, passing
 * false.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.application.AppManager;

class OkClickListener implements DialogInterface.OnClickListener {

	final WDMsgBoxManagerImpl msgBoxManager;

	@Override
	public void onClick(DialogInterface dialog,int which) {
		dialog.dismiss();
		AppManager.getInstance().terminate(false);
	}

	OkClickListener(WDMsgBoxManagerImpl manager) {
		this.msgBoxManager = manager;
	}
}
