/*
 * Robolectric tests of the welcome window's navigation: each button click must open its target
 * window and, where several buttons share one window, pass the number that picks its behaviour. A
 * second test checks that the fields inside a control placed in a cell are attached to the window
 * and read back typed text.
 */
package com.SELTANO.tresor_money.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * La fenêtre de bienvenue mène à chaque fenêtre avec le paramètre qui choisit son traitement, et chaque
 * fenêtre ouverte se construit.
 */
@RunWith(RobolectricTestRunner.class)
public class BienvenueNavigationTest extends DepuisLeLanceur
{
	@Test
	public void chaqueBoutonOuvreSaFenetreAvecSonParametre()
	{
		// les fenêtres qui interrogent le webservice à leur ouverture le trouvent (remplaçant local, lancé par la base)
		cliquer(b.mWD_BTN_Solde, p.mWD_FEN_InfoComptes);
		// InfoComptes is reached from several buttons and told apart by vWD_Origine: balance 1,
		// top-up 3, special services 6, and purchase code 9 further down.
		assertEquals(1, p.mWD_FEN_InfoComptes.vWD_Origine.getInt());
		cliquer(b.mWD_BTN_Rechargement, p.mWD_FEN_InfoComptes);
		assertEquals(3, p.mWD_FEN_InfoComptes.vWD_Origine.getInt());
		cliquer(b.mWD_BTN_ServicesSpeciaux, p.mWD_FEN_InfoComptes);
		assertEquals(6, p.mWD_FEN_InfoComptes.vWD_Origine.getInt());
		cliquer(b.mWD_BTN_RetraitsEnAttente, p.mWD_FEN_Liste_des_retraits_en_attentes);
		assertEquals(1, p.mWD_FEN_Liste_des_retraits_en_attentes.vWD_gnOrigine.getInt());
		cliquer(b.mWD_BTN_ReinitialiseCode, p.mWD_FEN_ReinitialiseCode);
		// ReinitialiseCode receives a requested level instead: 1 for a code reset, 3 for changing
		// the phone number.
		assertEquals(1, p.mWD_FEN_ReinitialiseCode.vWD_gnNiveauDemande.getInt());
		cliquer(b.mWD_BTN_ModifTelReinit, p.mWD_FEN_ReinitialiseCode);
		assertEquals(3, p.mWD_FEN_ReinitialiseCode.vWD_gnNiveauDemande.getInt());
		cliquer(b.mWD_BTN_PaiementsEnAttente, p.mWD_FEN_Liste_des_retraits_en_attentes);
		assertEquals(2, p.mWD_FEN_Liste_des_retraits_en_attentes.vWD_gnOrigine.getInt());
		// These windows have no checked parameter; the call only has to open and build them
		// without an error.
		cliquer(b.mWD_BTN_Appareils, p.mWD_FEN_Gestion_des_Appareils);
		cliquer(b.mWD_BTN_Paiement, p.mWD_FEN_Paiement);
		cliquer(b.mWD_BTN_PreRetrait, p.mWD_FEN_PreRetrait);
		cliquer(b.mWD_BTN_TransfertArgent, p.mWD_FEN_TransfertArgent);
		cliquer(b.mWD_BTN_AvisRecette, p.mWD_FEN_Reference_avis_recette);
		cliquer(b.mWD_BTN_Contribuable, p.mWD_FEN_Contribuable);
		cliquer(b.mWD_BTN_EpargneMansa, p.mWD_FEN_EpargneMansa);
		cliquer(b.mWD_BTN_TransfertPortefeuille, p.mWD_FEN_Transfert_entre_portefeuille);
		cliquer(b.mWD_BTN_Informations, p.mWD_FEN_Gestion_information);

		// code d'achat : les deux saisies vont aux globales lues par le choix du portefeuille (origine 9)
		b.mWD_SAI_CodeAchat.setValeur("TIMBRE500");
		b.mWD_SAI_QuantiteCodeAchat.setValeur(2);
		cliquer(b.mWD_BTN_CodeAchat, p.mWD_FEN_InfoComptes);
		assertEquals(9, p.mWD_FEN_InfoComptes.vWD_Origine.getInt());
		assertEquals("TIMBRE500", GWDPTRESOR_MONEY.vWD_gsCodeAchat.getString());
		assertEquals(2, GWDPTRESOR_MONEY.vWD_gnSQuantiteCodeAchat.getInt());

		cliquer(b.mWD_BTN_CompteDefaut, p.mWD_FEN_Choix_de_compte_par_defaut);
	}

	/** Les champs du super-champ placé dans une cellule sont dans la fenêtre et prennent la saisie. */
	@Test
	public void transfertMontreLaRechercheEtLeMontant()
	{
		b.mWD_BTN_TransfertArgent.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_TransfertArgent);
		GWDFFEN_TransfertArgent.GWDSC_SansNom3.GWDDISP_SansNom1 d = p.getFEN_TransfertArgent().mWD_SC_SansNom3.mWD_DISP_SansNom1;
		// The native views behind the two inputs are fetched so that text can be typed as a user
		// would type it.
		EditText recherche = (EditText) d.mWD_SC_SansNom1.mWD_SAI_recherche.getCompPrincipal();
		EditText montant = (EditText) d.mWD_SC_SansNom2.mWD_SAI_MontantDepot.getCompPrincipal();
		assertTrue(recherche.isAttachedToWindow());
		assertTrue(montant.isAttachedToWindow());
		// Text set on the EditText is read back through the field: "10000" comes back from getInt
		// as the integer 10000.
		recherche.setText("0505050505");
		montant.setText("10000");
		assertEquals("0505050505", d.mWD_SC_SansNom1.mWD_SAI_recherche.getString());
		assertEquals(10000, d.mWD_SC_SansNom2.mWD_SAI_MontantDepot.getInt());
	}
}
