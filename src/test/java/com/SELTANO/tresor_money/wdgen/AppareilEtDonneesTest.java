/*
 * Robolectric tests that start from the welcome window's buttons and drive the payment, transfer
 * and information windows against local data: database rows added through ajoute, a contacts
 * provider filled by FournisseurContactsTest, and a camera image built by LectureCodeBarresTest.
 * Each test clicks a button, opens the window it launches with ouvrir, acts on its controls, then
 * checks controls, window parameters or the project's globals. Results that arrive asynchronously
 * are awaited by polling: sleep 10 ms and idle the main looper, at most 300 times.
 */
package com.SELTANO.tresor_money.wdgen;

import static fr.pcsoft.wdjava.database.HFDonneesTest.ajoute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.contact.FournisseurContactsTest;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.media.LectureCodeBarresTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the welcome window: scanning a code, a photo, the contacts, the local basket queries. */
@RunWith(RobolectricTestRunner.class)
public class AppareilEtDonneesTest extends DepuisLeLanceur
{
	/** The payment window searches the posts, lists a post's natures, adds to the basket; paying totals it. */
	@Test
	public void paiementAuPanier()
	{
		// the reference data a synchronisation left on the phone
		ajoute("TrePay_PosteComptable", "IdPosteSRV", 7, "codePoste", "PC07", "designationPoste", "Recette de Bouaké");
		// Post 8 must not match the "bouak" search and owns nature 32, so the later counts show
		// that both the search and the per-post nature list leave rows out.
		ajoute("TrePay_PosteComptable", "IdPosteSRV", 8, "codePoste", "PC08", "designationPoste", "Trésorerie d'Abidjan");
		// Natures 31 and 33 belong to post 7; the fixed 500 price of nature 31 is the amount
		// checked after its row is picked.
		ajoute("TrePay_NatureRecettes", "IdNatureSRV", 31, "IDPosteComptable", 7, "produit_code", "TIM", "produit_libelle", "Timbre fiscal", "price", 500, "min_amount", 500, "max_amount", 500);
		ajoute("TrePay_NatureRecettes", "IdNatureSRV", 33, "IDPosteComptable", 7, "produit_code", "VIG", "produit_libelle", "Vignette", "price", 2000, "min_amount", 2000, "max_amount", 2000);
		ajoute("TrePay_NatureRecettes", "IdNatureSRV", 32, "IDPosteComptable", 8, "produit_code", "PAT", "produit_libelle", "Patente", "price", 10000, "min_amount", 1000, "max_amount", 0);

		b.mWD_BTN_Paiement.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_Paiement);
		GWDFFEN_Paiement f = p.mWD_FEN_Paiement;
		// A partial lowercase fragment still finds "Recette de Bouaké", and only that post, giving
		// one occurrence.
		f.mWD_SAI_RecherchePoste.setValeur("bouak");
		f.mWD_BTN_RecherchePoste.clicSurBoutonGauche();
		assertEquals(1, f.mWD_ZR_Postes.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("Recette de Bouaké", f.mWD_ZR_Postes.get(1).get("LIB_Designation").getString());

		// Row views are 1-based: getVueLigne(1) is the first post, and clicking it fills
		// ZR_Natures with that post's two natures and nothing from post 8.
		f.mWD_ZR_Postes.getVueLigne(1).performClick();
		assertEquals(2, f.mWD_ZR_Natures.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("Timbre fiscal", f.mWD_ZR_Natures.get(1).get("LIB_Libelle").getString());
		// row 1 of the post's two natures: its own nature and price, not the last one listed
		f.mWD_ZR_Natures.getVueLigne(1).performClick();
		assertEquals(500, f.mWD_SAI_Montant.getInt());
		f.mWD_SAI_Quantite.setValeur(3);
		// With amount 500 and quantity 3, one basket line is added and its total label reads "3 x
		// 500 Frs".
		f.mWD_BTN_Ajouter.clicSurBoutonGauche();
		assertEquals(1, f.mWD_ZR_Panier.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("Recette de Bouaké - Timbre fiscal", f.mWD_ZR_Panier.get(1).get("LIB_Ligne").getString());
		assertEquals("3 x 500 Frs", f.mWD_ZR_Panier.get(1).get("LIB_Total").getString());

		// another post chosen, no nature of its own picked yet: adding is refused, no line pairs it with Timbre fiscal
		f.mWD_SAI_RecherchePoste.setValeur("abidjan");
		f.mWD_BTN_RecherchePoste.clicSurBoutonGauche();
		f.mWD_ZR_Postes.getVueLigne(1).performClick();
		f.mWD_BTN_Ajouter.clicSurBoutonGauche();
		assertEquals(1, f.mWD_ZR_Panier.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());

		// Payer: the account picker (origin 2) totals the basket and asks the service for the commission
		f.mWD_BTN_Payer.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_InfoComptes);
		assertEquals(2, p.mWD_FEN_InfoComptes.vWD_Origine.getInt());
		p.mWD_FEN_InfoComptes.mWD_ZR_TabSolde.getVueLigne(1).performClick();
		// 1500 comes from the single basket line, 3 x 500; clicking the first balance row computes
		// the total and leads on to the operation summary.
		assertEquals(1500, GWDPTRESOR_MONEY.vWD_nMontanTotal.getInt());
		ouvrir(p.mWD_FEN_ResumeOperation);
		assertEquals(1, p.mWD_FEN_ResumeOperation.vWD_gnOrigine.getInt());
	}
	/** The transfer window's scan button opens the reader; a code decoded from a camera image fills the search. */
	@Test
	public void scannerUnCode() throws Exception
	{
		byte[] luminance = LectureCodeBarresTest.imageQrCode("0707070707");
		// The camera permission is granted up front so that the scan button's path to the reader
		// window is not stopped by a missing permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		b.mWD_BTN_TransfertArgent.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_TransfertArgent);
		GWDFFEN_TransfertArgent t = p.getFEN_TransfertArgent();
		t.mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom1.mWD_BTN_Scanner.clicSurBoutonGauche();
		android.app.Activity lecteur = ouvrir(p.mWD_FEN_Lecture_de_code_bare);
		assertEquals(1, p.mWD_FEN_Lecture_de_code_bare.vWD_gnOrigine.getInt());

		// The 200 by 200 luminance image goes straight to the camera control; decoding completes
		// asynchronously, so the search field is polled below.
		p.mWD_FEN_Lecture_de_code_bare.mWD_CAM_SansNom1.decoderImage(luminance, 200, 200);
		// Polling stops as soon as the search field is no longer empty; after 300 tries the
		// assertion reports the failure.
		for (int i = 0; i < 300 && t.mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom1.mWD_SAI_recherche.getString().isEmpty(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("0707070707", t.mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom1.mWD_SAI_recherche.getString());
		// the reader closed itself after the first code
		assertEquals(true, lecteur.isFinishing());
	}
	/** Opening the transfer window loads the phone's contacts that have a number into gstMesContacts. */
	@Test
	public void contactsDuTelephone() throws Exception
	{
		FournisseurContactsTest.installer();
		// Two contact records exist, but only record 1 gets a phone data row, so exactly one new
		// entry is expected.
		FournisseurContactsTest.fiches.add(new Object[] {1L, "Awa Kone"});
		FournisseurContactsTest.fiches.add(new Object[] {2L, "Yao"});
		FournisseurContactsTest.donnees.add(new Object[] {1L, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "0708091011", 2, null});
		WDObjet liste = GWDPTRESOR_MONEY.vWD_gstMesContacts.checkType(GWDCSTListeContact.class).mWD_tabLaListe;
		// The global list may already hold entries, so every count is taken relative to this
		// baseline.
		int avant = liste.getProp(EWDPropriete.PROP_OCCURRENCE).getInt();

		b.mWD_BTN_TransfertArgent.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_TransfertArgent);
		for (int i = 0; i < 300 && liste.getProp(EWDPropriete.PROP_OCCURRENCE).getInt() == avant; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Yao has no number: only Awa is kept
		assertEquals(avant + 1, liste.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		// Entries are 1-based: with a baseline of 0, the new contact sits at index 1.
		GWDCSTUnContact awa = liste.get(avant + 1).checkType(GWDCSTUnContact.class);
		assertEquals("Awa Kone", awa.mWD_sNom.getString());
		assertEquals("0708091011", awa.mWD_sNumTel.getString());
	}
	/** The information window's photo 1 button opens the photo popup, whose button launches the camera. */
	@Test
	public void prendreUnePhoto() throws Exception
	{
		b.mWD_BTN_Informations.clicSurBoutonGauche();
		ouvrir(p.mWD_FEN_Gestion_information);
		GWDFFEN_Gestion_information g = p.getFEN_Gestion_information();
		g.mWD_BTN_Photo1.clicSurBoutonGauche();
		android.app.Activity popup = ouvrir(p.mWD_POPUP_PrisePhoto_Tablette);
		assertEquals(1, p.mWD_POPUP_PrisePhoto_Tablette.vWD_gnNumeroOrigine.getInt());

		// photoLanceAppli starts the camera, then waits for its result through ReceiverFlags, whose class set-up
		// looks up a method of Message named in its hidden string table (""): the wait cannot start
		Throwable erreur = null;
		// The click is expected to fail with a class initialisation error; catching it lets the
		// test check the state left behind.
		try
		{
			p.mWD_POPUP_PrisePhoto_Tablette.mWD_ZM_PopupChoixPhoto.mWD_BTN_Prendre_Photo.clicSurBoutonGauche();
		}
		catch (ExceptionInInitializerError | NoClassDefFoundError e)
		{
			erreur = e;
		}
		assertNotNull(erreur);
		// The capture intent was still started for a result before the failure.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(popup).getNextStartedActivityForResult().intent.getAction());
		// Neither the image control nor the media path global was filled, because no result came
		// back.
		assertEquals("", g.mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom1.getString());
		assertEquals("", g.vWD_gsCheminMedia1.getString());
	}
}
