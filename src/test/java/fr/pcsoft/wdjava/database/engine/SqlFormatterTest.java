/*
 * Checks literal escaping and numeric formatting in the SQLite driver, and compares backslash
 * handling with EscapingDialect.
 */
package fr.pcsoft.wdjava.database.engine;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import fr.pcsoft.wdjava.database.dialect.EscapingDialect;
import fr.pcsoft.wdjava.database.hf.b.SQLiteDriver;

public class SqlFormatterTest {

	@Test
	public void unLitteralDoubleSesApostrophesEtEchappeLesJokersDUnLike() {
		SqlFormatter sqlite = new SQLiteDriver();
		// In mode 0 only the quote is doubled, and in mode 2 the % and _ wildcards also get a
		// backslash, as a LIKE pattern needs.
		assertEquals("l''a%b_c", sqlite.escapeLiteral("l'a%b_c", 0));
		assertEquals("l''a\\%b\\_c", sqlite.escapeLiteral("l'a%b_c", 2));
	}

	@Test
	public void seulLeDialecteEchappantDoubleLesAntislashs() {
		// The SQLite driver leaves a backslash as it is, while EscapingDialect doubles it.
		assertEquals("a\\b", new SQLiteDriver().escapeLiteral("a\\b", 0));
		assertEquals("a\\\\b", new EscapingDialect().escapeLiteral("a\\b", 0));
	}

	@Test
	public void unNumeriqueDeVingtChiffresGardeTousSesChiffres() {
		FieldDef numerique = new FieldDef(null, "Montant") {
			@Override
			public boolean isNumericType() {
				return true;
			}

			@Override
			public int getType() {
				return 41;
			}
		};
		// All twenty significant digits come back unchanged, so the value is not rounded through a
		// double.
		assertEquals("123456789012345678.91", new SQLiteDriver().formatValue(numerique, new BigDecimal("123456789012345678.91"), 0));
	}
}
