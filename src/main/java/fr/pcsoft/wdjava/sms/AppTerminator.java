/*
 * Application listener that clears the SMS module's state through SmsModule.reset when the
 * application is released.
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class AppTerminator extends ApplicationListener
{

	@Override
	public void onRelease()
	{
		SmsModule.reset();
	}

}
