/*
 * One-shot receiver: it unregisters itself, retargets the received intent, extras included, to
 * GCMIntentService, and starts that service so the service handles the pushed data.
 */
package fr.pcsoft.wdjava.notification.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rejoue une notification push reçue avant le lancement de l'application : le broadcast envoyé à la fin du lancement
 * est repassé au service qui la distribue.
 */
final class PushDispatchReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.unregisterReceiver(this);
		intent.setClass(context, WDNotifPushManager.GCMIntentService.class);
		context.startService(intent);
	}
}
