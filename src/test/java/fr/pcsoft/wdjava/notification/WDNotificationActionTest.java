/*
 * Sets up an application and a main project whose app has an icon. It then builds a notification
 * action with a label and a reply choice, and checks the mutability flags of its pending intent.
 */
package fr.pcsoft.wdjava.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.engine.WDHFManagerTest;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** L'action d'une notification donne l'intention que la plateforme lui demande. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDNotificationActionTest {

	/** Un projet dont l'application a une icône. */
	public static class Projet extends WDHFManagerTest.Projet {
		/**
		 * Gives the project a real platform drawable as its application icon.
		 */
		@Override
		public int getIdIconeApplication() { return android.R.drawable.ic_dialog_info; }
	}

	@Test
	public void uneActionAvecReponseDonneUneIntentionModifiable() throws Exception {
		AppManager app = new AppManager(RuntimeEnvironment.getApplication());
		// createMainProject is not public, so it is reached through reflection and invoked on the
		// AppManager with the project class.
		Method creer = ApplicationRuntime.class.getDeclaredMethod("createMainProject", Class.class);
		creer.setAccessible(true);
		creer.invoke(app, Projet.class);
		WDNotificationAction action = new WDNotificationAction();
		action.setProp(EWDPropriete.PROP_LIBELLEACTION, new WDChaine("Répondre"));
		action.setProp(EWDPropriete.PROP_CHOIXREPONSE, new WDChaine("Oui"));

		PendingIntent intention = action.buildAction(new Intent("reponse")).getActionIntent();
		// Masking with both flags keeps only the mutability bits. A reply action needs
		// FLAG_MUTABLE so that the system can add the typed answer to the intent.
		assertEquals(PendingIntent.FLAG_MUTABLE, shadowOf(intention).getFlags() & (PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_IMMUTABLE));
	}
}
