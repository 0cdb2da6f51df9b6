/*
 * Checks completion in a simple input field. filtrerPropositions keeps the items that start with
 * the typed text, compared without case or accents by default. setCompletionFilterOptions(0) makes
 * the comparison exact, and setCompletionFilterType(0) turns filtering off so every item is kept.
 * A second test types into the field inside a real activity and expects a popup window to be
 * shown.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Saisie assistée : les propositions retenues pour un texte saisi commencent par lui, comparées sans casse ni accents
 * par défaut ou telles quelles selon les options ; sans filtre, toutes sont proposées (SaisieAssistéeParamètre).
 */
@RunWith(RobolectricTestRunner.class)
public class WDChampSaisieAssisteeTest {

	@Test
	public void propositionsSelonLeFiltre() {
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		final WDChampSaisieSimple champ = new WDChampSaisieSimple();
		// The first item added returns 1.
		assertEquals(1, champ.addCompletionItem("Élodie"));
		champ.addCompletionItem("Pierre-Eloi");
		champ.addCompletionItem("Marc");

		// "elo" matches "Élodie" once case and accents are dropped. "Pierre-Eloi" only contains
		// it, so it is not kept.
		assertEquals(Arrays.asList("Élodie"), champ.filtrerPropositions("elo"));
		champ.setCompletionFilterOptions(0);
		// With exact comparison, no item starts with the lowercase, unaccented "elo".
		assertEquals(Collections.emptyList(), champ.filtrerPropositions("elo"));
		champ.setCompletionFilterType(0);
		// With filtering off, all three items come back in the order they were added.
		assertEquals(Arrays.asList("Élodie", "Pierre-Eloi", "Marc"), champ.filtrerPropositions("elo"));
	}

	@Test
	public void laListeSOuvreDElleMemePendantLaFrappe() {
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setCurrentActivity(activite);
		final WDChampSaisieSimple champ = new WDChampSaisieSimple();
		// The field's view is placed in the activity so it can take focus and show a popup.
		activite.setContentView(champ.getCompPrincipal());
		champ.addCompletionItem("Élodie");
		champ.addCompletionItem("Marc");

		champ.editText.requestFocus();
		// frappe de l'utilisateur
		champ.editText.getText().append("el");
		// Idling the main looper runs the work queued by the typing, after which a popup window
		// has been shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// Removes the activity from the provider so it does not stay current for later tests.
		ActivityProvider.oublierActivite(activite);
	}
}
