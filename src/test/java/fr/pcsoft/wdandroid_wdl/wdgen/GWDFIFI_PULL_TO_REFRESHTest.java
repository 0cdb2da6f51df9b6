/*
 * Checks the plan shown by the pull-to-refresh internal window after each gesture call. The
 * project object must exist and the application context must be set before the window is created
 * and loaded. The three gesture calls are then made in order, and PROP_PLAN is read after each
 * one.
 */
package fr.pcsoft.wdandroid_wdl.wdgen;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.EWDPropriete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * La fenêtre interne de "tirer pour rafraîchir" passe d'un plan à l'autre selon le geste : tirer (plan 1),
 * relâcher (plan 2), rafraîchissement en cours (plan 3).
 */
@RunWith(RobolectricTestRunner.class)
public class GWDFIFI_PULL_TO_REFRESHTest {

	@Test
	public void tirerRelacherRafraichir() {
		new GWDPWDAndroid_WDL();
		// Gives the runtime the Robolectric application as its context before any window is built.
		fr.pcsoft.wdjava.ui.activite.ActivityProvider.setContexteApplication(org.robolectric.RuntimeEnvironment.getApplication());
		final GWDFIFI_PULL_TO_REFRESH fi = new GWDFIFI_PULL_TO_REFRESH();
		// The window is loaded with a null argument before any gesture method is called.
		fi.charger(null);
		fi.ptrTirer();
		assertEquals(1, fi.getProp(EWDPropriete.PROP_PLAN).getInt());
		fi.ptrRelacher();
		assertEquals(2, fi.getProp(EWDPropriete.PROP_PLAN).getInt());
		fi.ptrRafraichissement();
		assertEquals(3, fi.getProp(EWDPropriete.PROP_PLAN).getInt());
	}
}
