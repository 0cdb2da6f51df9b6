/*
 * The window subclass returns null for its project and set, so it can be built without an
 * application. Options added to the window form its main menu, and one option is nested under
 * OPT_Fichier. The test checks that the enumerator counts only the direct options, numbers them
 * from 1, and lists an option's own children. It also checks that an index past the end throws
 * IndexOutOfBoundsException.
 */
package fr.pcsoft.wdjava.ui.champs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.menu.OptionMenu;

/**
 * EnumèreMenu : les options du menu principal d'une fenêtre (ses options filles, sans les sous-options), numérotées
 * à partir de 1 ; un numéro hors du menu lève IndexOutOfBoundsException ; une fenêtre sans option n'a pas de menu.
 */
@RunWith(RobolectricTestRunner.class)
public class EnumerateurMenuTest {

	/**
	 * Overrides the project and set lookups with null so the window can exist on its own.
	 */
	static class Fenetre extends WDFenetre {
		@Override
		public WDProjet getProjet() {
			return null;
		}

		@Override
		public IWDEnsembleElement getEnsemble() {
			return null;
		}
	}

	/**
	 * Sets the name in the constructor so getName returns the name the test compares.
	 */
	static class Option extends OptionMenu {
		Option(String nom) {
			setNom(nom);
		}
	}

	@Test
	public void enumereLesOptionsDuMenuPrincipal() {
		Fenetre fenetre = new Fenetre();
		// Before any option is added, the window has no main menu.
		assertNull(fenetre.getMenuPrincipal());
		Option fichier = new Option("OPT_Fichier");
		fenetre.ajouter("OPT_Fichier", fichier);
		// This option is added to OPT_Fichier, not to the window, so it does not count toward the
		// main menu's 2.
		fichier.ajouter("OPT_Quitter", new Option("OPT_Quitter"));
		fenetre.ajouter("OPT_Aide", new Option("OPT_Aide"));

		EnumerateurMenu menu = EnumerateurMenu.getInstance(fenetre.getMenuPrincipal());
		assertEquals(2, menu.getNbOptions());
		assertEquals("OPT_Fichier", menu.getOption(1).getName());
		assertEquals("OPT_Aide", menu.getOption(2).getName());
		assertEquals("OPT_Quitter", EnumerateurMenu.getInstance(fichier).getOption(1).getName());
		try {
			// The menu has 2 options, so 3 is out of range.
			menu.getOption(3);
			fail();
		}
		catch (IndexOutOfBoundsException e) {
			// hors du menu
		}
	}
}
