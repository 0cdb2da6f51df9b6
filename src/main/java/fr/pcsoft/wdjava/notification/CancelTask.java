/*
 * Runnable that removes the fixed-id notification; showNotification posts it with a delay.
 */
package fr.pcsoft.wdjava.notification;

final class CancelTask implements Runnable {
	@Override
	public void run() {
		NotificationHelper.cancelDefaultNotification() ;
	}
}
