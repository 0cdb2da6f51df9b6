/*
 * On dialog dismissal, asks the manager to close the blank activity tied to the dialog's context;
 * for blocking dialogs it also posts a message to the shared ReceiverFlags handler.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;

import fr.pcsoft.wdjava.core.utils.ReceiverFlags;

class MessageDismissListener implements DialogInterface.OnDismissListener {

	final WDMsgBoxManagerImpl msgBoxManager;
	final Dialog dialog;
	final boolean blocking;
	final int[] messageId;

	@Override
	public void onDismiss(DialogInterface dialog) {
		msgBoxManager.closeBlankActivity(this.dialog.getContext());
		if (blocking) {
			// The message code is read from messageId[0] at dismiss time, so it is whatever the
			// shared array holds then, not at construction.
			Message.obtain(ReceiverFlags.getHandler(),
					messageId[0]).sendToTarget();
		}
	}

	MessageDismissListener(WDMsgBoxManagerImpl manager, Dialog dlg,
			boolean blocking, int[] messageIds) {
		this.msgBoxManager = manager;
		this.dialog = dlg;
		this.blocking = blocking;
		this.messageId = messageIds;
	}
}
