/*
 * Builds a date-filtering ResultCursor, derives a copy on a key of another type with withIndex,
 * and checks that each cursor applies its own key's rules to the same timestamp.
 */
package fr.pcsoft.wdjava.database.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;

import org.junit.Test;

public class ResultCursorTest {

	/** An item of a given type, outside of any file. */
	private static FieldDef rubrique(final int type) {
		// This anonymous FieldDef with no file overrides only getType, so the two cursors below
		// differ only by the type of their key.
		return new FieldDef(null, "Date") {
			@Override
			public int getType() {
				return type;
			}
		};
	}

	@Test
	public void laCopieSurUneAutreCleFiltreSelonCetteCleEtLOriginalSelonLaSienne() {
		ResultCursor original = new ResultCursor(rubrique(0), 0, "2024-05-01", true, false);
		ResultCursor copie = original.withIndex(rubrique(14));
		Timestamp valeur = Timestamp.valueOf("2024-05-01 10:30:00");
		assertTrue(copie.matchesFilter(valeur));
		assertFalse(original.matchesFilter(valeur));
	}
}
