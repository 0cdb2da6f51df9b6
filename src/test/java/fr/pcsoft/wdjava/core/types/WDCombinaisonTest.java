/*
 * Declares a combination with two static options and checks that its traversal, once run to the
 * end, starts again from the same first option after reset.
 */
package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

import org.junit.Test;

/**
 * Combinaison : parcours de ses options.
 */
public class WDCombinaisonTest {

	/** Combinaison écrite comme une classe générée : ses options sont des champs statiques. */
	public static class CDroits extends WDCombinaison {
		public static final Option<CDroits> LECTURE = new Option<CDroits>(CDroits.class, null, "Lecture");
		public static final Option<CDroits> ECRITURE = new Option<CDroits>(CDroits.class, null, "Ecriture");
	}

	@Test
	public void parcoursRepriseDepuisLaPremiereOption() {
		final IWDParcours parcours = WDCombinaison.getDefinition(new CDroits()).createTraversal(null, null, null, null, true, false);
		assertTrue(parcours.testParcours());
		// The first option is kept so that its identity can be compared after the reset.
		final WDObjet premiere = parcours.getVariableParcours();
		// The empty loop drains the traversal until testParcours returns false.
		while (parcours.testParcours()) {
		}
		// The reset must put the traversal back before the first option, so the next testParcours
		// yields that option again.
		parcours.reset();
		assertTrue(parcours.testParcours());
		assertSame(premiere, parcours.getVariableParcours());
	}
}
