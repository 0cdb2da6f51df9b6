/*
 * One-shot receiver for MultipartSendTask: it passes the broadcast's result code boxed as an
 * Integer, unregisters itself, then dispatches the task.
 */
package fr.pcsoft.wdjava.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SentStatusReceiver extends BroadcastReceiver
{
	final MultipartSendTask	task;

	@Override
	public void onReceive(Context c, Intent i)
	{
		task.onSendResult(new Integer(getResultCode()));
		c.unregisterReceiver(this);
		task.dispatch();
	}

	SentStatusReceiver(MultipartSendTask _task)
	{
		task = _task;
	}
}
