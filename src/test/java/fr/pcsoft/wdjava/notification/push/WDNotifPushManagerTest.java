/*
 * Saves a push token, then saves null, and checks that the token key is gone from the application
 * preferences.
 */
package fr.pcsoft.wdjava.notification.push;

import static org.junit.Assert.assertFalse;

import fr.pcsoft.wdjava.core.application.AppManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Un désenregistrement du service de push efface le jeton enregistré. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDNotifPushManagerTest {

	@Test
	public void unJetonNulEffaceLeJetonEnregistre() throws Exception {
		AppManager app = new AppManager(RuntimeEnvironment.getApplication());
		Method enregistrer = WDNotifPushManager.class.getDeclaredMethod("saveToken", String.class);
		enregistrer.setAccessible(true);
		enregistrer.invoke(null, "jeton");
		// The cast makes null a single argument. A bare null would be taken as the whole argument
		// array.
		enregistrer.invoke(null, (Object) null);

		// The preference key is read from the class's own field, so the check follows any change
		// to that key.
		Field cle = WDNotifPushManager.class.getDeclaredField("PREF_TOKEN");
		cle.setAccessible(true);
		assertFalse(app.getAppPreferences().contains((String) cle.get(null)));
	}
}
