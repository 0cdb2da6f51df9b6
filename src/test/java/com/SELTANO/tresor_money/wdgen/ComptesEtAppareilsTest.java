/*
 * Robolectric tests that use the welcome window's buttons to open the default-account window and
 * the device window. They then check the on-screen message and the rows shown, or read back what
 * the server now stores through the web service method RecuperationCompte. Each test opens its
 * window with ouvrir and acts on the combos, the validate button or a row button. It then runs
 * pending and delayed UI-thread tasks before asserting, because the dialogs, toasts and list
 * reloads only appear once those tasks have run.
 */
package com.SELTANO.tresor_money.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ws.WDWSManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Comptes par défaut et autorisations des appareils, depuis le lanceur et la fenêtre de bienvenue. */
@RunWith(RobolectricTestRunner.class)
public class ComptesEtAppareilsTest extends DepuisLeLanceur
{
	/** Clique le bouton de la fenêtre de bienvenue et ouvre la fenêtre qu'il lance. */
	private static void ouvrir(WDBouton bouton, WDFenetre fenetre)
	{
		// The button is clicked first, as a user would, and the one-argument ouvrir then opens the
		// window that the click launched.
		bouton.clicSurBoutonGauche();
		ouvrir(fenetre);
	}

	@Test
	public void lesComptesParDefautChoisisSontEnregistres()
	{
		ouvrir(p.getFEN_TRESOR_MONEY_Bienvenue().mWD_BTN_CompteDefaut, p.mWD_FEN_Choix_de_compte_par_defaut);
		GWDFFEN_Choix_de_compte_par_defaut.GWDDISP_SansNom1 d = p.mWD_FEN_Choix_de_compte_par_defaut.mWD_DISP_SansNom1;
		// trois listes des noms de TabSolde, chacune sur le compte par défaut du serveur (retrait 1, dépôt 1, transfert 2)
		assertEquals(2, d.mWD_COMBO_Combo.getNbElements());
		assertEquals("Compte courant", d.mWD_COMBO_Combo.getString());
		assertEquals("Compte courant", d.mWD_COMBO_Combo1.getString());
		assertEquals("Epargne Mansa", d.mWD_COMBO_Combo2.getString());

		// l'utilisateur choisit l'épargne pour le retrait et le courant pour le transfert, puis valide
		d.mWD_COMBO_Combo.onItemClick(null, null, 1, 1);
		// Position 0 picks the first item, the current account, for transfer, while position 1
		// above picked the savings account for withdrawal.
		d.mWD_COMBO_Combo2.onItemClick(null, null, 0, 0);
		d.mWD_BTN_Valider.getCompPrincipal().performClick();
		// Runs the queued and delayed main-thread tasks so the confirmation dialog exists before
		// its message is read.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		assertEquals("Vos comptes par défaut ont été modifiés", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Reads the stored defaults back from the server with a null argument array, so the check
		// does not depend on the window's own state.
		WDObjet defaut = WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("RecuperationCompte", (WDObjet[]) null);
		assertEquals(200, defaut.get("stResultat").get("nCode").getInt());
		// Withdrawal now holds id 2, the item at position 1. Deposit keeps its initial id 1, and
		// transfer moved from 2 to 1, the item at position 0.
		assertEquals(2, defaut.get("nIdCompteDefRetrait").getInt());
		assertEquals(1, defaut.get("nIdCompteDefDepot").getInt());
		assertEquals(1, defaut.get("nIdCompteDefTransfert").getInt());
	}

	@Test
	public void validerSansCompteDeRetraitNEnvoieRien()
	{
		ouvrir(p.getFEN_TRESOR_MONEY_Bienvenue().mWD_BTN_CompteDefaut, p.mWD_FEN_Choix_de_compte_par_defaut);
		GWDFFEN_Choix_de_compte_par_defaut.GWDDISP_SansNom1 d = p.mWD_FEN_Choix_de_compte_par_defaut.mWD_DISP_SansNom1;
		// Position 0 leaves the withdrawal list with no chosen account, which is the case the
		// expected toast shows validation rejects.
		d.mWD_COMBO_Combo.selectionner(0);
		d.mWD_COMBO_Combo2.onItemClick(null, null, 0, 0);
		d.mWD_BTN_Valider.getCompPrincipal().performClick();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		assertEquals("Veuillez sélectionner un Compte de retrait par défaut", ShadowToast.getTextOfLatestToast());
		WDObjet defaut = WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("RecuperationCompte", (WDObjet[]) null);
		// Transfer still reads 2 although the user chose the first account, which shows the
		// rejected validation sent nothing.
		assertEquals(2, defaut.get("nIdCompteDefTransfert").getInt());
	}

	@Test
	public void leBoutonDeLigneChangeLAutorisation()
	{
		ouvrir(p.getFEN_TRESOR_MONEY_Bienvenue().mWD_BTN_Appareils, p.mWD_FEN_Gestion_des_Appareils);
		GWDFFEN_Gestion_des_Appareils.GWDZR_gestionAppareil zr = p.mWD_FEN_Gestion_des_Appareils.mWD_ZR_gestionAppareil;
		// Row indexes start at 1: row 1 is the authorized device and row 2 the other one.
		assertEquals(2, zr.getNbLignes());
		assertTrue(zr.get(1).get("LIB_Montant").getString().endsWith("État actuel : Autorisé"));
		assertTrue(zr.get(2).get("LIB_Montant").getString().endsWith("État actuel : Non Autorisé"));

		// le bouton de la deuxième ligne (l'autre appareil) l'autorise ; la liste rechargée le montre
		zr.selectionner(2, false);
		// The button acts on the row selected just before, so selectionner must come first.
		zr.mWD_BTN_Supprimer.clicSurBoutonGauche();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		assertEquals(2, zr.getNbLignes());
		// Row 2 keeps identifier 502 after the reload, so the same device is compared before and
		// after the click.
		assertEquals(502, zr.get(2).get("LIB_IdAutorisation").getInt());
		assertTrue(zr.get(2).get("LIB_Montant").getString().endsWith("État actuel : Autorisé"));
	}

	@Test
	public void unRefusDuServiceGardeLaListe()
	{
		ouvrir(p.getFEN_TRESOR_MONEY_Bienvenue().mWD_BTN_Appareils, p.mWD_FEN_Gestion_des_Appareils);
		GWDFFEN_Gestion_des_Appareils.GWDZR_gestionAppareil zr = p.mWD_FEN_Gestion_des_Appareils.mWD_ZR_gestionAppareil;
		assertEquals(2, zr.getNbLignes());

		// la première ligne est l'appareil de la session : le serveur refuse (0) et les lignes restent
		zr.selectionner(1, false);
		// Row 1 is the session's own device, and the service refuses to change it.
		zr.mWD_BTN_Supprimer.clicSurBoutonGauche();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		// The same row count, the same identifier 501 and an unchanged row 2 show that the refusal
		// left the list as it was.
		assertEquals(2, zr.getNbLignes());
		assertEquals(501, zr.get(1).get("LIB_IdAutorisation").getInt());
		assertTrue(zr.get(2).get("LIB_Montant").getString().endsWith("État actuel : Non Autorisé"));
	}
}
