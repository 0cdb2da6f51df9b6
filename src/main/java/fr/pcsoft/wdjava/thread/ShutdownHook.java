/*
 * Application listener that, when the application is released, asks the registered threads to stop
 * through ThreadRegistry.interruptAll with a timeout of 3000.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

final class ShutdownHook extends ApplicationListener
{
	private static final String LOG_TAG = decode(toChars(""));
	//
	@Override
	public void onRelease()
	{
		// Any exception is only logged under LOG_TAG, so a failed stop never escapes onRelease.
		try
		{
			ThreadRegistry.interruptAll(3000);
		}
		catch (Exception e)
		{
			DebugAssertLog.logError(LOG_TAG, e);
		}
	}

	private static String decode(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = chars[i];
			int pos = i % 5;
			chars[i] = (char) (c ^ (pos != 0 ? pos != 1 ? pos != 2 ? pos != 3 ? 108 : 56 : 21 : 127 : 7));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x6c;
		}
		return chars;
	}
}
