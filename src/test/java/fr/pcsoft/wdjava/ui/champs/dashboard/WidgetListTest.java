/*
 * Adds one widget to a source list, sets its position, size and visibility, and serialises the
 * list. The result is loaded into a new list that already holds a widget with the same name. The
 * values must then be read back from that widget object, so loading updates existing widgets in
 * place. A configuration from a list with a different widget name must throw
 * WidgetConfigException.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Configuration d'un tableau de bord (TDBSauveConfiguration / TDBChargeConfiguration) : la position, la taille
 * et la visibilité d'un widget sont relues telles qu'elles ont été gardées ; une configuration qui ne nomme pas
 * les mêmes widgets est refusée.
 */
public class WidgetListTest {

	@Test
	public void configurationRelueTelleQuelle() throws WidgetConfigException {
		WidgetList source = new WidgetList();
		DashboardWidget w = source.addWidget("FI_Solde", "Solde");
		// setPosition takes the column, then the row, as the getters below confirm.
		w.setPosition(2, 1);
		w.setSize(3, 2);
		w.setVisible(true);

		WidgetList cible = new WidgetList();
		// The target widget is added before loadConfig, and its reference is kept to check the
		// loaded values.
		DashboardWidget relu = cible.addWidget("FI_Solde", "Solde");
		cible.loadConfig(source.serialize());
		assertEquals(2, relu.getColumn());
		assertEquals(1, relu.getRow());
		assertEquals(3, relu.getWidth());
		assertEquals(2, relu.getHeight());
		assertTrue(relu.isVisible());
	}

	@Test(expected = WidgetConfigException.class)
	public void autreWidgetRefuse() throws WidgetConfigException {
		WidgetList source = new WidgetList();
		source.addWidget("FI_Solde", "Solde");
		WidgetList cible = new WidgetList();
		cible.addWidget("FI_Historique", "Historique");
		// The configuration names FI_Solde while the target holds only FI_Historique, so loading
		// it must throw.
		cible.loadConfig(source.serialize());
	}
}
