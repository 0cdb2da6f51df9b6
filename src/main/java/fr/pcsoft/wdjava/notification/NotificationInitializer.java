/*
 * Application listener that calls NotificationHelper.reset when the application's onRelease
 * callback fires.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class NotificationInitializer extends ApplicationListener {
    @Override
    public void onRelease() {
        NotificationHelper.reset();
    }
}
