/*
 * Defines a window in generated-code form. It stores its opening parameter in a global, and
 * creerChamps builds a title label, a close button on plan 2 and a repeated zone with labels, a
 * button and an attribute. initialiserObjet initialises and adds each field in turn. A nested
 * activity reaches the window through a static field, and ouvrir opens it with ouvreFille, checks
 * the intent and builds the activity with Robolectric. The tests check event order, plans and
 * closing, then the repeated zone's rows, selection, row button, refresh and clearing, and finally
 * Yes/No answers queued in advance.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIListe;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.dialogue.BoiteMessage;

/**
 * Une fenêtre écrite comme le code généré (déclarations globales, champs, zone répétée, évènements) est
 * ouverte dans son activité ; ses évènements s'exécutent dans l'ordre et sur les lignes attendus.
 */
@RunWith(RobolectricTestRunner.class)
public class WDFenetreTest {

	/**
	 * Static because the activity that Robolectric creates by reflection finds its window only
	 * through this field. setUp replaces it before each test.
	 */
	static FEN_Test fenetre;

	/** Fenêtre de test au format du code généré. */
	public static class FEN_Test extends WDFenetre {
		/**
		 * Records events as they run, so the test can compare their order with the expected one.
		 */
		final List<String> ordre = new ArrayList<>();
		WDObjet vWD_gsTitre;
		GWDLIB_Titre mWD_LIB_Titre;
		GWDBTN_Fermer mWD_BTN_Fermer;
		GWDZR_Comptes mWD_ZR_Comptes;
		/**
		 * Each field below is set only by one window event, so the tests can see that the event
		 * ran and on which row.
		 */
		int ligneSelectionnee = 0;
		int rafraichissements = 0;
		String compteClique = null;

		public static class WDActiviteFenetre extends WDActivite {
			@Override
			protected WDFenetre getFenetre() {
				return fenetre;
			}
		}

		@Override
		public void declarerGlobale(WDObjet[] parametres) {
			super.declarerGlobale(parametres, 1, 1);
			// The first opening parameter becomes the global gsTitre, which init later copies into
			// the title label.
			vWD_gsTitre = parametres[0];
			super.ajouterVariableGlobale("gsTitre", vWD_gsTitre);
			// Recorded first: the globals are declared before any init runs.
			ordre.add("globales");
		}

		@Override
		protected void creerChamps() {
			// Only constructs the fields; initialiserObjet initialises and adds them afterwards,
			// in the same order.
			mWD_LIB_Titre = new GWDLIB_Titre();
			mWD_BTN_Fermer = new GWDBTN_Fermer();
			mWD_ZR_Comptes = new GWDZR_Comptes();
		}

		@Override
		public void initialiserObjet() {
			super.setNom("FEN_Test");
			super.setTitre("Test");
			mWD_LIB_Titre.initialiserObjet();
			super.ajouter("LIB_Titre", mWD_LIB_Titre);
			mWD_BTN_Fermer.initialiserObjet();
			super.ajouter("BTN_Fermer", mWD_BTN_Fermer);
			mWD_ZR_Comptes.initialiserObjet();
			super.ajouter("ZR_Comptes", mWD_ZR_Comptes);
			// Called only after every field has been added.
			super.terminerInitialisation();
		}

		@Override
		public void init() {
			// super.init runs first. The expected order puts "init champ" before "init fenêtre",
			// so the fields' init has run by the time super.init returns.
			super.init();
			ordre.add("init fenêtre");
			// Runs after the globals are set, so the label shows the title passed at opening.
			mWD_LIB_Titre.setValeur(vWD_gsTitre);
		}

		@Override
		public WDProjet getProjet() {
			return null;
		}

		@Override
		public IWDEnsembleElement getEnsemble() {
			return null;
		}

		class GWDLIB_Titre extends WDLibelle {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(getWDFenetreThis());
				super.setNom("LIB_Titre");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(300, 40);
				super.terminerInitialisation();
			}

			@Override
			public void init() {
				// Does not call super.init; it only records that the field's init ran.
				ordre.add("init champ");
			}
		}

		class GWDBTN_Fermer extends WDBouton {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(getWDFenetreThis());
				super.setNom("BTN_Fermer");
				super.setLibelle("Fermer");
				// Plan 2 keeps the button hidden while the window shows plan 1.
				super.setPlan(2);
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute() {
				// The click listener is registered from initialiserObjet, before
				// terminerInitialisation.
				super.activerEcouteurClic();
			}

