/*
 * Defines a two-value enumeration whose declaration order differs from its traversal order, then
 * checks lookup by name, lookup by associated value, traversal order and traversal restart.
 */
package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.parcours.IWDParcours;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Énumération : valeur depuis son nom ou sa valeur associée, parcours des valeurs dans l'ordre, reprise du parcours.
 */
public class WDEnumerationTest {

	/** Énumération écrite comme une classe générée : ses valeurs sont des champs statiques. */
	public static class ETypeCompte extends WDEnumeration {
		/**
		 * EPARGNE is declared first, yet the traversal below yields Courant first, so traversal
		 * order does not follow declaration order.
		 */
		public static final EnumValue EPARGNE = new EnumValue("Epargne", 2, new WDChaineU("EP"));
		public static final EnumValue COURANT = new EnumValue("Courant", 1, new WDChaineU("CC"));
	}

	@Test
	public void valeurDepuisNomOuValeurAssociee() {
		final ETypeCompte type = new ETypeCompte();
		// The lowercase name still finds EPARGNE, so name lookup ignores case, and an unknown name
		// gives null rather than an exception.
		assertSame(ETypeCompte.EPARGNE, WDEnumeration.depuisNom(type, "epargne", null));
		// A new WDChaineU with the same text matches, so the associated value is compared by
		// content, not by reference.
		assertSame(ETypeCompte.COURANT, WDEnumeration.depuisValeur(type, new WDChaineU("CC"), null));
		assertNull(WDEnumeration.depuisNom(type, "Titre", null));
	}

	@Test
	public void parcoursDansLOrdreDesValeurs() {
		final ETypeCompte type = new ETypeCompte();
		final IWDParcours parcours = type.createTraversal(null, null, null, null, false, false);
		final List<String> noms = new ArrayList<String>();
		while (parcours.testParcours()) {
			noms.add(((WDEnumeration.EnumValue) parcours.getVariableParcours()).getNom());
		}
		assertEquals(List.of("Courant", "Epargne"), noms);
	}

	@Test
	public void parcoursRepriseDepuisLaPremiereValeur() {
		final IWDParcours parcours = new ETypeCompte().createTraversal(null, null, null, null, false, false);
		while (parcours.testParcours()) {
		}
		parcours.reset();
		assertTrue(parcours.testParcours());
		// After a full pass and a reset, the first value is Courant again, the same one the
		// ordered traversal starts with.
		assertSame(ETypeCompte.COURANT, parcours.getVariableParcours());
	}
}
