/*
 * Exercises the wallet list, the wallet choice and a confirmed transfer starting from the welcome
 * window, with balances loaded before each test by soldesCharges. textes flattens every TextView
 * of a window into one string, so screen checks use contains. Each entry window's validation is
 * expected to open the wallet choice with its own origin number. Balances on screen and in
 * vWD_soldelocal come from the server's example state: 250000 on the first wallet and 75000 on the
 * second.
 */
package com.SELTANO.tresor_money.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Soldes des portefeuilles, choix du portefeuille d'une opération et confirmation depuis le lanceur,
 * comme un utilisateur : bouton de la fenêtre de bienvenue, saisies, puis ce que montre l'écran et l'état du serveur.
 */
@RunWith(RobolectricTestRunner.class)
public class PortefeuillesTest extends DepuisLeLanceur
{
	@Before
	public void soldesCharges() throws Exception
	{
		// Every test lists or selects wallets, so the two rows must already be in TabSolde.
		attendreLesSoldes();
	}

	private static String textes(View vue)
	{
		// Collects hidden and empty texts as well, since there is no isShown check, so a contains
		// check can match text that is not on screen.
		StringBuilder s = new StringBuilder();
		if (vue instanceof TextView)
		{
			s.append(((TextView) vue).getText()).append('\n');
		}
		if (vue instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
			{
				s.append(textes(((ViewGroup) vue).getChildAt(i)));
			}
		}
		return s.toString();
	}

	@Test
	public void lesSoldesSontListesEtUnPortefeuilleMontreSonNumero()
	{
		p.getFEN_TRESOR_MONEY_Bienvenue().mWD_BTN_Solde.clicSurBoutonGauche();
		Activity fenetre = ouvrir(p.mWD_FEN_InfoComptes);
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

		String ecran = textes(fenetre.getWindow().getDecorView());
		// Two rows, one for each wallet of the example client.
		assertEquals(2, p.mWD_FEN_InfoComptes.mWD_ZR_TabSolde.getNbLignes());
		assertTrue(ecran, ecran.contains("Liste et solde de vos portefeuilles"));
		assertTrue(ecran, ecran.contains("Compte courant") && ecran.contains("CI0010000011"));
		assertTrue(ecran, ecran.contains("Epargne Mansa") && ecran.contains("CI0010000012"));

		// toucher le second portefeuille montre son numéro pour le copier
		p.mWD_FEN_InfoComptes.mWD_ZR_TabSolde.selectionner(2, true);
		// The selection starts the reference window, which shows the wallet's number and its name.
		Activity code = ouvrir(p.mWD_FEN_CodeBarreReference);
		String ecranCode = textes(code.getWindow().getDecorView());
		assertTrue(ecranCode, ecranCode.contains("CI0010000012") && ecranCode.contains("Epargne Mansa"));

		p.mWD_FEN_CodeBarreReference.mWD_BTN_Fermer.clicSurBoutonGauche();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		assertTrue(code.isFinishing());
	}

	@Test
	public void uneSessionExpireeOuvreRedemarrerSansLister()
	{
		// The value is set by hand before the list opens; InfoComptes then lists nothing and
		// starts FEN_Redemarrer.
		GWDPTRESOR_MONEY.vWD_soldelocal.get("nResultat").setValeur(1333);
		p.getFEN_TRESOR_MONEY_Bienvenue().mWD_BTN_Solde.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_InfoComptes);
		assertEquals(0, p.mWD_FEN_InfoComptes.mWD_ZR_TabSolde.getNbLignes());
		Activity redemarrer = ouvrir(p.mWD_FEN_Redemarrer);

		// Redémarrer : le projet repart, les soldes sont redemandés au serveur et la fenêtre se ferme
		p.mWD_FEN_Redemarrer.mWD_BTN_Redemarrer.clicSurBoutonGauche();
		long fin = System.currentTimeMillis() + 10000;
		// The wait ends once MAJSolde overwrites nResultat with the server's result; it only
		// drains the looper, with a ten-second deadline.
		while (GWDPTRESOR_MONEY.vWD_soldelocal.get("nResultat").getInt() == 1333)
		{
			assertTrue("MAJSolde n'a pas abouti", System.currentTimeMillis() < fin);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		assertTrue(redemarrer.isFinishing());
	}

