/*
 * One-shot broadcast receiver for TextSendTask: on its first broadcast it hands the result code to
 * the task, unregisters itself and then dispatches the task.
 */
package fr.pcsoft.wdjava.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeliveryStatusReceiver extends BroadcastReceiver
{
	final TextSendTask	task;

	@Override
	public void onReceive(Context c, Intent i)
	{
		task.onSendResult(getResultCode());
		c.unregisterReceiver(this);
		task.dispatch();
	}

	DeliveryStatusReceiver(TextSendTask _task)
	{
		task = _task;
	}
}
