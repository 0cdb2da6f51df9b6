/*
 * When the application is released, asks ConnectionRegistry to close its connections.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class ShutdownHandler extends ApplicationListener {
	@Override
	public void onRelease() {
		ConnectionRegistry.closeAll();
	}
}
