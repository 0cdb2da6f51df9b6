/*
 * When the application listener is released, it calls FtpManager.closeAllSessions.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class FtpExitHook extends ApplicationListener
{
	@Override
	public void onRelease()
	{
		FtpManager.closeAllSessions();
	}
}
