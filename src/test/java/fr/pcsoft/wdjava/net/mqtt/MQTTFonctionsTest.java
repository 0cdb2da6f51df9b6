/*
 * Replaces the native engine with a lambda that records one kind of call and answers TRUE to every
 * call. A session is then subscribed to three topics and unsubscribed from one. The test checks
 * that desabonnerTout unsubscribes exactly the two remaining topics and, when called again, none.
 * The recording list belongs to the test instance and is cleared between phases. The @After hook
 * removes the engine so it does not leak into other tests.
 */
package fr.pcsoft.wdjava.net.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.jni.WDJNIHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * MQTTDésabonneTout : le moteur ne sait désabonner que d'un sujet ; la session est désabonnée de chacun des sujets
 * auxquels elle s'est abonnée (et d'eux seuls), puis plus aucun ne reste.
 */
@RunWith(RobolectricTestRunner.class)
public class MQTTFonctionsTest {

	private final List<String> desabonnes = new ArrayList<String>();

	@After
	public void retirerMoteur() {
		WDJNIHelper.setMoteur(null);
	}

	@Test
	public void desabonnerToutDesabonneChaqueSujetAbonne() throws Exception {
		WDJNIHelper.setMoteur((module, fonction, params) -> {
			// Only the call with module 10 and function 455 is recorded, and its params[1] is
			// taken as the topic. Returning TRUE for every call also lets the subscriptions
			// succeed.
			if (module == 10 && fonction == 455) {
				desabonnes.add((String) params[1]);
			}
			return Boolean.TRUE;
		});
		WDMQTTSession session = new WDMQTTSession(42L);
		MQTTFonctions.abonner(session, "maison/salon", 1, null);
		MQTTFonctions.abonner(session, "maison/cuisine", 0, null);
		MQTTFonctions.abonner(session, "maison/garage", 0, null);
		MQTTFonctions.desabonner(session, "maison/garage");
		// Drops the record of the single garage unsubscribe, so the list then holds only what
		// desabonnerTout sends.
		desabonnes.clear();

		assertTrue(MQTTFonctions.desabonnerTout(session));
		assertEquals(2, desabonnes.size());
		assertTrue(desabonnes.contains("maison/salon") && desabonnes.contains("maison/cuisine"));

		desabonnes.clear();
		// No subscribed topic is left, so the second call sends nothing and still returns true.
		assertTrue(MQTTFonctions.desabonnerTout(session));
		assertEquals(0, desabonnes.size());
	}
}
