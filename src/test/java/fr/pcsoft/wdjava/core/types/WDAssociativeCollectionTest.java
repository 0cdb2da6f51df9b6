/*
 * Checks member handling in WDAssociativeCollection. getMember with true creates a member the
 * first time a name is used, and afterwards returns that same object for any casing of the name.
 * Setting PROP_NOM on a member moves it under its new key. Renaming onto a name another member
 * already holds, even in different casing, throws WDException and leaves the old key in place.
 */
package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

import org.junit.Test;

/**
 * Membres d'un variant (collection associative) : ajout par nom sans tenir compte de la casse, renommage d'un
 * membre par ..Nom, refus d'un nom déjà pris.
 */
public class WDAssociativeCollectionTest {

	@Test
	public void membreRetrouveSansCasseEtRenomme() {
		final WDAssociativeCollection membres = new WDAssociativeCollection();
		final WDObjet solde = membres.getMember("Solde", true);
		solde.setValeur(new WDEntier4(1500));
		// "SOLDE" finds the member created as "Solde" instead of adding a second one, so the count
		// stays at 1.
		assertSame(solde, membres.getMember("SOLDE", true));
		assertEquals(1, membres.getNbElementTotal());

		solde.setProp(EWDPropriete.PROP_NOM, new WDChaineU("Montant"));
		assertSame(solde, membres.findElement("montant"));
		// After the rename the old key no longer resolves, yet the value 1500 follows the member
		// to its new name.
		assertNull(membres.findElement("solde"));
		assertEquals(1500, membres.findElement("Montant").getInt());
	}

	@Test
	public void renommerSurUnNomPrisEstUneErreur() {
		final WDAssociativeCollection membres = new WDAssociativeCollection();
		final WDObjet nom = membres.getMember("Nom", true);
		membres.getMember("Prenom", true);
		try {
			nom.setProp(EWDPropriete.PROP_NOM, new WDChaineU("prenom"));
			fail();
		} catch (WDException e) {
			// erreur WLanguage attendue
		}
		// Because the rename failed, the member is still found under its original name.
		assertSame(nom, membres.findElement("Nom"));
	}
}
