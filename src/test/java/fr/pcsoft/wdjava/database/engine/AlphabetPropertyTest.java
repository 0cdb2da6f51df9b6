/*
 * Checks that onCharsetChanged sets the HF engine alphabet that WDHF.getAlphabet reads back, and
 * that AlphabetUtils.fromName gives ALPHABET_INCONNU for a name it has no alphabet for.
 */
package fr.pcsoft.wdjava.database.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import fr.pcsoft.wdjava.core.utils.AlphabetUtils;

public class AlphabetPropertyTest {

	@Test
	public void leCharsetDeLApplicationDevientLAlphabetDuMoteur() {
		new AlphabetProperty().onCharsetChanged("Cp1251");
		assertEquals(204, WDHF.getAlphabet());
		// This second call replaces the alphabet set by the first one, so each assert depends on
		// the call just before it.
		new AlphabetProperty().onCharsetChanged("UTF-8");
		assertEquals(0, WDHF.getAlphabet());
	}

	@Test
	public void unCharsetSansAlphabetEstInconnu() {
		assertEquals(AlphabetUtils.ALPHABET_INCONNU, AlphabetUtils.fromName("KOI8-R"));
		assertEquals(AlphabetUtils.ALPHABET_INCONNU, AlphabetUtils.fromName(""));
	}
}
