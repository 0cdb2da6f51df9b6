/*
 * Creates the main project through reflection and builds a notification with gauge type 16. It
 * checks that the platform notification marks its progress as indeterminate.
 */
package fr.pcsoft.wdjava.notification;

import static org.junit.Assert.assertTrue;

import android.app.Notification;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.engine.WDHFManagerTest;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Une notification affiche la jauge du type qu'on lui donne. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDNotificationTest {

	@Test
	public void uneJaugeIndetermineeSAfficheIndeterminee() throws Exception {
		AppManager app = new AppManager(RuntimeEnvironment.getApplication());
		// createMainProject is not public, so it is invoked on the AppManager through reflection
		// to install the test project before the notification is built.
		Method creer = ApplicationRuntime.class.getDeclaredMethod("createMainProject", Class.class);
		creer.setAccessible(true);
		creer.invoke(app, WDHFManagerTest.Projet.class);
		WDNotification notification = new WDNotification();
		notification.setProp(EWDPropriete.PROP_TYPEJAUGE, new WDEntier4(16));

		// The indeterminate flag is read from the extras of the notification built with id 1.
		assertTrue(notification.buildNotification(1).extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
	}
}
