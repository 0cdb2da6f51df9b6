/*
 * Sets a counting button as the right-click handler of a container and gives it a child with none
 * of its own. The test fires onContextClick on a listener for the child and runs pending
 * main-looper tasks. It then checks that the handler's left-click code ran exactly once.
 */
package fr.pcsoft.wdjava.ui.champs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;

/**
 * Clic droit sur un champ sans bouton de clic droit : le bouton de clic droit de son conteneur s'exécute.
 */
@RunWith(RobolectricTestRunner.class)
public class ContextClickListenerTest {

	static class BoutonClicDroit extends WDBouton {
		/**
		 * Incremented by each left-click run, so the test can see how often the handler was
		 * triggered.
		 */
		int clics = 0;

		@Override
		public void clicSurBoutonGauche() {
			clics++;
		}
	}

	@Test
	public void clicDroitLanceLeBoutonDuConteneur() {
		BoutonClicDroit bouton = new BoutonClicDroit();
		WDBouton conteneur = new WDBouton();
		((ChampControl) conteneur).rightClickHandler = bouton;
		WDBouton champ = new WDBouton();
		champ.setPere(conteneur);

		// No view is passed (null), and a true return means the event was consumed.
		assertTrue(new ContextClickListener(champ).onContextClick(null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, bouton.clics);
	}
}