			@Override
			public void clicSurBoutonGauche() {
				// Closes the current window, which makes the activity finish and sets the window's
				// state to ETAT_FERME.
				WDAPIFenetre.ferme();
			}
		}

		class GWDZR_Comptes extends WDZoneRepetee {
			GWDLIB_Nom mWD_LIB_Nom = new GWDLIB_Nom();
			GWDLIB_Numero mWD_LIB_Numero = new GWDLIB_Numero();
			GWDBTN_Choisir mWD_BTN_Choisir = new GWDBTN_Choisir();
			/**
			 * Only this attribute is declared. creerAttributAuto adds attributes for the other
			 * fields, so a row "Épargne\tN° 001" gives "Épargne" to ATT_Nom (LIB_Nom) and "N° 001"
			 * to LIB_Numero.
			 */
			GWDATT_Nom mWD_ATT_Nom = new GWDATT_Nom();

			@Override
			public void initialiserSousObjets() {
				super.initialiserSousObjets();
				mWD_ATT_Nom.initialiserObjet();
				// The declared attribute is added before the fields, so it takes the first
				// tab-separated value of each row.
				super.ajouterAttributZR(mWD_ATT_Nom);
				mWD_LIB_Nom.initialiserObjet();
				super.ajouterChamp("LIB_Nom", mWD_LIB_Nom);
				mWD_LIB_Numero.initialiserObjet();
				super.ajouterChamp("LIB_Numero", mWD_LIB_Numero);
				mWD_BTN_Choisir.initialiserObjet();
				super.ajouterChamp("BTN_Choisir", mWD_BTN_Choisir);
				creerAttributAuto();
			}

			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(getWDFenetreThis());
				super.setNom("ZR_Comptes");
				super.setRectCompPrincipal(0, 0, 300, 60);
				super.setPullToRefresh("", -1);
				activerEcoute();
				// The sub-objects are created after the selection listener is on and before
				// terminerInitialisation.
				initialiserSousObjets();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute() {
				super.activerEcouteurSelection();
			}

			@Override
			public void selectionLigne() {
				// Stores the 1-based index of the selected row.
				ligneSelectionnee = WDAPIListe.listeSelect(this).getInt();
			}

			@Override
			public WDObjet raffraichissementPTR() {
				// Counts refreshes and returns null.
				rafraichissements++;
				return null;
			}

			class GWDATT_Nom extends WDAttributZR {
				@Override
				public void initialiserObjet() {
					super.initialiserObjet();
					super.setNom("ATT_Nom");
					// Binds the attribute to LIB_Nom's value property.
					super.setChampAssocie(mWD_LIB_Nom);
					super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
					super.terminerInitialisation();
				}
			}

			class GWDLIB_Nom extends WDLibelle {
				@Override
				public void initialiserObjet() {
					super.initialiserObjet();
					super.setNom("LIB_Nom");
					super.setPositionInitiale(0, 0);
					super.setTailleInitiale(200, 30);
					super.terminerInitialisation();
				}
			}

			class GWDLIB_Numero extends WDLibelle {
				@Override
				public void initialiserObjet() {
					super.initialiserObjet();
					super.setNom("LIB_Numero");
					super.setPositionInitiale(0, 30);
					super.setTailleInitiale(200, 30);
					super.terminerInitialisation();
				}
			}

			class GWDBTN_Choisir extends WDBouton {
				@Override
				public void initialiserObjet() {
					super.initialiserObjet();
					super.setNom("BTN_Choisir");
					super.setPositionInitiale(220, 10);
					super.setTailleInitiale(60, 40);
					// The click listener is turned on for this button, which is the third field
					// added to each row.
					super.activerEcouteurClic();
					super.terminerInitialisation();
				}

