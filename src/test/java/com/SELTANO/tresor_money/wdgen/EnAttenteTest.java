/*
 * Tests the pending-withdrawal and pending-payment lists, which one window shows when reached from
 * two welcome buttons. Each test opens the list with ouvrirListe and touches rows with toucher,
 * either the whole row or a child labelled Valider or Annuler. It then follows the wallet choice
 * and the password entry through motDePasse and valider. Assertions read both the window's
 * repeated zones and the server's example state, which is rebuilt for each test: one withdrawal
 * RET-701, two payments, and a first account at 250000.
 */
package com.SELTANO.tresor_money.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import tresor.serveur.EtatTresor;

/**
 * Retraits en attente et paiements en attente (FEN_Liste_des_retraits_en_attentes, origines 1 et 2), depuis le
 * lanceur et la fenêtre de bienvenue, contre le remplaçant local du webservice.
 */
@RunWith(RobolectricTestRunner.class)
public class EnAttenteTest extends DepuisLeLanceur
{
	/** Ouvre la liste par le bouton de bienvenue, comme l'utilisateur. */
	private ActivityController<?> ouvrirListe(fr.pcsoft.wdjava.ui.champs.bouton.WDBouton bouton)
	{
		bouton.clicSurBoutonGauche();
		// The intent the button started is handed to a new activity; the extra drain after setup
		// lets the list load posted on the UI thread fill the zones before the caller asserts.
		ActivityController<?> liste = Robolectric.buildActivity(GWDFFEN_Liste_des_retraits_en_attentes.WDActiviteFenetre.class, prochaine()).setup();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		return liste;
	}

	/** La vue de la ligne qui montre ce texte. */
	private static View vueTexte(View vue, String texte)
	{
		// Depth-first search returning the first TextView whose whole text equals texte, or null,
		// so toucher's assertNotNull names the missing label.
		if (vue instanceof TextView && texte.equals(((TextView) vue).getText().toString()))
		{
			return vue;
		}
		if (vue instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
			{
				View v = vueTexte(((ViewGroup) vue).getChildAt(i), texte);
				if (v != null)
				{
					return v;
				}
			}
		}
		return null;
	}

