/*
 * Marks a dialog cancellation by storing false in the ResultHolder given at construction, so any
 * code sharing that holder sees the cancel.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.ResultHolder;

class CancelClickListener implements DialogInterface.OnCancelListener {

	final WDMsgBoxManagerImpl msgBoxManager;
	final ResultHolder result;

	@Override
	public void onCancel(DialogInterface dialog) {
		result.set(false);
	}

	CancelClickListener(WDMsgBoxManagerImpl manager, ResultHolder result) {
		this.msgBoxManager = manager;
		this.result = result;
	}
}
