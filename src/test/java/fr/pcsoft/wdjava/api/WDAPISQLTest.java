/*
 * Checks SQL reads on the application's HF database. Rows are added through the HF file API and
 * then read back with sqlExec, sqlAvance and sqlLitCol. setUp creates the AppManager the calls
 * need. tearDown disconnects SQL and closes the HF instance, so no connection outlives a test.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.WDHF;
import fr.pcsoft.wdjava.database.hf.sql.SQLManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** SQL functions on the application's HF database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPISQLTest
{
	@Before
	public void setUp()
	{
		new AppManager(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception
	{
		SQLManager.deconnecter();
		WDHF.getInstance().close();
	}

	@Test
	public void sqlExecPuisLectureDesLignes()
	{
		HFElement panier = WDAPIHF.getFichierSansCasseNiAccent("Panier");
		for (int montant : new int[] { 500, 250 })
		{
			// raz clears the record buffer before each add, so the second row carries nothing over
			// from the first.
			panier.raz();
			panier.getRubriqueSansCasseNiAccent("Montant").setValeur(new WDEntier4(montant));
			assertTrue(panier.ajoute());
		}

		// ORDER BY puts 250 first, which is the value sqlLitCol reads after the first advance.
		assertTrue(WDAPISQL.sqlExec("SELECT Montant FROM Panier ORDER BY Montant", "REQ").getBoolean());
		assertEquals(2, WDAPISQL.NbLig.getInt());
		// sqlAvance returns 0 while it lands on a row and 1 once it moves past the last one, which
		// is also when EnDehors turns true.
		assertEquals(0, WDAPISQL.sqlAvance("REQ").getInt());
		assertEquals(250, WDAPISQL.sqlLitCol("REQ", 1).getInt());
		// This second advance reads the 500 row, so the third advance goes past the end of the two
		// rows.
		WDAPISQL.sqlAvance("REQ");
		assertEquals(1, WDAPISQL.sqlAvance("REQ").getInt());
		assertTrue(WDAPISQL.EnDehors.getBoolean());
	}

	@Test(expected = WDException.class)
	public void requeteFermeeEstUneErreur()
	{
		WDAPISQL.sqlExec("SELECT * FROM Panier", "REQ");
		WDAPISQL.sqlFerme("REQ");
		// Advancing a query after sqlFerme must raise WDException, as the expected attribute of
		// the test requires.
		WDAPISQL.sqlAvance("REQ");
	}
}
