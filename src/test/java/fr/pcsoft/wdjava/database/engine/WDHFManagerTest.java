/*
 * Starts an application with a stub project, then exercises WDHF_Manager. The tests resolve a data
 * source by name and fall back to the current file's key when no item is given. They also expect a
 * WDException for an unknown source and for getRecordText. After each test the shared WDHF
 * instance is closed, so records do not carry over.
 */
package fr.pcsoft.wdjava.database.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** HF functions reached through the project's HF context (WDHF_Manager), as the runtime's fields use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDHFManagerTest
{
	/** A project with its analysis, as the generated project class declares it. */
	public static class Projet extends WDProjet
	{
		public String getPackageRacine() { return "com.SELTANO.tresor_money"; }
		public int getIdNomApplication() { return 0; }
		public String getNomAPK() { return "test"; }
		public String getNomProjet() { return "TEST"; }
		public String getNomSociete() { return ""; }
		public String getVersionApplication() { return "1"; }
		public String getNomConfiguration() { return ""; }
		public String getNomAnalyse() { return "TEST"; }
		public String getMotDePasseAnalyse() { return ""; }
		public String getFichierWDM() { return ""; }
		public String getAdresseEmail() { return ""; }
		public void declarerRessources() { }
		public void initClasses() { }
		public void initCollections() { }
		public void terminaisonCollections() { }
	}

	@Before
	public void setUp() throws Exception
	{
		AppManager app = new AppManager(RuntimeEnvironment.getApplication());
		// createMainProject is reached by reflection and given the project class, so the runtime
		// creates the project itself.
		Method creer = ApplicationRuntime.class.getDeclaredMethod("createMainProject", Class.class);
		creer.setAccessible(true);
		creer.invoke(app, Projet.class);
	}

	@After
	public void tearDown() throws Exception
	{
		// Closing the shared HF engine keeps records added in one test out of the next one.
		WDHF.getInstance().close();
	}

	@Test
	public void fichierDeLAnalyseLuParLeContexte()
	{
		HFElement panier = WDAPIHF.getFichierSansCasseNiAccent("Panier");
		// raz clears the record buffer before the items are set and the record is added.
		panier.raz();
		panier.getRubriqueSansCasseNiAccent("NomNatureRecette").setValeur(new WDChaineU("Timbre"));
		panier.getRubriqueSansCasseNiAccent("Montant").setValeur(new WDEntier4(500));
		assertTrue(panier.ajoute());

		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		// The name is given in lower case and still resolves to Panier, and the lookup also makes
		// that file the context's current element, which is checked next.
		HFElement lu = WDHF_Manager.getDataSource(contexte, new WDChaineU("panier"), false);
		assertSame(lu, contexte.getCurrentElement());
		assertTrue(lu.lirePremier());
		assertEquals("Timbre", lu.getRubriqueSansCasseNiAccent("nomnaturerecette").getString());
		// Exactly one record is counted: the one added above.
		assertEquals(1, lu.getCount());
	}

	@Test
	public void sansRubriqueLaCleParDefautDuFichierCourantEstPrise()
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		HFElement panier = WDHF_Manager.getDataSource(contexte, new WDChaineU("Panier"), false);
		// getDataSource just above made Panier current, so resolveRubrique with a null item falls
		// back to that file's default key.
		assertEquals(panier.getDefaultKey().getName(), WDHF_Manager.resolveRubrique(contexte, null, true).getName());
	}

	@Test(expected = WDException.class)
	public void sourceInconnueEstUneErreur()
	{
		// No file named Inconnu exists, so the lookup throws.
		WDHF_Manager.getDataSource(WDHF_Contexte.getCurrentContext(), new WDChaineU("Inconnu"), false);
	}

	@Test(expected = WDException.class)
	public void fonctionSansMoteurEstUneErreur()
	{
		// With this setup, getRecordText throws even on a known file.
		WDHF_Manager.getRecordText(new WDChaineU("Panier"), 1);
	}
}
