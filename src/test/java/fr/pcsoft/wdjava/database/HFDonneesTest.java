/*
 * Runs the application's HF data layer under Robolectric, against the files and queries of its
 * analysis. Each test first creates an AppManager and registers the two generated query classes,
 * and the WDHF instance is closed after each test. Records are written through ajoute, which fills
 * the file's buffer and calls hAjoute. Queries run through hExecuteRequete and are read through
 * the HFElement named after the query. File loops go through WDParcoursFichier and read the file's
 * own buffer.
 */
package fr.pcsoft.wdjava.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.SELTANO.tresor_money.wdgen.GWDRREQ_ListePc;
import com.SELTANO.tresor_money.wdgen.GWDRREQ_PrixPossible;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.WDHF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The application's local HF data: files created from the analysis, records, queries and file loops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HFDonneesTest
{
	@Before
	public void setUp()
	{
		new AppManager(RuntimeEnvironment.getApplication());
		// Registering the query instances lets them be found by name later through
		// getRequeteSansCasseNiAccent.
		WDAPIHF.ajouterRequete(new GWDRREQ_ListePc());
		WDAPIHF.ajouterRequete(new GWDRREQ_PrixPossible());
	}

	@After
	public void tearDown() throws Exception
	{
		WDHF.getInstance().close();
	}

	/** Adds a record to a file of the analysis: pairs of item name and value (Integer or String). */
	public static void ajoute(String fichier, Object... rubriquesValeurs)
	{
		// Names are looked up ignoring case and accents, so callers may write them in any casing.
		HFElement f = WDAPIHF.getFichierSansCasseNiAccent(fichier);
		// raz clears the buffer first, so items that are not listed keep no value from the
		// previously added record.
		f.raz();
		// Arguments come in name/value pairs: index i holds the item name and i + 1 its value. An
		// odd count makes rubriquesValeurs[i + 1] throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < rubriquesValeurs.length; i += 2)
		{
			Object v = rubriquesValeurs[i + 1];
			// Integer values become WDEntier4. Every other value is cast to String, so a value of
			// any other type fails with ClassCastException.
			f.getRubriqueSansCasseNiAccent((String) rubriquesValeurs[i]).setValeur(v instanceof Integer ? new WDEntier4((Integer) v) : new WDChaineU((String) v));
		}
		// Asserting here makes a failed insert stop the test at the insert rather than at a later
		// count.
		assertTrue(WDAPIHF.hAjoute(f).getBoolean());
	}

	@Test
	public void listePcCherchePartoutSansCasse()
	{
		ajoute("TrePay_PosteComptable", "IdPosteSRV", 1, "codePoste", "PC01", "designationPoste", "Trésorerie de Dakar");
		ajoute("TrePay_PosteComptable", "IdPosteSRV", 2, "codePoste", "PC02", "designationPoste", "Recette de Thiès");
		ajoute("TrePay_PosteComptable", "IdPosteSRV", 3, "codePoste", "X_1", "designationPoste", "Perception 100%");

		// The search text "dakar" is in lower case yet matches only the first record's
		// designation, so the match ignores case.
		assertTrue(WDAPIHF.hExecuteRequete(WDAPIHF.getRequeteSansCasseNiAccent("REQ_ListePc"), new WDEntier4(0), new WDChaineU("dakar")).getBoolean());
		// The query result is reached as a file under the query's own name, written here in lower
		// case.
		HFElement req = WDAPIHF.getFichierSansCasseNiAccent("req_listepc");
		assertEquals(1, req.getNbEnr());
		// The result item IDTrePay_PosteComptable reads 1, the IdPosteSRV of the matching record.
		assertEquals(1, req.getRubriqueSansCasseNiAccent("IDTrePay_PosteComptable").getInt());

		// % and _ in the searched text are literal characters (escape character 92)
		WDAPIHF.hExecuteRequete(req, null, new WDChaineU("%"));
		// "%" finds only the designation that holds a literal percent sign. If it were a wildcard,
		// all three records would match.
		assertEquals(1, req.getNbEnr());
		assertEquals("X_1", req.getRubriqueSansCasseNiAccent("codePoste").getString());
		// "c0" matches "PC01" and "PC02" in any case, but not "X_1", which gives 2 records.
		WDAPIHF.hExecuteRequete(req, null, new WDChaineU("c0"));
		assertEquals(2, req.getNbEnr());
	}

	@Test
	public void prixPossibleFiltreParNatureEtMontant()
	{
		// Three prices: nature 7 at 500 and at 1000, and nature 8 at 500.
		ajoute("TrePay_PrixPossible", "IdNatureRecetteSRV", 7, "Montant", 500);
		ajoute("TrePay_PrixPossible", "IdNatureRecetteSRV", 7, "Montant", 1000);
		ajoute("TrePay_PrixPossible", "IdNatureRecetteSRV", 8, "Montant", 500);

		HFElement req = WDAPIHF.getRequeteSansCasseNiAccent("REQ_PrixPossible");
		// Parameters can be set as items of the query before it runs without extra arguments.
		req.getRubriqueSansCasseNiAccent("Param_IdNatureRecette").setValeur(new WDEntier4(7));
		req.getRubriqueSansCasseNiAccent("Param_Montant").setValeur(new WDEntier4(1000));
		WDAPIHF.hExecuteRequete(req);
		// Only nature 7 at amount 1000 meets both filters, so exactly one row results.
		assertEquals(1, req.getNbEnr());
		assertEquals(1000, req.getRubriqueSansCasseNiAccent("Montant").getInt());

		// Parameters given as arguments take their place. Nature 8 has no price of 1000, so the
		// result is empty and hEnDehors reports no current record.
		WDAPIHF.hExecuteRequete(req, null, new WDEntier4(8), new WDEntier4(1000));
		assertEquals(0, req.getNbEnr());
		assertTrue(WDAPIHF.hEnDehors(req).getBoolean());
	}

	@Test
	public void panierParcouruEtSomme()
	{
		// Basket lines of 500 × 3 and 250 × 2 sum to 2000, and their ids 11 + 12 give 23.
		ajoute("Panier", "IDNatureRecette", 11, "Montant", 500, "quantite", 3, "NomNatureRecette", "Timbre");
		ajoute("Panier", "IDNatureRecette", 12, "Montant", 250, "quantite", 2, "NomNatureRecette", "Vignette");

		// as GWDFFEN_InfoComptes does: the total from req_sommepanier, then a loop over the basket
		WDAPIHF.hExecuteRequete(WDAPIHF.getRequeteSansCasseNiAccent("req_sommepanier"), new WDEntier4(0));
		// totalmontant is 2000 rather than 750, which shows the query sums amount times quantity,
		// the same product the loop below computes.
		assertEquals(2000, WDAPIHF.getFichierSansCasseNiAccent("req_sommepanier").getRubriqueSansCasseNiAccent("totalmontant").getInt());

		long somme = 0;
		int ids = 0;
		IWDParcours parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("panier"), null, true);
		while (parcours.testParcours())
		{
			// The loop moves the file's own buffer, so each pass reads the current line through
			// the file element itself.
			HFElement panier = WDAPIHF.getFichierSansCasseNiAccent("panier");
			somme += panier.getRubriqueSansCasseNiAccent("montant").getLong() * panier.getRubriqueSansCasseNiAccent("quantite").getLong();
			ids += panier.getRubriqueSansCasseNiAccent("idnaturerecette").getInt();
		}
		parcours.finParcours();
		assertEquals(2000, somme);
		// Both totals prove that each of the two lines was visited exactly once.
		assertEquals(23, ids);
	}

	@Test
	public void modificationEtSuppression()
	{
		// Only one record exists, so hLitPremier always lands on the record being modified and
		// then deleted.
		ajoute("ONI_LocaliteLocal", "IDONI_Localite", 1, "Nom", "Pikine", "IDONI_Region", 4);
		HFElement f = WDAPIHF.getFichierSansCasseNiAccent("ONI_LocaliteLocal");
		assertTrue(WDAPIHF.hLitPremier(f).getBoolean());
		f.getRubriqueSansCasseNiAccent("Nom").setValeur("Guédiawaye");
		assertTrue(WDAPIHF.hModifie(f).getBoolean());
		// Reading the record again proves hModifie wrote the new name to the file, not just to the
		// buffer.
		assertTrue(WDAPIHF.hLitPremier(f).getBoolean());
		assertEquals("Guédiawaye", f.getRubriqueSansCasseNiAccent("nom").getString());
		assertTrue(WDAPIHF.hSupprime(f).getBoolean());
		// After the only record is deleted, the first read fails and the count is 0.
		assertFalse(WDAPIHF.hLitPremier(f).getBoolean());
		assertEquals(0, WDAPIHF.hNbEnr(f).getLong());
	}

	@Test
	public void rangDansLOrdreGardeLeTamponModifie()
	{
		// The record with id 1 is added first and hLitPremier reads it, so the edits below apply
		// to it.
		ajoute("ONI_LocaliteLocal", "IDONI_Localite", 1, "Nom", "Thiès", "IDONI_Region", 5);
		ajoute("ONI_LocaliteLocal", "IDONI_Localite", 2, "Nom", "Pikine", "IDONI_Region", 4);
		HFElement f = WDAPIHF.getFichierSansCasseNiAccent("ONI_LocaliteLocal");
		assertTrue(WDAPIHF.hLitPremier(f).getBoolean());
		f.getRubriqueSansCasseNiAccent("Nom").setValeur("Guédiawaye");
		// as a list or navigator bound to the file asks while a record is being edited
		assertEquals(1, f.getRelativePosition(f.getRubriqueSansCasseNiAccent("Nom"), false));
		assertEquals("Guédiawaye", f.getRubriqueSansCasseNiAccent("Nom").getString());
		assertTrue(f.hasPendingChanges());
		assertTrue(WDAPIHF.hModifie(f).getBoolean());
		assertTrue(WDAPIHF.hLitPremier(f).getBoolean());
		assertEquals("Guédiawaye", f.getRubriqueSansCasseNiAccent("Nom").getString());
	}

	/**
	 * Any RuntimeException satisfies the test, so only the failure itself is pinned down, not its
	 * exact type.
	 */
	@Test(expected = RuntimeException.class)
	public void nomInconnuEstUneErreur()
	{
		WDAPIHF.hExecuteRequete(WDAPIHF.getRequeteSansCasseNiAccent("REQ_Inexistante"));
	}
}
