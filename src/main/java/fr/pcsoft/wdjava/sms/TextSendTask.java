/*
 * Background task with an Integer result that sends an SMS. doWork picks the SMS manager,
 * registers a DeliveryStatusReceiver for the sentAction broadcast and sends the message, splitting
 * it when divideMessage returns more than one part. The receiver later records the result code
 * through onSendResult, unregisters itself and dispatches the task.
 */
package fr.pcsoft.wdjava.sms;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

import java.util.ArrayList;

final class TextSendTask
		extends BackgroundTask<Integer>
{
	/**
	 * Action string built once at class load and used both for the pending intent and for the
	 * receiver's filter, so the two match.
	 */
	private final static String	sentAction	= decodeString(prepareChars(""));

	TextSendTask(String _message, String _number)
	{
		message = _message;
		number = _number;
	}

	final String		message;
	final String		number;

	@Override
	protected void doWork()
	{
		String sendAction = sentAction;

		PendingIntent sentPI = PendingIntent.getBroadcast(AppManager.getInstance().getContext(), 0, new Intent(
				sendAction), PendingIntent.FLAG_IMMUTABLE);

		DeliveryStatusReceiver receiver = new DeliveryStatusReceiver(this);

		SmsManager sm;

		// From LOLLIPOP_MR1 on, the manager of the default SMS subscription is used; older
		// versions use SmsManager.getDefault.
		if (DeviceUtils.isAtLeastVersion(AndroidVersion.LOLLIPOP_MR1))
			sm = SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId());
		else
			sm = SmsManager.getDefault();

		// Registered before sending, so the sent broadcast finds the receiver already in place.
		AppManager.getInstance().registerReceiver(receiver, new IntentFilter(sendAction), true);
		ArrayList<String> parts = sm.divideMessage(message);
		if (parts.size() > 1)
		{
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(parts.size());
			for (int i = 0; parts.size() > i; i++)
				sentIntents.add(null);
			// Only the last part carries sentPI, so one broadcast reports the whole send; two
			// parts give [null, sentPI].
			sentIntents.set(sentIntents.size() - 1, sentPI);
			sm.sendMultipartTextMessage(number, null, parts, sentIntents, null);
		}
		else
		{
			// With one part or none, the whole message text is sent directly with sentPI.
			sm.sendTextMessage(number, null, message, sentPI, null);
		}

	}

	// Transmet le résultat reçu par le récepteur de l'accusé d'envoi
	void onSendResult(Integer _result)
	{
		// Called by DeliveryStatusReceiver with the broadcast's result code, before the task is
		// dispatched.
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
					autreClef = 99;
					break;
				case 1:
					autreClef = 62;
					break;
				case 2:
					autreClef = 86;
					break;
				case 3:
					autreClef = 127;
					break;
				default:
					autreClef = 106;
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
			parX[0] ^= 106;
		}
		return parX;
	}

}
