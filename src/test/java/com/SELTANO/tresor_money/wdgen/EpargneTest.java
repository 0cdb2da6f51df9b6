/*
 * Runs a savings deposit and then a savings withdrawal end to end from the welcome window, and
 * checks both server balances after each. mouvement walks the saving window, the wallet choice,
 * the transfer between wallets and the operation summary in the order the app opens them. Each
 * ouvrir consumes the intent that the previous click started. Balances are read from the server's
 * example state, where the current account starts at 250000 and the savings account at 75000.
 */
package com.SELTANO.tresor_money.wdgen;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.EWDPropriete;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tresor.serveur.EtatTresor.Compte;

/**
 * Epargne depuis le lanceur : le mouvement chiffré au plan 5 passe par le transfert entre portefeuilles au résumé
 * (origine 6), dont CONFIRMER déplace le montant entre le compte courant et l'épargne.
 */
@RunWith(RobolectricTestRunner.class)
public class EpargneTest extends DepuisLeLanceur
{
	/** Montant, EPARGNER ou RETIRER, le premier portefeuille, VALIDER (plan 5), VALIDER, CONFIRMER, QUITTER. */
	private void mouvement(int montant, boolean epargner)
	{
		p.mWD_FEN_EpargneMansa.mWD_SAI_NouveauMontant.setValeur(montant);
		(epargner ? p.mWD_FEN_EpargneMansa.mWD_BTN_Epargner : p.mWD_FEN_EpargneMansa.mWD_BTN_Retirer).clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_InfoComptes);
		p.mWD_FEN_InfoComptes.mWD_ZR_TabSolde.selectionner(1, true);
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		// Once a wallet is chosen the saving window is on plan 5, the step whose VALIDER leads to
		// the transfer between wallets.
		assertEquals(5, p.mWD_FEN_EpargneMansa.getProp(EWDPropriete.PROP_PLAN).getInt());
		p.mWD_FEN_EpargneMansa.mWD_BTN_Valider.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_Transfert_entre_portefeuille);
		p.mWD_FEN_Transfert_entre_portefeuille.mWD_BTN_Valider.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_ResumeOperation);
		// Origine 6 marks a summary reached from the transfer between wallets.
		assertEquals(6, p.mWD_FEN_ResumeOperation.vWD_gnOrigine.getInt());
		p.mWD_FEN_ResumeOperation.mWD_DISP_SansNom1.mWD_BTN_CONFIRMER.clicSurBoutonGauche();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		// After CONFIRMER the label shows the savings account's name.
		assertEquals("Epargne Mansa", p.mWD_FEN_ResumeOperation.mWD_DISP_SansNom1.mWD_LIB_NatureEtMontant.getString());
		p.mWD_FEN_ResumeOperation.mWD_DISP_SansNom1.mWD_BTN_OK.clicSurBoutonGauche();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	@Test
	public void unDepotPuisUnRetraitDEpargneDeplacentLesSoldes() throws Exception
	{
		// The wallet list must be loaded before mouvement selects the first wallet.
		attendreLesSoldes();
		b.mWD_BTN_EpargneMansa.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_EpargneMansa);
		List<Compte> comptes = serveur.getEtat().clients.get(0).comptes;

		mouvement(5000, true);
		// Deposit: 250000 − 5000 = 245000 on the current account and 75000 + 5000 = 80000 in
		// savings.
		assertEquals(245000, comptes.get(0).solde, 0);
		assertEquals(80000, comptes.get(1).solde, 0);

		mouvement(2000, false);
		// Withdrawal: 245000 + 2000 = 247000 and 80000 − 2000 = 78000.
		assertEquals(247000, comptes.get(0).solde, 0);
		assertEquals(78000, comptes.get(1).solde, 0);
	}
}