	private static void toucher(WDZoneRepetee zone, int ligne, String texte)
	{
		// A null texte clicks the row view itself, which is a row selection; otherwise it clicks
		// the labelled child, such as the row's Valider or Annuler button.
		View v = texte == null ? zone.getVueLigne(ligne) : vueTexte(zone.getVueLigne(ligne), texte);
		assertNotNull(texte, v);
		v.performClick();
		// Drains the UI thread so the click handler, and any reply it posts, has run before the
		// next assertion.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	@Test
	public void retraitsEnAttente() throws Exception
	{
		ouvrirListe(b.mWD_BTN_RetraitsEnAttente);
		GWDFFEN_Liste_des_retraits_en_attentes f = p.mWD_FEN_Liste_des_retraits_en_attentes;
		// ListeRetraitAConfirmer : le retrait RET-701 du client
		assertEquals(1, f.mWD_ZR_retraitAttentes.getNbLignes());
		assertEquals("2026-12-13", f.mWD_ZR_retraitAttentes.get(1).get("ATT_date").getString());

		// la sélection de la ligne ouvre le choix du portefeuille (origine 7) avec l'identifiant et la date
		toucher(f.mWD_ZR_retraitAttentes, 1, null);
		// The selection must start the wallet-choice activity, and the row's identifier and date
		// are read back from project globals.
		Intent choix = prochaine();
		assertEquals(GWDFFEN_InfoComptes.WDActiviteFenetre.class.getName(), choix.getComponent().getClassName());
		assertEquals(701, GWDPTRESOR_MONEY.vWD_gnMontant.getInt());
		assertEquals("2026-12-13", p.vWD_gsChaineTransition2.getString());

		// le portefeuille choisi : validationRetraitAttente, puis la saisie du mot de passe montre le résumé du serveur
		Robolectric.buildActivity(GWDFFEN_InfoComptes.WDActiviteFenetre.class, choix).setup();
		// The wallet rows must be loaded before selectionner(1, true) can pick the first account.
		attendreLesSoldes();
		p.mWD_FEN_InfoComptes.mWD_ZR_TabSolde.selectionner(1, true);
		android.app.Activity motDePasse = ouvrir(p.mWD_FEN_Saisie_password);
		// Type 1 is the mode the password window holds when it comes from a pending withdrawal;
		// the summary comes from the server and names the reference.
		assertEquals(1, p.mWD_FEN_Saisie_password.vWD_gnType.getInt());
		assertTrue(p.mWD_FEN_Saisie_password.mWD_LIB_ResumeOpe.getString().contains("RET-701"));
		p.mWD_FEN_Saisie_password.mWD_BTN_Annuler.clicSurBoutonGauche();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		// Annuler finishes only the password activity, and the list stays open for the next step.
		assertTrue(motDePasse.isFinishing());

		// Annuler sur la ligne : RetireRetAttente, plus rien en attente (201), le message remplace la liste
		toucher(f.mWD_ZR_retraitAttentes, 1, "Annuler");
		// Checked first on the server and then in the zone, which is reloaded from the reply.
		assertTrue(serveur.getEtat().clients.get(0).retraitsAConfirmer.isEmpty());
		assertEquals(0, f.mWD_ZR_retraitAttentes.getNbLignes());
		String message = f.mWD_LIB_message.getString();
		assertTrue(message, !message.isEmpty());
		assertTrue(f.mWD_LIB_message.getProp(EWDPropriete.PROP_VISIBLE).getBoolean());

		// l'appel suivant (tirer pour rafraîchir) : la ligne n'est plus sur le serveur
		f.mWD_ZR_retraitAttentes.rafraichir();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		assertEquals(0, f.mWD_ZR_retraitAttentes.getNbLignes());
		assertEquals(message, f.mWD_LIB_message.getString());
	}

	@Test
	public void boutonsSurLaLigneDuRetrait() throws Exception
	{
		EtatTresor.Client client = serveur.getEtat().clients.get(0);
		// A second withdrawal is added to the server state before the list opens, so the call
		// returns two rows and 702 sits on row 2.
		client.retraitsAConfirmer.add(new EtatTresor.Attente(702, "RET-702", 20000, "2026-12-14", "", ""));
		ouvrirListe(b.mWD_BTN_RetraitsEnAttente);
		GWDFFEN_Liste_des_retraits_en_attentes f = p.mWD_FEN_Liste_des_retraits_en_attentes;
		assertEquals(2, f.mWD_ZR_retraitAttentes.getNbLignes());

		// Valider sur la ligne : comme la sélection, le choix du portefeuille (origine 7) avec l'identifiant et la date
		toucher(f.mWD_ZR_retraitAttentes, 2, "Valider");
		Intent choix = prochaine();
		assertNotNull(choix);
		assertEquals(GWDFFEN_InfoComptes.WDActiviteFenetre.class.getName(), choix.getComponent().getClassName());
		assertEquals(702, GWDPTRESOR_MONEY.vWD_gnMontant.getInt());
		assertEquals("2026-12-14", p.vWD_gsChaineTransition2.getString());
		Robolectric.buildActivity(GWDFFEN_InfoComptes.WDActiviteFenetre.class, choix).setup();
		attendreLesSoldes();
		// Origine 7 is the wallet-choice mode for a pending withdrawal, the same mode that
		// selecting the row gives.
		assertEquals(7, p.mWD_FEN_InfoComptes.vWD_Origine.getInt());

		// Annuler sur la ligne : RetireRetAttente retire ce retrait-là, l'autre reste affiché
		toucher(f.mWD_ZR_retraitAttentes, 2, "Annuler");
		// Only 702 is removed: 701 stays first on the server and is the only row left in the zone.
		assertEquals(1, client.retraitsAConfirmer.size());
		assertEquals(701, client.retraitsAConfirmer.get(0).id);
		assertEquals(1, f.mWD_ZR_retraitAttentes.getNbLignes());
		assertEquals("2026-12-13", f.mWD_ZR_retraitAttentes.get(1).get("ATT_date").getString());
	}

	@Test
	public void paiementsEnAttente()
	{
		// The controller is kept so this list activity can be torn down before the list is
		// reopened later in the test.
		ActivityController<?> liste = ouvrirListe(b.mWD_BTN_PaiementsEnAttente);
		GWDFFEN_Liste_des_retraits_en_attentes f = p.mWD_FEN_Liste_des_retraits_en_attentes;
		WDZoneRepetee zone = f.mWD_ZR_ListePaiementEnAttente;
		// gListePaiementAttente.Liste (PaiementEnAttente du bouton de bienvenue) : les deux paiements
		assertEquals(2, zone.getNbLignes());
		assertEquals("SODECI", zone.get(1).get("ATT_Prestataire").getString());
		// les lignes ajoutées avant le passage au plan 2 montrent les champs de ce plan
		assertTrue(vueTexte(zone.getVueLigne(1), "SODECI").isShown());
		assertEquals("PAI-902", zone.get(2).get("ATT_Reference").getString());
		// The same window takes the payments title when the payments button opens it.
		assertEquals("VALIDATION DE PAIEMENT", f.getProp(EWDPropriete.PROP_TITRE).getString());

		// la sélection d'une ligne ouvre le choix du portefeuille (origine 8) avec la référence
		toucher(zone, 2, null);
		Intent choix = prochaine();
		assertEquals(GWDFFEN_InfoComptes.WDActiviteFenetre.class.getName(), choix.getComponent().getClassName());
		// A payment hands over its reference in vWD_gsChaineTransition1, while a withdrawal uses
		// vWD_gnMontant and vWD_gsChaineTransition2.
		assertEquals("PAI-902", p.vWD_gsChaineTransition1.getString());

		// Annuler sur la première ligne : RetirePaiemAttente rend la liste restante, affichée à la place
		toucher(zone, 1, "Annuler");
		// The returned list replaces the zone, going from two rows to one with PAI-902 now first.
		assertEquals(1, zone.getNbLignes());
		assertEquals("PAI-902", zone.get(1).get("ATT_Reference").getString());

		// l'appel suivant (la liste rouverte par la bienvenue, PaiementEnAttente) : PAI-901 n'est plus sur le serveur
		liste.pause().stop().destroy();
		ouvrirListe(b.mWD_BTN_PaiementsEnAttente);
		assertEquals(1, serveur.getEtat().clients.get(0).paiementsEnAttente.size());
		zone = p.mWD_FEN_Liste_des_retraits_en_attentes.mWD_ZR_ListePaiementEnAttente;
		assertEquals(1, zone.getNbLignes());
		assertEquals("PAI-902", zone.get(1).get("ATT_Reference").getString());

		// tirer pour rafraîchir : PaiementEnAttente de nouveau, la liste rendue remplace l'ancienne et se montre
		zone.rafraichir();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		assertEquals(1, zone.getNbLignes());
		assertEquals("PAI-902", zone.get(1).get("ATT_Reference").getString());
		// The row shows the second payment's provider text, found by the same text search that the
		// row buttons use.
		assertNotNull(vueTexte(zone.getVueLigne(1), "CIE"));
	}

	/** Depuis la liste ouverte : la ligne touchée, le premier portefeuille choisi, la saisie du mot de passe ouverte. */
	private android.app.Activity motDePasse(WDZoneRepetee zone, int ligne) throws Exception
	{
		// Row touch, then the wallet-choice activity from the intent it started, the wait for
		// balances, and the first wallet; that last step starts the password window.
		toucher(zone, ligne, null);
		Robolectric.buildActivity(GWDFFEN_InfoComptes.WDActiviteFenetre.class, prochaine()).setup();
		attendreLesSoldes();
		p.mWD_FEN_InfoComptes.mWD_ZR_TabSolde.selectionner(1, true);
		return ouvrir(p.mWD_FEN_Saisie_password);
	}

	/** Tape le code, VALIDER ; rend le message affiché. */
	private String valider(String code)
	{
		p.mWD_FEN_Saisie_password.mWD_SAI_MotDePasse.setValeur(code);
		p.mWD_FEN_Saisie_password.mWD_BTN_Valider.clicSurBoutonGauche();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		// Returns the latest dialog's message, so a click that raises no new dialog returns the
		// previous text, and callers check for the text they expect.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void retraitConfirmeParLeCode() throws Exception
	{
		ouvrirListe(b.mWD_BTN_RetraitsEnAttente);
		GWDFFEN_Liste_des_retraits_en_attentes f = p.mWD_FEN_Liste_des_retraits_en_attentes;
		android.app.Activity fenetre = motDePasse(f.mWD_ZR_retraitAttentes, 1);
		EtatTresor.Client client = serveur.getEtat().clients.get(0);

		// un code faux est refusé : la fenêtre reste ouverte, rien ne bouge
		assertTrue(valider("0000").contains("Code secret incorrect"));
		assertFalse(fenetre.isFinishing());
		assertEquals(1, client.retraitsAConfirmer.size());
		// 250000 is the first account's balance in the example state, unchanged after the refusal.
		assertEquals(250000, client.comptes.get(0).solde, 0);

		// le bon code : le retrait est débité et retiré, la liste rechargée n'a plus rien
		assertTrue(valider("1234").contains("Retrait effectué"));
		assertTrue(fenetre.isFinishing());
		assertTrue(client.retraitsAConfirmer.isEmpty());
		// 250000 − 235000 = 15000 is debited in total for RET-701.
		assertEquals(235000, client.comptes.get(0).solde, 0);
		assertEquals(0, f.mWD_ZR_retraitAttentes.getNbLignes());
		assertTrue(f.mWD_LIB_message.getProp(EWDPropriete.PROP_VISIBLE).getBoolean());
	}

	@Test
	public void paiementConfirmeParLeCode() throws Exception
	{
		ouvrirListe(b.mWD_BTN_PaiementsEnAttente);
		WDZoneRepetee zone = p.mWD_FEN_Liste_des_retraits_en_attentes.mWD_ZR_ListePaiementEnAttente;
		android.app.Activity fenetre = motDePasse(zone, 1);
		EtatTresor.Client client = serveur.getEtat().clients.get(0);

		// un mot de passe vide est refusé avant tout appel
		assertEquals("Veuillez saisir votre mot de passe", valider(""));

		// le bon code : PAI-901 payé (12 500 + 63 de commission) et retiré, la liste rechargée montre PAI-902 seul
		assertTrue(valider("1234").contains("Paiement effectué"));
		assertTrue(fenetre.isFinishing());
		assertEquals(1, client.paiementsEnAttente.size());
		// 250000 − (12500 + 63) = 237437 remains on the first account.
		assertEquals(250000 - 12563, client.comptes.get(0).solde, 0);
		// The list is reloaded after the reply and keeps only the second payment.
		assertEquals(1, zone.getNbLignes());
		assertEquals("PAI-902", zone.get(1).get("ATT_Reference").getString());
	}
}
