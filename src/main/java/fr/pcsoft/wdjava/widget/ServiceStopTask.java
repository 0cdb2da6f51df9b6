package fr.pcsoft.wdjava.widget;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

/**
 * Stops the widget service when the listener is notified
 */
class ServiceStopTask extends ApplicationListener {

	final WDServiceWidget serviceWidget;

	ServiceStopTask(final WDServiceWidget service) {
		serviceWidget = service;
	}

	@Override
	public void onRelease() {
		serviceWidget.stopSelf();
	}
}
