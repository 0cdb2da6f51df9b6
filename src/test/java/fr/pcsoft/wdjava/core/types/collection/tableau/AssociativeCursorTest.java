/*
 * Fills an associative array with two entries and reads it with an AssociativeCursor in each
 * direction, collecting the integer values in visit order. The helper builds a new cursor for each
 * pass, so the two passes share no position.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Parcours d'un tableau associatif par son curseur, vers l'avant et vers l'arrière.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssociativeCursorTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test has an application instance.
		new AppManager(RuntimeEnvironment.getApplication());
	}

	private static List<Integer> valeurs(WDTableauAssociatif tableau, boolean avant) {
		// The avant flag picks the direction, and each step's element is read back through
		// getVariableParcours.
		final AssociativeCursor parcours = new AssociativeCursor(tableau, new WDEntier4(), null, null, null, avant, false);
		final List<Integer> res = new ArrayList<Integer>();
		while (parcours.testParcours()) {
			res.add(parcours.getVariableParcours().getInt());
		}
		return res;
	}

	@Test
	public void parcoursVisiteTousLesElementsDansLesDeuxSens() {
		final WDTableauAssociatif soldes = new WDTableauAssociatif(0, new WDChaineU(""), 16, 0, 8);
		// get on a missing key gives an element that setValeur fills, and the forward pass then
		// yields 100 then 250 while the backward pass yields 250 then 100.
		soldes.get("Courant").setValeur(100);
		soldes.get("Epargne").setValeur(250);
		assertEquals(List.of(100, 250), valeurs(soldes, true));
		assertEquals(List.of(250, 100), valeurs(soldes, false));
	}
}
