/*
 * Background task that sends an SMS and finishes when the sent-status broadcast arrives. doWork
 * registers a SentStatusReceiver on a pending intent, then sends the message whole or in parts.
 * The receiver later stores the result code through onSendResult, unregisters and dispatches the
 * task. Text with any character above 127, or any text on a device matched as GALAXY_SII, goes
 * through divideMessage. On that device a send method looked up by reflection is tried first, with
 * sendMultipartTextMessage as the fallback.
 */
package fr.pcsoft.wdjava.sms;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

import java.util.ArrayList;

final class MultipartSendTask
		extends BackgroundTask
{
	/**
	 * Built at class load: obf[3] is the broadcast action; obf[1], obf[4] and obf[0] are the class
	 * and method names used by reflection; obf[2] is the text logged with a reflection failure.
	 */
	private final static String[]	obf	= { decodeString(prepareChars("")),
												decodeString(prepareChars("")),
												decodeString(prepareChars("")),
												decodeString(prepareChars("")),
												decodeString(prepareChars("")) };

	MultipartSendTask(String _string, String _number)
	{
		message = _string;
		number = _number;
	}

	final String				message;
	final String				number;

	@Override
	protected void doWork()
	{
		String actionSent = obf[3];
		PendingIntent sentPI = PendingIntent.getBroadcast(AppManager.getInstance().getContext(), 0, new Intent(
				actionSent), PendingIntent.FLAG_IMMUTABLE);
		SentStatusReceiver receiver = new SentStatusReceiver(this);
		// Registered before any send, so the status broadcast cannot arrive before the receiver is
		// listening.
		AppManager.getInstance().registerReceiver(receiver, new IntentFilter(actionSent), true);

		SmsManager nses = SmsManager.getDefault();

		int msgLength = message.length();
		boolean asciiOnly = true;
		// Stops at the first character above 127; for "café" the é (233) sets asciiOnly to false.
		for (int i = 0; i < msgLength; i++)
		{
			if (message.charAt(i) > 127)
			{
				asciiOnly = false;
				break;
			}
		}
		final boolean hasBug = DeviceUtils.isKnownDevice(DeviceModel.GALAXY_SII);
		if (!asciiOnly || hasBug)
		{
			final ArrayList<String> stringParts = nses.divideMessage(message);
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(stringParts.size());
			for (int i = 0; stringParts.size() > i; i++)
				sentIntents.add(null);
			// Only the last part carries sentPI, so one broadcast, and one dispatch, follows the
			// whole message; three parts give [null, null, sentPI].
			sentIntents.set(sentIntents.size() - 1, sentPI);

			if (hasBug)
			{
				try
				{
					Class<?> wdClass = Class.forName(obf[1]);
					// A static no-argument method of the looked-up class supplies a manager
					// object, then a nine-parameter send is invoked on it with the parts, the sent
					// intents, no delivery intents, false and three zeros.
					Object smsManager = wdClass.getMethod(obf[4]).invoke(null);
					smsManager.getClass().getMethod(obf[0], new Class[] { String.class, String.class, ArrayList.class,
							ArrayList.class, ArrayList.class, boolean.class, int.class, int.class, int.class })
							.invoke(smsManager, number, null, stringParts, sentIntents, null, false, 0, 0, 0);
				}
				catch (Exception _e)
				{
					// Any reflection failure is logged, then the standard multipart send runs with
					// the same parts and intents.
					DebugAssertLog.logError(obf[2], _e);
					// l'instruction a du planté => secours!
					nses.sendMultipartTextMessage(number, null, stringParts, sentIntents, null);
				}
			}
			else
			{
				nses.sendMultipartTextMessage(number, null, stringParts, sentIntents, null);
			}
		}
		else
		{
			// ASCII-only text on any other device goes out as one message with sentPI as its sent
			// intent.
			nses.sendTextMessage(number, null, message, sentPI, null);
		}
	}

	// Transmet le résultat reçu par le récepteur de l'accusé d'envoi
	void onSendResult(Object _result)
	{
		// Called by SentStatusReceiver with the boxed result code, before the receiver dispatches
		// the task.
		setResult(_result);
	}

	private static String decodeString(char[] _parClefs)
	{
		final int nbIterations = _parClefs.length;
		char autreClef;
		for (int i = 0; i < nbIterations; i++)
		{
			switch (i % 5)
			{
				case 0:
					autreClef = 97;
					break;
				case 1:
					autreClef = 98;
					break;
				case 2:
					autreClef = 77;
					break;
				case 3:
					autreClef = 12;
					break;
				default:
					autreClef = 60;
					break;
			}

			_parClefs[i] = (char) (_parClefs[i] ^ autreClef);
		}

		return new String(_parClefs).intern();
	}

	private static char[] prepareChars(String _enclair)
	{
		char[] parX = _enclair.toCharArray();
		if (parX.length == 1)
		{
			parX[0] ^= 60;
		}
		return parX;
	}
}
