/*
 * Exercises JniCollection against a WDJNIHelper.Moteur implemented over a plain Java list. Each
 * collection operation becomes one appeler call that carries the owner's handle and the member id,
 * and the list answers it. The previous engine is captured when the test instance is built and put
 * back after each test, because the engine is static state seen by every other test.
 */
package fr.pcsoft.wdjava.core.poo;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A collection member of a native object (HTTP headers, HTML child nodes...) is read and changed through the
 * engine's collection functions: adds return the 1-based rank, elements are read by rank, assigning null removes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JniCollectionTest
{
	/**
	 * This is read in the field initializer, before the test installs its own engine, so retablir
	 * can restore the engine that was really in place.
	 */
	private final WDJNIHelper.Moteur precedent = WDJNIHelper.getMoteur();

	@After
	public void retablir()
	{
		WDJNIHelper.setMoteur(precedent);
	}

	@Test
	public void elementsLusEtModifiesDansLeMoteur()
	{
		final List<Object> valeurs = new ArrayList<Object>();
		WDJNIHelper.setMoteur(new WDJNIHelper.Moteur()
		{
			@Override
			public Object appeler(int module, int fonction, Object[] p)
			{
				// Every call must carry the owner's handle 7 in p[0] and the member id 3 from
				// getJniMemberId in p[1]. p[3] holds the element or the rank, and p[4] holds the
				// new value.
				assertEquals(7L, p[0]);
				assertEquals(3, p[1]);
				switch (fonction)
				{
					case WDJNIHelper.FONCTION_COLLECTION_OCCURRENCE:
						return valeurs.size();
					case WDJNIHelper.FONCTION_COLLECTION_AJOUTER:
						valeurs.add(p[3]);
						// The size after adding is the new element's 1-based rank: the first add
						// returns 1, the second returns 2.
						return valeurs.size();
					case WDJNIHelper.FONCTION_COLLECTION_LIRE:
						// Ranks arrive 1-based, so 1 is subtracted to get the list index: rank 2
						// reads valeurs[1].
						return valeurs.get((Integer) p[3] - 1);
					case WDJNIHelper.FONCTION_COLLECTION_MODIFIER:
						valeurs.set((Integer) p[3] - 1, p[4]);
						return null;
					case WDJNIHelper.FONCTION_COLLECTION_SUPPRIMER:
						valeurs.remove((Integer) p[3] - 1);
						return null;
					default:
						throw new AssertionError("fonction " + fonction);
				}
			}
		});
		final JniObject proprietaire = new JniObject(7L) { };
		final JniCollection entetes = new JniCollection(proprietaire)
		{
			@Override
			protected int getJniMemberId()
			{
				return 3;
			}

			@Override
			protected boolean isJniArray()
			{
				return false;
			}

			@Override
			public int getTypeElement()
			{
				return 16;
			}

			@Override
			public Class getElementClass()
			{
				return WDChaine.class;
			}
		};

		// insertElementAt returns what AJOUTER returned, so the expected 1 and then 2 are the
		// ranks given by the list.
		assertEquals(1, entetes.insertElementAt(new WDChaine("Accept: */*"), 0));
		assertEquals(2, entetes.insertElementAt(new WDChaine("X-Id: 4"), 0));
		// Rank 2 is replaced in place through MODIFIER, so reading rank 2 afterwards gives the new
		// header.
		entetes.setElement(new WDChaine("X-Id: 5"), new WDEntier4(2), 0);
		final WDObjet second = entetes.get(2);
		assertEquals("X-Id: 5", second.getString());

		// Assigning null at rank 1 reaches SUPPRIMER rather than MODIFIER. The list shrinks to one
		// element, and the former second header now sits at rank 1.
		entetes.setElement(null, new WDEntier4(1), 0);
		assertEquals(1, entetes.getNbElementTotal());
		assertEquals("X-Id: 5", entetes.get(1).getString());
	}
}
