/*
 * Uses the stub project from WDHFManagerTest to fill two linked files, then reads a value through
 * a DoubleFieldBinding that follows a link item from one file into the other. It also checks that
 * the linked file keeps its current record and that a dangling link gives Null. A last test checks
 * how the binding constructors split their strings on private separators, which are read by
 * reflection.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.WDHF;
import fr.pcsoft.wdjava.database.engine.WDHFManagerTest;
import fr.pcsoft.wdjava.database.engine.WDHF_Contexte;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A field linked through a link item: the value is read in the linked file, whose position is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoubleFieldBindingTest
{
	@Before
	public void setUp() throws Exception
	{
		AppManager app = new AppManager(RuntimeEnvironment.getApplication());
		Method creer = ApplicationRuntime.class.getDeclaredMethod("createMainProject", Class.class);
		creer.setAccessible(true);
		creer.invoke(app, WDHFManagerTest.Projet.class);
	}

	@After
	public void tearDown() throws Exception
	{
		WDHF.getInstance().close();
	}

	/**
	 * Adds one record with an integer key item and, when rubrique2 is not null, a text item; the
	 * assertion fails the test if the add is refused.
	 */
	private static void ajoute(HFElement f, String rubrique, int id, String rubrique2, String valeur)
	{
		f.raz();
		f.getRubriqueSansCasseNiAccent(rubrique).setValeur(new WDEntier4(id));
		if (rubrique2 != null)
		{
			f.getRubriqueSansCasseNiAccent(rubrique2).setValeur(new WDChaineU(valeur));
		}
		assertTrue(f.ajoute());
	}

	@Test
	public void valeurLueDansLeFichierLieSansPerdreSaPosition()
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrentContext();
		HFElement postes = contexte.getElementByName("TrePay_PosteComptable");
		HFElement natures = contexte.getElementByName("TrePay_NatureRecettes");
		ajoute(postes, "IdPosteSRV", 1, "designationPoste", "Trésorerie de Dakar");
		ajoute(postes, "IdPosteSRV", 2, "designationPoste", "Recette de Thiès");
		ajoute(natures, "IDPosteComptable", 2, null, null);
		assertTrue(postes.lirePremier());
		assertTrue(natures.lirePremier());

		// The current nature record points at post 2, so the binding reads the designation of the
		// post whose IdPosteSRV is 2, even though the posts file is positioned on post 1.
		DoubleFieldBinding lien = new DoubleFieldBinding("trepay_naturerecettes", "idpostecomptable", "trepay_postecomptable", "idpostesrv", "designationposte");
		assertEquals("Recette de Thiès", lien.getValue().getString());
		// The posts file is still on its first record after the lookup, so reading through the
		// binding did not move it.
		assertEquals("Trésorerie de Dakar", postes.getRubriqueSansCasseNiAccent("designationPoste").getString());

		// no linked record: the link gives Null
		natures.getRubriqueSansCasseNiAccent("IDPosteComptable").setValeur(new WDEntier4(9));
		// Only the buffer was changed, not saved, and the value 9 matches no post, so the binding
		// yields Null.
		assertTrue(lien.getValue().isNull());
	}

	private static String separateur(Class<?> classe, String nom) throws Exception
	{
		Field f = classe.getDeclaredField(nom);
		f.setAccessible(true);
		// The field is static, so get takes null as the instance.
		return (String) f.get(null);
	}

	@Test
	public void lienDontUneChaineNAQueDeuxPartiesSeConstruitSansChampResultat() throws Exception
	{
		String s2 = separateur(DoubleFieldBinding.class, "SEPARATOR2");
		// With two-part strings, the table name is the part before the separator, and with no
		// third part there is no result field.
		DoubleFieldBinding lien = new DoubleFieldBinding("f" + s2 + "c", "g" + s2 + "l");
		assertEquals("f", lien.tableName);
		assertNull(lien.getFieldName());

		String s3 = separateur(TripleFieldBinding.class, "SEPARATOR3");
		assertNull(new TripleFieldBinding("f" + s3 + "c", "g" + s3 + "l", null).getFieldName());
		// The third part of the second string becomes keyFieldName, while thirdTableName stays
		// null even though a third string is given.
		TripleFieldBinding triple = new TripleFieldBinding("f" + s3 + "c", "g" + s3 + "l" + s3 + "t", "h" + s3 + "m");
		assertEquals("t", triple.keyFieldName);
		assertNull(triple.thirdTableName);
	}
}
