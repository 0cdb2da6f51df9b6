/*
 * Checks that a gauge clamps a value above its upper bound, and that a progress given on another
 * scale is rescaled onto its own.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Jauge : sa valeur reste entre ses bornes, et une progression donnée sur une autre échelle est ramenée à la sienne.
 */
@RunWith(RobolectricTestRunner.class)
public class WDJaugeTest {

	@Before
	public void contexte() {
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
	}

	@Test
	public void valeurBorneeEtProgressionRameneeALEchelle() {
		WDJauge jauge = new WDJauge();
		jauge.setParamJauge(0, 200, 0, false, false);
		// With bounds 0..200, 250 is above the maximum and ends up as 200.
		jauge.setProgressValue(250);
		assertEquals(200, jauge.getValeur().getInt());
		// 5 on a 0..10 scale is halfway, and halfway along 0..200 is 100.
		jauge.setProgressValue(5, 0, 10);
		assertEquals(100, jauge.getProgressValue());
	}
}
