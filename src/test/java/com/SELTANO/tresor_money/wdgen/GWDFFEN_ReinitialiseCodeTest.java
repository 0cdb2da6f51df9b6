/*
 * Opens the reset-code window directly, with no launcher or server. A fresh project is created,
 * the window is opened as a child with a message, a title and the step 1, and its activity is
 * built from the intent that the open left. Each test then clicks a button's Android view and
 * reads the window's state through WDAPIFenetre.fenEtat. The empty-number check raises its prompt
 * without closing the window.
 */
package com.SELTANO.tresor_money.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * La fenêtre de réinitialisation s'ouvre avec son message, son titre et son étape ; CONFIRMER sans
 * numéro demande une saisie, ANNULER ferme la fenêtre.
 */
@RunWith(RobolectricTestRunner.class)
public class GWDFFEN_ReinitialiseCodeTest {

	private GWDFFEN_ReinitialiseCode fenetre;
	private Activity activite;

	@Before
	public void ouvrir() {
		// The application context must be set before the project is built, because no launcher
		// activity supplies it here.
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		GWDPTRESOR_MONEY projet = new GWDPTRESOR_MONEY();
		fenetre = projet.mWD_FEN_ReinitialiseCode;
		// The first two parameters become the message and title labels that the test reads back;
		// the third is the step.
		WDAPIFenetre.ouvreFille(fenetre, new WDObjet[] {new WDChaineU("Saisissez votre numéro"), new WDChaineU("Code oublié"), new WDEntier4(1)});
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		activite = Robolectric.buildActivity(GWDFFEN_ReinitialiseCode.WDActiviteFenetre.class, intent).setup().get();
	}

	@Test
	public void ouvertureAfficheLesParametresEtAnnulerFerme() {
		assertEquals("Saisissez votre numéro", ((TextView) fenetre.mWD_LIB_ResumeOp.getCompPrincipal()).getText().toString());
		assertEquals("Code oublié", ((TextView) fenetre.mWD_LIB_Titre_de_fenetre.getCompPrincipal()).getText().toString());
		EditText saisie = (EditText) fenetre.mWD_DISP_SansNom1.mWD_SAI_telReinitialisation.getCompPrincipal();
		assertEquals("Login : N° de Téléphone de Principal", saisie.getHint().toString());
		// The second cell is hidden when the window opens with these parameters.
		assertEquals(View.GONE, fenetre.mWD_DISP_SansNom1.mWD_DISP_SansNom1_Cell2.getCellView().getVisibility());

		// Clicking the Android view goes through the view's listener, as a touch would.
		fenetre.mWD_DISP_SansNom1.mWD_BTN_ANNULER.getCompPrincipal().performClick();

		assertTrue(activite.isFinishing());
		// The window itself must report the closed state, not only the activity finishing.
		assertEquals(WDFenetre.ETAT_FERME, WDAPIFenetre.fenEtat(fenetre).getInt());
	}

	@Test
	public void confirmerSansNumeroDemandeUneSaisie() {
		fenetre.mWD_DISP_SansNom1.mWD_BTN_CONFIRMER.getCompPrincipal().performClick();

		AlertDialog boite = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Veuillez saisir une information", shadowOf(boite).getMessage().toString());
		// State 0, open and active, shows that the prompt left the window in place.
		assertEquals(0, WDAPIFenetre.fenEtat(fenetre).getInt());
	}
}
