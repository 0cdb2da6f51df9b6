/*
 * Checks that splitting a string on a separator keeps an empty field and the fields that follow
 * it.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** String functions of the runtime. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIChaineTest
{
	@Before
	public void setUp()
	{
		// Builds an AppManager on the Robolectric application before each test calls the runtime.
		new AppManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void chaineDecoupeGardeLesChampsQuiSuiventUnChampVide()
	{
		WDObjet morceaux = WDAPIChaine.chaineDecoupe(new WDChaine("a,,b"), new WDChaine(","), 0);
		// Splitting "a,,b" on "," gives three elements, "a", "" and "b"; indexes start at 1, so
		// the empty one is element 2.
		assertEquals(3L, morceaux.getNbElementTotal());
		assertEquals("", morceaux.get(2).getString());
		assertEquals("b", morceaux.get(3).getString());
	}
}
