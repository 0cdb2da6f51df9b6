/*
 * Hands the chooser's outcome to a waiting MediaPickTask: the picked path becomes its result, and
 * any exception becomes its error.
 */
package fr.pcsoft.wdjava.picker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PickReceiver extends BroadcastReceiver {
	final MediaPickTask task;
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			MediaPickTask.postResult(task, MediaPicker.getPickedPath(intent, task.nType));
		} catch (Exception e) {
			MediaPickTask.postError(task, e);
		} finally {
			// Unregistering and finishing sit in finally, so they run after either a result or an
			// error is posted.
			context.unregisterReceiver(this);
			task.finish();
		}
	}
	PickReceiver(MediaPickTask task){
		this.task = task;
	}
}
