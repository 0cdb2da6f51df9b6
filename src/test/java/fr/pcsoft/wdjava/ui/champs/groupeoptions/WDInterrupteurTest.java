/*
 * Checks two behaviours of the switch group. Reset brings back the value set as initial, even
 * after the value was changed later. Greying a checked option hands the selection to the next
 * active option. Before each test, a fully set-up activity is registered as the current one
 * through ActivityProvider.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Interrupteur : sa valeur est l'état de sa première option, RAZ le remet à sa valeur initiale ; une option cochée
 * que l'on grise passe la sélection à l'option active suivante.
 */
@RunWith(RobolectricTestRunner.class)
public class WDInterrupteurTest {

	/**
	 * Runs before each test, so every group and option built afterwards finds a current activity.
	 * Robolectric's setup() takes the activity through create, start, resume and visible.
	 */
	@Before
	public void activite() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setCurrentActivity(a);
	}

	@Test
	public void razRendLaValeurInitiale() {
		WDInterrupteur interrupteur = new WDInterrupteur();
		interrupteur.ajouterOption(new WDCaseACocher());
		// The initial value true differs from the false set next, so the check after raz(false)
		// can only pass if raz restores the initial value instead of keeping the current one.
		interrupteur.setValeurInitiale(true);
		interrupteur.setValeur(false);
		assertFalse(interrupteur.getValeur().getBoolean());
		interrupteur.raz(false);
		assertTrue(interrupteur.getValeur().getBoolean());
	}

	@Test
	public void optionCocheeGriseePasseALaSuivante() {
		WDInterrupteur groupe = new WDInterrupteur();
		WDBoutonRadio premier = new WDBoutonRadio(), second = new WDBoutonRadio();
		groupe.ajouterOption(premier);
		groupe.ajouterOption(second);
		// premier is checked before being greyed so the hand-over happens; second is the only
		// other option, so it has to take the selection.
		premier.setValeur(true);
		premier.griserOption();
		assertFalse(premier.isSelectionnee());
		assertTrue(second.isSelectionnee());
	}
}
