/*
 * Defines a window and its combo in generated-code form. creerChamps builds the combo,
 * initialiserObjet initialises and adds it, and a nested activity class returns the window from a
 * static field. setUp opens the window with ouvreFille, takes the intent it started, and builds
 * that activity with Robolectric so the combo gets real views. The tests fill the combo through
 * WDAPIListe. They check that only a user choice fires selectionLigne, that values are 1-based and
 * out-of-range values clear the selection, that clearing the combo clears it too, and that a
 * sorted combo keeps its selected item.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Spinner;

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
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Une combo écrite comme le code généré (choix du compte par défaut) : remplie par ListeAjoute, sans sélection tant que
 * l'utilisateur n'a pas choisi, sa valeur est l'indice choisi.
 */
@RunWith(RobolectricTestRunner.class)
public class WDComboTest {

	/**
	 * Static because Robolectric creates the activity by reflection, and the activity can reach
	 * the window only through this field. It is replaced in every setUp.
	 */
	static FEN_Combo fenetre;

	public static class FEN_Combo extends WDFenetre {
		GWDCOMBO_Compte mWD_COMBO_Compte;
		/**
		 * Counts selectionLigne calls. The tests expect it to stay 0 for changes made in code.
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
			// Only constructs the combo. Its initialisation and its addition to the window happen
			// later, in initialiserObjet.
			mWD_COMBO_Compte = new GWDCOMBO_Compte();
		}

		@Override
		public void initialiserObjet() {
			super.setNom("FEN_Combo");
			mWD_COMBO_Compte.initialiserObjet();
			// The combo is added under the name "COMBO_Compte" before the window's
			// terminerInitialisation.
			super.ajouter("COMBO_Compte", mWD_COMBO_Compte);
			super.terminerInitialisation();
		}

		@Override
		public WDProjet getProjet() {
			return null;
		}

		@Override
		public IWDEnsembleElement getEnsemble() {
			return null;
		}

		/**
		 * An inner (non-static) class, so it can reach getWDFenetreThis and the window's selection
		 * counter.
		 */
		class GWDCOMBO_Compte extends WDCombo {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				// The combo is attached to its window before its name, caption, position, size and
				// styles are set.
				super.setFenetre(getWDFenetreThis());
				super.setNom("COMBO_Compte");
				super.setLibelle("Compte de retrait par défaut");
				super.setPositionInitiale(0, 17);
				super.setTailleInitiale(311, 83);
				super.setValeurInitiale("");
				super.setContenuInitial("");
				super.setTriee(false);
				super.setPresenceLibelle(true);
				super.setStyleElement(2236962, -1, creerPolice_GEN("Roboto", -8.0, 0), 48);
				super.setStyleSelection(2236962, 14869218, creerPolice_GEN("Roboto", -8.0, 0));
				super.setParamSaisieObligatoire(false);
				super.terminerInitialisation();
			}

			@Override
			public void selectionLigne() {
				// Counts selection events, so the tests can tell user choices from changes made in
				// code.
				selections++;
			}
		}
	}

	@Before
	public void setUp() {
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		// l'activité d'un test précédent n'est plus celle du premier plan
		ActivityProvider.oublierActivite(ActivityProvider.getCurrentActivity());
		fenetre = new FEN_Combo();
		WDAPIFenetre.ouvreFille(fenetre, new WDObjet[0]);
		// ouvreFille opens the window by starting an activity, and Robolectric's shadow
		// application keeps that intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// setup() runs the activity's lifecycle, which builds the window's views for the tests.
		Robolectric.buildActivity(FEN_Combo.WDActiviteFenetre.class, intent).setup().get();
	}

	/** La liste déroulante de la combo (sous son libellé). */
	private static Spinner spinner(WDCombo combo) {
		// Casts the main component to a ViewGroup and takes its second child as the spinner. If
		// the layout changes, the cast throws ClassCastException.
		return (Spinner) ((ViewGroup) combo.getCompPrincipal()).getChildAt(1);
	}

	private static void toucher(Spinner spinner) {
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (1, 1) is dispatched before setSelection, so the selection
		// follows a touch, as it does when the user chooses.
		spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void choixDuCompteParLUtilisateur() {
		FEN_Combo.GWDCOMBO_Compte combo = fenetre.mWD_COMBO_Compte;
		WDAPIListe.listeSupprimeTout(combo);
		WDAPIListe.listeAjoute(combo, "Compte courant");
		WDAPIListe.listeAjoute(combo, "Épargne");
		shadowOf(Looper.getMainLooper()).idle();

		// remplie, la combo n'a pas de sélection tant que l'utilisateur n'a rien choisi
		assertTrue(combo.opInf(1));
		// A value below 1 shows no item is selected yet, and no selection event has fired.
		assertEquals(0, fenetre.selections);

		Spinner spinner = spinner(combo);
		toucher(spinner);
		spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();

		// Spinner positions start at 0 and combo values at 1, so position 1 reads back as value 2,
		// the text "Épargne".
		assertEquals(2, combo.getValeur().getInt());
		assertEquals("Épargne", combo.getString());
		// The touch followed by setSelection fires selectionLigne exactly once.
		assertEquals(1, fenetre.selections);
	}

	@Test
	public void valeurAffecteeParProgrammeSansEvenementEtSupprimeToutRetireLaSelection() {
		FEN_Combo.GWDCOMBO_Compte combo = fenetre.mWD_COMBO_Compte;
		WDAPIListe.listeAjoute(combo, "A");
		WDAPIListe.listeAjoute(combo, "B");

		// Value 2 maps to spinner position 1 and fires no selection event.
		combo.setValeur(new WDEntier4(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, WDAPIListe.listeSelect(combo).getInt());
		assertEquals(1, spinner(combo).getSelectedItemPosition());
		assertEquals(0, fenetre.selections);

		// un indice hors de la liste retire la sélection
		combo.setValeur(new WDEntier4(5));
		// With only 2 items, the value 5 leaves the combo with no selection, which reads back as
		// -1.
		assertEquals(-1, combo.getValeur().getInt());

		combo.setValeur(new WDEntier4(1));
		// Clearing the list after selecting item 1 must also drop that selection.
		WDAPIListe.listeSupprimeTout(combo);
		assertEquals(0, WDAPIListe.listeOccurrence(combo).getInt());
		assertEquals(-1, WDAPIListe.listeSelect(combo).getInt());
	}

	@Test
	public void comboTrieeRangeLesElementsEtGardeLaSelection() {
		FEN_Combo.GWDCOMBO_Compte combo = fenetre.mWD_COMBO_Compte;
		// Sorting is turned on before the items are added.
		combo.setTriee(true);
		WDAPIListe.listeAjoute(combo, "Mobile");
		combo.setValeur(new WDEntier4(1));
		// "Banque" sorts before "Mobile", so it is inserted at index 1.
		assertEquals(1, WDAPIListe.listeAjoute(combo, "Banque").getInt());

		// The selection follows "Mobile" from index 1 to index 2.
		assertEquals(2, combo.getValeur().getInt());
		assertEquals("Mobile", combo.getString());
	}
}
