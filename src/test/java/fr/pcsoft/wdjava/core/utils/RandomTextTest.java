package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Mot de passe tiré au hasard parmi les caractères donnés (GénèreMotDePasse). */
public class RandomTextTest {

	@Test
	public void unSeulCaractereDonneEstRepete() {
		assertEquals("aaaa", RandomText.randomString(4, "a"));
	}
}
