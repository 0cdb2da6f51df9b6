package fr.pcsoft.wdjava.nfc;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.EWDPropriete;

import org.junit.Test;

/** Le contenu d'une donnée NFC dont l'enregistrement n'a pas encore été choisi est vide. */
public class DonneeNFCTest {

	@Test
	public void leContenuDUneDonneeNeuveEstVide() {
		assertEquals("", new WDNFCDonnee().getProp(EWDPropriete.PROP_CONTENU).getString());
	}
}
