package fr.pcsoft.wdjava.ui.champs.chart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.utils.RectBounds;

/** Champ graphe : une légende placée hors du graphe y reste. */
@RunWith(RobolectricTestRunner.class)
public class WDChampGrapheTest {

	@Test
	public void uneLegendeExterneResteExterne() {
		ActivityProvider.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
		WDChampGraphe graphe = new WDChampGraphe();
		graphe.setParamLegende(false, false, false, 16, new RectBounds());
		assertEquals(16, graphe.getModel().getConfig().getLegendPosition());
	}
}
