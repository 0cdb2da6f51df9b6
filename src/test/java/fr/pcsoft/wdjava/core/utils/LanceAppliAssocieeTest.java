/*
 * Checks that WDAPIDiversSTD.lanceAppliAssociee reports success and starts an ACTION_VIEW intent
 * carrying exactly the address it was given. The intent is started from the application context,
 * and Robolectric's shadow of the application records it for getNextStartedActivity.
 */
package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LanceAppliAssociee ouvre une adresse avec l'application associée du téléphone.
 */
@RunWith(RobolectricTestRunner.class)
public class LanceAppliAssocieeTest {

	@Test
	public void ouvreUneAdresseWeb() {
		new AppManager(RuntimeEnvironment.getApplication());
		// l'activité d'un test précédent n'est plus celle du premier plan : l'adresse part du contexte de l'application
		ActivityProvider.oublierActivite(ActivityProvider.getCurrentActivity());
		// The result's getBoolean is true only when the launch was handed to the system.
		assertTrue(WDAPIDiversSTD.lanceAppliAssociee("https://portal.example/Rechargement?param1=0102").getBoolean());
		final Intent lance = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, lance.getAction());
		// The data string must match the argument exactly, query string included.
		assertEquals("https://portal.example/Rechargement?param1=0102", lance.getDataString());
	}
}
