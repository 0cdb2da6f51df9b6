/*
 * Restores the Wi-Fi connection state through WifiConnectionManager when the application signals
 * release.
 */
package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class AppEventListener extends ApplicationListener
{

	@Override
	public void onRelease()
	{
		WifiConnectionManager.restoreConnection();
	}
	
}