	@Test
	public void lesServicesSpeciauxSOuvrentSurLePortefeuilleChoisi()
	{
		p.getFEN_TRESOR_MONEY_Bienvenue().mWD_BTN_ServicesSpeciaux.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_InfoComptes);
		// The special-services button opens the wallet choice with origine 6.
		assertEquals(6, p.mWD_FEN_InfoComptes.vWD_Origine.getInt());
		p.mWD_FEN_InfoComptes.mWD_ZR_TabSolde.selectionner(2, true);
		// The chosen row number, 2 for the second wallet, is stored in a global before the
		// services window opens.
		assertEquals(2, GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise.getInt());
		Activity services = ouvrir(p.mWD_FEN_ServiceSpeciaux);
		p.mWD_FEN_ServiceSpeciaux.mWD_BTN_Fermer.clicSurBoutonGauche();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		assertTrue(services.isFinishing());
	}

	/** Clique le bouton de validation d'une fenêtre de saisie : le choix du portefeuille s'ouvre avec son origine. */
	private void valider(fr.pcsoft.wdjava.ui.champs.bouton.WDBouton bouton, int origine)
	{
		// cliquer checks that the started activity is the wallet choice and tears it down, so the
		// calling test goes on from the welcome window.
		cliquer(bouton, p.mWD_FEN_InfoComptes);
		assertEquals(origine, p.mWD_FEN_InfoComptes.vWD_Origine.getInt());
	}

	@Test
	public void lesFenetresDeSaisieOuvrentLeChoixDuPortefeuilleAvecLeurOrigine()
	{
		b.mWD_BTN_AvisRecette.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_Reference_avis_recette);
		p.mWD_FEN_Reference_avis_recette.mWD_SAI_Reference.setValeur("AV-1");
		p.mWD_FEN_Reference_avis_recette.mWD_SAI_Montant.setValeur(5000);
		// Each entry window gives its own origin: 10 here, 11 for the taxpayer, 12 for the Mansa
		// saving and 4 for the pre-withdrawal.
		valider(p.mWD_FEN_Reference_avis_recette.mWD_BTN_Valider, 10);
		assertEquals("AV-1", GWDPTRESOR_MONEY.vWD_gsReferenceAvisRecette.getString());

		b.mWD_BTN_Contribuable.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_Contribuable);
		p.mWD_FEN_Contribuable.mWD_SAI_IdLiaisonTaxe.setValeur(7);
		p.mWD_FEN_Contribuable.mWD_SAI_MontantTaxe.setValeur(3000);
		valider(p.mWD_FEN_Contribuable.mWD_BTN_Valider, 11);
		assertEquals(7, GWDPTRESOR_MONEY.vWD_gstTaxeAPayer.get("nIdLiaisonTaxe").getInt());

		b.mWD_BTN_EpargneMansa.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_EpargneMansa);
		p.mWD_FEN_EpargneMansa.mWD_SAI_NouveauMontant.setValeur(2000);
		// 12 differs from the origin 6 that the summary shows later in a saving, as EpargneTest
		// checks.
		valider(p.mWD_FEN_EpargneMansa.mWD_BTN_Epargner, 12);

		b.mWD_BTN_PreRetrait.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_PreRetrait);
		p.mWD_FEN_PreRetrait.mWD_DISP_SansNom1.mWD_SAI_MontantDepot.setValeur(4000);
		valider(p.mWD_FEN_PreRetrait.mWD_BTN_Valider, 4);

		b.mWD_BTN_TransfertPortefeuille.clicSurBoutonGauche();
		Activity entrePortefeuilles = ouvrir(p.mWD_FEN_Transfert_entre_portefeuille);
		// The transfer between wallets is only opened and closed here, with no origin to check.
		p.mWD_FEN_Transfert_entre_portefeuille.mWD_BTN_Fermer.clicSurBoutonGauche();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		assertTrue(entrePortefeuilles.isFinishing());
	}

	@Test
	public void unTransfertChoisitSonPortefeuilleEtEstConfirme() throws Exception
	{
		p.getFEN_TRESOR_MONEY_Bienvenue().mWD_BTN_TransfertArgent.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_TransfertArgent);
		GWDFFEN_TransfertArgent transfert = p.getFEN_TransfertArgent();
		transfert.mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom1.mWD_SAI_recherche.setValeur("0505050505");
		transfert.mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom2.mWD_SAI_MontantDepot.setValeur(10000);
		transfert.mWD_BTN_Valider.clicSurBoutonGauche();

		// choix du portefeuille (origine 5), le premier compte
		ouvrir(p.mWD_FEN_InfoComptes);
		// Origine 5 marks a money transfer.
		assertEquals(5, p.mWD_FEN_InfoComptes.vWD_Origine.getInt());
		p.mWD_FEN_InfoComptes.mWD_ZR_TabSolde.selectionner(1, true);
		assertEquals(1, GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise.getInt());

		// CalCulCommission type 1 → résumé de l'opération (2, titre, résumé)
		Activity resume = ouvrir(p.mWD_FEN_ResumeOperation);
		String avant = textes(resume.getWindow().getDecorView());
		// The summary shows the 10000 entered and the 100 commission that the type 1 calculation
		// returned.
		assertTrue(avant, avant.contains("Montant : 10000 Frs") && avant.contains("Commission : 100 Frs"));
		assertEquals(2, p.mWD_FEN_ResumeOperation.vWD_gnOrigine.getInt());

		// CONFIRMER → TransfertArgent, nCode 2 en vert
		p.mWD_FEN_ResumeOperation.mWD_DISP_SansNom1.mWD_BTN_CONFIRMER.clicSurBoutonGauche();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		String ecran = textes(resume.getWindow().getDecorView());
		assertTrue(ecran, ecran.contains("Transfert effectué"));
		assertEquals(32768, p.mWD_FEN_ResumeOperation.mWD_DISP_SansNom1.mWD_LIB_NatureEtMontant.getProp(EWDPropriete.PROP_COULEUR).getInt());

		// l'appel suivant (SoldeClient, tirer pour rafraîchir la liste) voit le compte débité du montant et de la commission
		p.mWD_FEN_InfoComptes.mWD_ZR_TabSolde.rafraichir();
		long fin = System.currentTimeMillis() + 10000;
		while (GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get(1).get("Solde").getDouble() != 239900)
		{
			assertTrue("SoldeClient n'a pas rendu le nouveau solde", System.currentTimeMillis() < fin);
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		// The second wallet keeps its 75000, since the transfer came from the first.
		assertEquals(75000, GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get(2).get("Solde").getDouble(), 0);
	}
}
