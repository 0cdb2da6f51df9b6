/*
 * Checks two chart behaviours. An external legend position given to setParamLegende is read back
 * unchanged from the model, and the first dated abscissa is found at rank 0. Jour supplies dates
 * whose epoch milliseconds come from the date's own toMillis.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.types.DateConstants;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.chart.model.ValueSeries;
import fr.pcsoft.wdjava.ui.utils.RectBounds;

/** Champ graphe : légende placée hors du graphe, et rang d'une abscisse datée compté à partir de 0. */
@RunWith(RobolectricTestRunner.class)
public class WDChampGrapheTest {

	/** Une date telle que le graphe la reçoit pour une abscisse datée. */
	static class Jour extends WDDate implements DateConstants {
		Jour(int annee, int mois, int jour) {
			super(annee, mois, jour);
		}

		@Override
		public long getEpochMillis() {
			// Returns toMillis, so the value later given to indexOfXValue is the one for the date
			// the model stored.
			return toMillis();
		}
	}

	@Test
	public void uneLegendeExterneResteExterne() {
		// A current activity is set before the chart control is created.
		ActivityProvider.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
		WDChampGraphe graphe = new WDChampGraphe();
		graphe.setParamLegende(false, false, false, 16, new RectBounds());
		assertEquals(16, graphe.getModel().getConfig().getLegendPosition());
	}

	@Test
	public void laPremiereAbscisseDateeEstAuRangZero() {
		ChartModel2 model = new ChartModel2();
		// Adds FLAG_BIT_32 to the configuration before the x values are set.
		model.getConfig().addFlags(ChartComponent.FLAG_BIT_32);
		model.setXValues(new ValueSeries(model));
		Jour janvier = new Jour(2024, 1, 1);
		model.setXValue(0, janvier);
		model.setXValue(1, new Jour(2024, 2, 1));
		// The first date set, at index 0, must be found at rank 0 and not at rank 1.
		assertEquals(0, model.indexOfXValue(janvier.getEpochMillis()));
	}
}
