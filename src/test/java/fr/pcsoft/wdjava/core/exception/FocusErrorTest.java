/*
 * Uses a WDFenetre stub that counts prendreFocus calls to check that FocusError.restoreFocus does
 * not take focus at once while a context is pushed, but posts the focus change to the main looper.
 * The context is popped in finally, so a failed assertion cannot leave it on the shared context
 * stack.
 */
package fr.pcsoft.wdjava.core.exception;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Le focus repris pendant l'entrée ou la sortie d'un champ est donné par le thread graphique, après ce traitement.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusErrorTest
{
	@Test
	public void focusReprisPendantLEntreeDuChampEstDonneApresCeTraitement()
	{
		// A one-element array lets the anonymous subclass increment a counter held in a final
		// variable.
		final int[] prises = new int[1];
		final WDFenetre fenetre = new WDFenetre()
		{
			@Override
			public WDProjet getProjet()
			{
				return null;
			}

			@Override
			public IWDEnsembleElement getEnsemble()
			{
				return null;
			}

			@Override
			public void prendreFocus()
			{
				prises[0]++;
			}
		};
		final WDContexte contexte = WDAppelContexte.getContexte();
		contexte.pushContext(15, fenetre);
		try
		{
			new FocusError(fenetre).restoreFocus();
			assertEquals(0, prises[0]);
		} finally
		{
			contexte.popContext();
		}
		// Idling the main looper runs the posted task, which takes the count from 0 to 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, prises[0]);
	}
}
