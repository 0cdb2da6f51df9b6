/*
 * Overrides four base fallbacks with direct platform calls: the real pointer count of a touch
 * event, foreground start and stop on the service itself, and a drawable built against the given
 * resources.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Notification;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class EclairCompat extends HardwareAccelerationManager {
	@Override
	public int getPointerCount(MotionEvent pTouchEvent) {
		return pTouchEvent.getPointerCount();
	}

	@Override
	public void stopForeground(Service pService, int pNotificationId) {
		// A negative notification id keeps the notification shown; zero or more removes it along
		// with the foreground state.
		pService.stopForeground(pNotificationId >= 0);
	}

	@Override
	public void startForeground(Service pService, int pNotificationId, Notification pNotification) {
		pService.startForeground(pNotificationId, pNotification);
	}

	@Override
	public Drawable newDrawable(Drawable.ConstantState pConstantState, Resources pResources) {
		return pConstantState.newDrawable(pResources);
	}

}
