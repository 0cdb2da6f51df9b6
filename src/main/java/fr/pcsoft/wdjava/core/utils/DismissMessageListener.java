/*
 * When the dialog is dismissed, sends an empty message carrying idMessage[0] to the handler that
 * ReceiverFlags.getHandler returns for the dismissing thread.
 */
package fr.pcsoft.wdjava.core.utils;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

final class DismissMessageListener implements DialogInterface.OnDismissListener
{
	/**
	 * A one-element holder read at dismiss time, so a value stored into it after construction is
	 * the one sent.
	 */
	final int[] idMessage;
	DismissMessageListener(int[] idMessage) {
		this.idMessage = idMessage;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		final Handler hdlr = ReceiverFlags.getHandler();
		Message.obtain(hdlr, idMessage[0]).sendToTarget();
	}
};
