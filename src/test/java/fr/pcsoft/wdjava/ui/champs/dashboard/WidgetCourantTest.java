/*
 * Checks that moving the current widget through the dashboard API changes only its position: a
 * Robolectric activity is made current, a one-cell widget hosts a gauge, and the gauge is pushed
 * as call context so the move applies to its host widget.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.api.WDAPITdb;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJauge;

/**
 * Fonctions TDB sur le widget courant (widget hôte de l'élément en cours).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetCourantTest {

	private Activity activite;

	@Before
	public void contexte() {
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setCurrentActivity(activite);
	}

	@After
	public void fin() {
		ActivityProvider.oublierActivite(activite);
	}

	@Test
	public void deplaceWidgetChangeSaPositionPasSaTaille() {
		WDChampTDB tdb = new WDChampTDB();
		DashboardWidget widget = tdb.getModel().addWidget("FI_Solde", "Solde");
		widget.setPosition(0, 0);
		widget.setSize(1, 1);
		WidgetHost hote = new WidgetHost(tdb.view, activite, widget);
		WDJauge element = new WDJauge();
		// Adding the gauge's container to the host ties the element pushed below to this widget.
		hote.addView(element.getCompConteneur());
		WDAppelContexte.getContexte().pushContext(0, element);
		try {
			// position 3, 2 (à partir de 1) sans recalcul de la grille
			WDAPITdb.tdbDeplaceWidget(3, 2, 2);
		} finally {
			// Closing in finally releases the pushed context even if the move throws.
			WDAppelContexte.getContexte().fermer();
		}
		// The 1-based arguments 3 and 2 become the 0-based column 2 and row 1.
		assertEquals(2, widget.getColumn());
		assertEquals(1, widget.getRow());
		// Width and height must stay at the 1 by 1 set before the move.
		assertEquals(1, widget.getWidth());
		assertEquals(1, widget.getHeight());
	}
}
