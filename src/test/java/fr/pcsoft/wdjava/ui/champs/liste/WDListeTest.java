/*
 * Builds a window and its list the way generated code does, then opens the window as a child
 * window. It then builds the activity whose launch Robolectric recorded, and drives the list
 * through WDAPIListe. The static field fenetre is how the activity subclass reaches its window, so
 * setUp assigns it before the activity is built. The tests check three behaviours. A touched row
 * becomes the value and fires selectionLigne. ListeSelectPlus selects without firing it. An item
 * inserted by the bound source ahead of the selection keeps the same item selected.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIListe;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Une liste écrite comme le code généré : remplie par ListeAjoute, l'élément touché devient sa valeur et lance
 * « Sélection d'une ligne » ; ListeSelectPlus sélectionne sans l'évènement.
 */
@RunWith(RobolectricTestRunner.class)
public class WDListeTest {

	/**
	 * Read by WDActiviteFenetre.getFenetre, so it must hold the new window before the activity is
	 * built in setUp.
	 */
	static FEN_Liste fenetre;

	public static class FEN_Liste extends WDFenetre {
		GWDLIST_Operateur mWD_LIST_Operateur;
		/**
		 * Counts selectionLigne calls, which lets a selection made by the user be told apart from
		 * a selection made by the program.
		 */
		int selections = 0;

		public static class WDActiviteFenetre extends WDActivite {
			@Override
			protected WDFenetre getFenetre() {
				return fenetre;
			}
		}

		@Override
		protected void creerChamps() {
			mWD_LIST_Operateur = new GWDLIST_Operateur();
		}

		@Override
		public void initialiserObjet() {
			super.setNom("FEN_Liste");
			mWD_LIST_Operateur.initialiserObjet();
			super.ajouter("LIST_Operateur", mWD_LIST_Operateur);
			super.terminerInitialisation();
		}

		@Override
		public WDProjet getProjet() {
			// This window belongs to no project and no set, so both getters return null.
			return null;
		}

		@Override
		public IWDEnsembleElement getEnsemble() {
			return null;
		}

		class GWDLIST_Operateur extends WDListe {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				// The list attaches itself to the enclosing window before it takes its name,
				// position, size and styles.
				super.setFenetre(getWDFenetreThis());
				super.setNom("LIST_Operateur");
				super.setPositionInitiale(0, 17);
				super.setTailleInitiale(311, 200);
				super.setValeurInitiale("");
				super.setStyleElement(2236962, -1, creerPolice_GEN("Roboto", -8.0, 0), 48);
				super.setStyleSelection(2236962, 14869218, creerPolice_GEN("Roboto", -8.0, 0));
				super.terminerInitialisation();
			}

			@Override
			public void selectionLigne() {
				selections++;
			}
		}
	}

	@Before
	public void setUp() {
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		// Forgets any activity left current by an earlier test, so the new window opens without
		// it.
		ActivityProvider.oublierActivite(ActivityProvider.getCurrentActivity());
		fenetre = new FEN_Liste();
		// ouvreFille starts the window's activity through an Intent. Robolectric records that
		// Intent instead of launching it, so the next two lines fetch it and build
		// WDActiviteFenetre from it.
		WDAPIFenetre.ouvreFille(fenetre, new WDObjet[0]);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(FEN_Liste.WDActiviteFenetre.class, intent).setup().get();
	}

	@Test
	public void choixDeLUtilisateurEtSelectionParProgramme() {
		FEN_Liste.GWDLIST_Operateur liste = fenetre.mWD_LIST_Operateur;
		WDAPIListe.listeAjoute(liste, "Orange Money");
		WDAPIListe.listeAjoute(liste, "Moov Money");
		// Idling the main looper runs the pending list updates before the index check. Index 2 is
		// valid after two additions because list indices start at 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(liste.isIndiceValide(2));

		ListView vue = (ListView) liste.getListView();
		// Position 1 is the second row, counted from 0, which holds "Moov Money". The list value
		// is its 1-based index 2, and the click calls selectionLigne once.
		vue.performItemClick(null, 1, 1);
		assertEquals(2, liste.getValeur().getInt());
		assertEquals("Moov Money", liste.getString());
		assertEquals(1, fenetre.selections);

		// A selection made by the program changes the selection, but the counter stays at 1
		// because selectionLigne is not called.
		WDAPIListe.listeSelectPlus(liste, 1);
		assertEquals(1, WDAPIListe.listeSelect(liste).getInt());
		assertEquals(1, fenetre.selections);

		WDAPIListe.listeSupprimeTout(liste);
		assertTrue(liste.isVide());
	}

	@Test
	public void elementLieInsereAvantLaSelectionLaGardeSurLeMemeElement() {
		FEN_Liste.GWDLIST_Operateur liste = fenetre.mWD_LIST_Operateur;
		WDAPIListe.listeAjoute(liste, "Orange Money");
		WDAPIListe.listeAjoute(liste, "Moov Money");
		// Selects the second item, "Moov Money".
		WDAPIListe.listeSelectPlus(liste, 2);

		// la source liée insère un élément en tête (défilement vers le haut)
		liste.addBindingItem(0);
		// The item inserted at position 0 shifts "Moov Money" from index 2 to 3. The selection
		// model, which counts from 0, then marks position 2.
		assertEquals(3, WDAPIListe.listeSelect(liste).getInt());
		assertEquals("Moov Money", liste.getString());
		assertTrue(liste.getSelectionModel().isSelected(2));
	}
}
