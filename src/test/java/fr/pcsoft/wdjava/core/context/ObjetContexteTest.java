/*
 * Checks that an ObjetContexte built on an internal window returns that same window instance from
 * getApplication.
 */
package fr.pcsoft.wdjava.core.context;

import static org.junit.Assert.assertSame;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Le contexte d'un objet donne l'application de cet objet.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjetContexteTest
{
	@Test
	public void leContexteDUneFenetreInterneRendCetteFenetre()
	{
		// An empty anonymous subclass is enough to get an instance, and assertSame then checks
		// identity, not equality.
		final WDFenetreInterne fenetreInterne = new WDFenetreInterne() {};
		assertSame(fenetreInterne, new ObjetContexte(0, fenetreInterne).getApplication());
	}
}
