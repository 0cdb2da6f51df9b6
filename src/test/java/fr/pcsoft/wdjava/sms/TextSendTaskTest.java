/*
 * Sends a 100-character Cyrillic text through TextSendTask, and uses Robolectric's SMS shadow to
 * check that it went as a two-part message.
 */
package fr.pcsoft.wdjava.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import fr.pcsoft.wdjava.core.application.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Envoi d'un SMS : un texte trop long pour un seul message part en plusieurs parties. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextSendTaskTest
{
	@Test
	public void unTexteDeCentCaracteresNonLatinsPartEnPlusieursParties()
	{
		new AppManager(RuntimeEnvironment.getApplication());
		StringBuilder texte = new StringBuilder();
		// Ж is outside the GSM 7-bit alphabet, so UCS-2 applies. That allows 70 characters in one
		// message, or 67 per part once split, so 100 characters need 2 parts (67 + 33).
		for (int i = 0; i < 100; i++) {
			texte.append('Ж');
		}
		new TextSendTask(texte.toString(), "0600000000").doWork();
		SmsManager sm = SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId());
		assertEquals(2, shadowOf(sm).getLastSentMultipartTextMessageParams().getParts().size());
	}
}