				@Override
				public void clicSurBoutonGauche() {
					WDZoneRepetee zr = mWD_ZR_Comptes;
					// Reads LIB_Numero from the selected row. The row's button selects its own row
					// before this runs, so it gets that row's number.
					compteClique = zr.get(WDAPIZoneRepetee.zoneRepeteeSelect(zr)).get("LIB_Numero").getString();
				}
			}
		}
	}

	private Activity ouvrir(String titre) {
		WDAPIFenetre.ouvreFille(fenetre, new WDObjet[] {new WDChaineU(titre)});
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The started intent must target the nested activity class, or no activity could show this
		// window.
		assertEquals(FEN_Test.WDActiviteFenetre.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FEN_Test.WDActiviteFenetre.class, intent).setup().get();
	}

	@Before
	public void setUp() {
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		// l'activité d'un test précédent n'est plus celle du premier plan
		ActivityProvider.oublierActivite(ActivityProvider.getCurrentActivity());
		fenetre = new FEN_Test();
	}

	@Test
	public void ouvreFilleInitialiseDansLOrdreEtLeClicFerme() {
		Activity activite = ouvrir("Mes comptes");

		// Globals come first, then the field's init, then the window's own init.
		assertEquals(List.of("globales", "init champ", "init fenêtre"), fenetre.ordre);
		assertEquals("Mes comptes", ((TextView) fenetre.mWD_LIB_Titre.getCompPrincipal()).getText().toString());
		// The state is 0 while the window is open.
		assertEquals(0, WDAPIFenetre.fenEtat(fenetre).getInt());

		// le bouton est sur le plan 2 : masqué au plan 1, cliquable une fois la fenêtre passée au plan 2
		assertEquals(View.GONE, fenetre.mWD_BTN_Fermer.getCompPrincipal().getVisibility());
		// Showing plan 2 makes the button visible and so clickable.
		fenetre.setProp(EWDPropriete.PROP_PLAN, 2);
		assertEquals(View.VISIBLE, fenetre.mWD_BTN_Fermer.getCompPrincipal().getVisibility());
		// The click runs clicSurBoutonGauche, which closes the window.
		fenetre.mWD_BTN_Fermer.getCompPrincipal().performClick();

		assertTrue(activite.isFinishing());
		assertEquals(WDFenetre.ETAT_FERME, WDAPIFenetre.fenEtat(fenetre).getInt());
	}

	@Test
	public void zoneRepeteeSelectionRafraichissementEtClicDansUneLigne() {
		ouvrir("Comptes");
		FEN_Test.GWDZR_Comptes zr = fenetre.mWD_ZR_Comptes;
		// les valeurs vont aux attributs dans leur ordre : ATT_Nom puis les attributs automatiques
		WDAPIZoneRepetee.zoneRepeteeAjoute(zr, "Épargne\tN° 001");
		WDAPIZoneRepetee.zoneRepeteeAjoute(zr, "Courant\tN° 002");
		assertEquals(2, zr.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		// The second value of row 2 went to LIB_Numero.
		assertEquals("N° 002", zr.get(2).get("LIB_Numero").getString());

		// Clicking row 2 fires selectionLigne, which stores 2.
		zr.getVueLigne(2).performClick();
		assertEquals(2, fenetre.ligneSelectionnee);

		// le bouton d'une ligne sélectionne sa ligne avant son clic
		View ligne1 = zr.getVueLigne(1);
		// Child 2 is BTN_Choisir, the third field added after LIB_Nom and LIB_Numero.
		View bouton = ((android.view.ViewGroup) ligne1).getChildAt(2);
		bouton.performClick();
		assertEquals("N° 001", fenetre.compteClique);

		// One refresh calls raffraichissementPTR exactly once.
		zr.rafraichir();
		assertEquals(1, fenetre.rafraichissements);

		WDAPIZoneRepetee.zoneRepeteeSupprimeTout(zr);
		// After clearing, no row is selected, which reads back as -1.
		assertEquals(-1, WDAPIZoneRepetee.zoneRepeteeSelect(zr).getInt());
	}

	@Test
	public void ouiNonRendLaReponseDonnee() {
		ouvrir("Question");
		// The answers are queued and used in the order given: Yes for the first ouiNon, No for the
		// second. opEgal(1, 0) is true for the Yes answer.
		BoiteMessage.preparerReponse(BoiteMessage.REPONSE_OUI);
		BoiteMessage.preparerReponse(BoiteMessage.REPONSE_NON);
		assertTrue(WDAPIDialogue.ouiNon(new WDChaineU("Continuer ?"), new String[0]).opEgal(1, 0));
		assertFalse(WDAPIDialogue.ouiNon(new WDChaineU("Continuer ?"), new String[0]).opEgal(1, 0));
	}
}
