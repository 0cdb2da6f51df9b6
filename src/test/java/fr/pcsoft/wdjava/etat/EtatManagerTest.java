/*
 * Replaces the native engine with a stub to check two things: the call sequence a registered
 * report sets off when printed, and that a custom real property set on a report field keeps its
 * decimal part. The engine in place before each test is captured when the test instance is built
 * and restored afterwards, so later tests get it back.
 */
package fr.pcsoft.wdjava.etat;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Les états enregistrés s'impriment en un seul travail : le travail d'impression s'ouvre (module 9), le moteur d'états
 * imprime les états (module 21), le travail se ferme puis le document rendu (9/52) est envoyé à la destination.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EtatManagerTest
{
	/**
	 * This field is set when JUnit builds the test instance, before any test replaces the engine.
	 */
	private final WDJNIHelper.Moteur precedent = WDJNIHelper.getMoteur();

	@After
	public void retablir()
	{
		WDJNIHelper.setMoteur(precedent);
	}

	@Test
	public void etatsEnregistresImprimesEnUnTravail()
	{
		new AppManager(RuntimeEnvironment.getApplication());
		final List<String> appels = new ArrayList<String>();
		WDJNIHelper.setMoteur(new WDJNIHelper.Moteur()
		{
			@Override
			public Object appeler(int module, int fonction, Object[] p)
			{
				// Each call is logged as module/function, and only 9/39 gets its first parameter
				// appended, so the log shows what 9/39 received.
				appels.add(module + "/" + fonction + (module == 9 && fonction == 39 ? ":" + p[0] : ""));
				// 9/52 returns 77 and every other call returns null, so 77 should come back as the
				// argument of 9/39.
				return module == 9 && fonction == 52 ? 77L : null;
			}
		});
		final WDEtat etat = new WDEtat()
		{
			@Override
			protected int getIdWDE()
			{
				return 0;
			}

			@Override
			public int getModeContexteHF()
			{
				return 1;
			}

			@Override
			public fr.pcsoft.wdjava.core.application.IWDEnsembleElement getEnsemble()
			{
				return null;
			}

			@Override
			public fr.pcsoft.wdjava.core.application.WDProjet getProjet()
			{
				return null;
			}
		};
		final EtatManager gestionnaire = EtatManager.getInstance();
		gestionnaire.register(etat);
		gestionnaire.print();
		// 21/46 comes first, then the job opens with 9/37, the engine prints with 21/27, the job
		// closes with 9/38, and the value fetched by 9/52 is passed to 9/39.
		assertEquals("[21/46, 9/37, 21/27, 9/38, 9/52, 9/39:77]", appels.toString());
	}

	@Test
	public void laProprieteReellePersonnaliseeGardeSaPartieDecimale()
	{
		new AppManager(RuntimeEnvironment.getApplication());
		final Object[] stockee = new Object[1];
		WDJNIHelper.setMoteur(new WDJNIHelper.Moteur()
		{
			@Override
			public Object appeler(int module, int fonction, Object[] p)
			{
				// 21/50 answers 5, and every other call returns whatever was last written through
				// the property-write function, so reading the property gives back the stored
				// value.
				if (module == 21 && fonction == 50)
				{
					return 5L;
				}
				if (module == WDJNIHelper.MODULE_OBJET && fonction == WDJNIHelper.FONCTION_ECRIRE_PROPRIETE)
				{
					stockee[0] = p[2];
				}
				return stockee[0];
			}
		});
		final WDChampEtat champ = new WDChampEtat();
		champ.setProp(EWDPropriete.PROP_PERSO_DOUBLE, new WDReel(2.5));
		// The comparison uses a delta of 0, so 2.5 must come back exactly and not be cut to 2.
		assertEquals(2.5, champ.getProp(EWDPropriete.PROP_PERSO_DOUBLE).getDouble(), 0.0);
	}
}
