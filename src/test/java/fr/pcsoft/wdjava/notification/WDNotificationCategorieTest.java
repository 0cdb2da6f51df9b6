/*
 * Reads the sound of categories built from two notification channels whose sounds are the same
 * URI. One uses the platform constant and the other is parsed from that constant's text.
 */
package fr.pcsoft.wdjava.notification;

import static org.junit.Assert.assertEquals;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.net.Uri;
import android.provider.Settings;

import fr.pcsoft.wdjava.core.EWDPropriete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Le son d'une catégorie reprise d'un canal se lit comme celui de la catégorie qui l'a créé. */
@RunWith(RobolectricTestRunner.class)
public class WDNotificationCategorieTest {

	@Test
	public void leSonParDefautDUnCanalSeLitCommeLeSonParDefaut() {
		NotificationChannel canal = new NotificationChannel("id", "nom", NotificationManager.IMPORTANCE_DEFAULT);
		canal.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, null);
		NotificationChannel copie = new NotificationChannel("id", "nom", NotificationManager.IMPORTANCE_DEFAULT);
		// This has the same URI text but is a separate Uri object, so a comparison by identity
		// with the constant would tell the two apart.
		copie.setSound(Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString()), null);

		assertEquals(WDNotificationCategorie.fromChannel(canal).getProp(EWDPropriete.PROP_SON).getString(),
				WDNotificationCategorie.fromChannel(copie).getProp(EWDPropriete.PROP_SON).getString());
	}
}
