/*
 * Runs the money-transfer screen end to end from the launcher and then reads balances straight
 * from the test server's state. Each test first waits for balances in the @Before method. It then
 * calls transferer, which fills in the recipient and the amount, validates, picks the first wallet
 * and confirms the summary. Finally it compares solde for the sender and for client 1 with the
 * expected amounts.
 */
package com.SELTANO.tresor_money.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Transfert d'argent depuis le lanceur : le bénéficiaire saisi est recherché sur le serveur avant le choix du
 * portefeuille ; un abonné est crédité, un non-abonné passe par TransfertArgentComptePasTremo.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfertArgentTest extends DepuisLeLanceur
{
	@Before
	public void soldesCharges() throws Exception
	{
		// Balances must be loaded before the transfer screen is used, so every test waits for them
		// before doing anything else.
		attendreLesSoldes();
	}

	/** Saisit le bénéficiaire et le montant, valide, prend le premier portefeuille et confirme le résumé. */
	private GWDFFEN_TransfertArgent transferer(String tel, int montant)
	{
		b.mWD_BTN_TransfertArgent.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_TransfertArgent);
		GWDFFEN_TransfertArgent transfert = p.getFEN_TransfertArgent();
		transfert.mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom1.mWD_SAI_recherche.setValeur(tel);
		transfert.mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom2.mWD_SAI_MontantDepot.setValeur(montant);
		transfert.mWD_BTN_Valider.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_InfoComptes);
		// Selecting row 1 picks the first wallet in the balance table; the summary window is only
		// awaited after this choice.
		p.mWD_FEN_InfoComptes.mWD_ZR_TabSolde.selectionner(1, true);
		ouvrir(p.mWD_FEN_ResumeOperation);
		p.mWD_FEN_ResumeOperation.mWD_DISP_SansNom1.mWD_BTN_CONFIRMER.clicSurBoutonGauche();
		// Runs pending UI tasks, delayed ones included, so the work started by the confirmation
		// finishes before the server balances are read.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		return transfert;
	}

	/** Solde du premier compte d'un client sur le serveur (0 : KOUASSI Aya, qui envoie ; 1 : TRAORE Ibrahim, abonné). */
	private double solde(int client)
	{
		// Reads the first account of the client at that index in the server state; index 0 is the
		// sender in both tests.
		return serveur.getEtat().clients.get(client).comptes.get(0).solde;
	}

	@Test
	public void unAbonneEstCreditePourLeTransfert()
	{
		transferer("0505050505", 7500);
		// The sender loses 7600 for 7500 sent, 100 more than the amount the recipient gains on the
		// next line.
		assertEquals(250000 - 7600, solde(0), 0);
		assertEquals(40000 + 7500, solde(1), 0);
	}

	@Test
	public void unNonAbonnePasseParTransfertArgentComptePasTremo()
	{
		GWDFFEN_TransfertArgent transfert = transferer("0566001122", 7500);
		// The flag proves the non-subscriber branch ran; the sender is still debited 7600, but
		// client 1 keeps 40000 because the money did not go to a subscriber account.
		assertTrue(transfert.vWD_gbTransfertNonAbbonee.getBoolean());
		assertEquals(250000 - 7600, solde(0), 0);
		assertEquals(40000, solde(1), 0);
	}
}
