/*
 * Checks how WDParametre.traiterParametre turns an incoming argument into the value a generated
 * procedure receives. A null argument becomes a new default value for the type code given as the
 * fourth argument. An object of the matching kind is passed through as the same reference. A local
 * flag or a different type gives a separate, converted copy.
 */
package fr.pcsoft.wdjava.core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;

/**
 * Réception des paramètres des procédures et fenêtres générées (WDParametre.traiterParametre).
 */
public class WDParametreTest
{
	@Test
	public void unParametreAbsentPrendLaValeurParDefautDeSonType()
	{
		// With no argument, type code 8 gives a value that reads as 0.
		assertEquals(0, WDParametre.traiterParametre(null, 1, false, 8).getInt());
		assertEquals("", WDParametre.traiterParametre(null, 1, false, 16).getString());
	}

	@Test
	public void unParametreDuBonTypeEstPasseParReference()
	{
		WDObjet origine = new WDEntier4(7);
		// The number object passed with code 8 comes back unchanged, so changes made by the callee
		// would reach the caller.
		assertSame(origine, WDParametre.traiterParametre(origine, 1, false, 8));
	}

	@Test
	public void unParametreLocalOuDUnAutreTypeEstUneCopieConvertie()
	{
		WDObjet texte = new WDChaineU("12");
		// The text "12" with code 8 is converted, so the result is a new object that reads as 12.
		WDObjet recu = WDParametre.traiterParametre(texte, 1, false, 8);
		assertNotSame(texte, recu);
		assertEquals(12, recu.getInt());

		WDObjet entier = new WDEntier4(3);
		// With the third argument true, the result is detached from entier: setting it to 4 leaves
		// the original at 3.
		WDObjet local = WDParametre.traiterParametre(entier, 1, true, 8);
		local.setValeur(4);
		assertEquals(3, entier.getInt());
	}
}
