/*
 * Drives WDTable through its internal Table* methods, on a subclass whose header id is always 0
 * and whose header label is empty. setUp fills three rows, Bob, alice and Chloé, into LIB_Nom
 * through ATT_Nom. nom() reads a row by its rank from 1. The tests cover sorting, deletion
 * including an out-of-range rank, the prefix filter, and selection. They also check how rows and
 * the selection survive filtering, sorting and deletion.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampException;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Les fonctions Table* sur les lignes d'une table : ajout, tri, filtre, sélection et suppression.
 */
@RunWith(RobolectricTestRunner.class)
public class WDTableTest {

	/** Table sans entête décrite. */
	static class TableTest extends WDTable {
		@Override
		protected int getIdEnteteAt(int ligne, int colonne) {
			return 0;
		}

		@Override
		protected String getLibelleEnteteFromId(int id) {
			return "";
		}
	}

	private TableTest table;

	@Before
	public void setUp() {
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		table = new TableTest();
		WDLibelle nom = new WDLibelle();
		table.ajouterChamp("LIB_Nom", nom);
		table.creerAttribut("ATT_Nom", EWDPropriete.PROP_VALEUR, nom);
		// Two rows are added from value arrays and the third from a single value, so both ways of
		// adding are covered.
		table._tableAjouteLigne(new Object[] {"Bob"});
		table._tableAjouteLigne(new Object[] {"alice"});
		table._tableAjoute("Chloé");
	}

	private String nom(int ligne) {
		// Table ranks start at 1, while getItemAt counts from 0.
		return table.getItemAt(ligne - 1).getValue(0).getString();
	}

	@Test
	public void lesLignesSontTrieesPuisSupprimees() {
		assertEquals(3, table.getItemCount());
		// Ascending sort on column 1 puts "alice" before "Bob", so case is ignored. In plain
		// character order, "B" would sort before "a". A column of -1 sorts in descending order,
		// which puts "Chloé" first.
		table.trierZR(new int[] {1}, true, false);
		assertEquals("alice", nom(1));
		assertEquals("Chloé", nom(3));
		table.trierZR(new int[] {-1}, true, false);
		assertEquals("Chloé", nom(1));

		// After the descending sort, the order is Chloé, Bob, alice. Deleting rank 1 leaves "Bob"
		// first.
		table._tableSupprime(1, false);
		assertEquals(2, table.getItemCount());
		assertEquals("Bob", nom(1));
		try {
			// Only 2 rows remain, so rank 3 raises ChampException and no row is removed.
			table._tableSupprime(3, false);
			fail("ligne 3 inexistante");
		} catch (ChampException e) {
			assertEquals(2, table.getItemCount());
		}
	}

	@Test
	public void leFiltreNeGardeQueLesLignesQuiCommencentParLaValeur() {
		// "b" keeps "Bob", which starts with an uppercase B, so the prefix match ignores case. An
		// empty filter brings back all three rows.
		table.setFiltre(new WDChaine("b"));
		assertEquals(1, table.getItemCount());
		assertEquals("Bob", nom(1));
		assertEquals("b", table.getFiltre().getString());

		table.setFiltre(new WDChaine(""));
		assertEquals(3, table.getItemCount());
	}

	@Test
	public void laSelectionSuitTableSelectPlusEtMoins() {
		// -1 means no selection. The selected rank and the current element index both count from
		// 1.
		assertEquals(-1, table._tableSelect());
		table._tableSelectPlus(2);
		assertEquals(2, table._tableSelect());
		assertEquals(2, table.getIndiceElementCourant());
		table._tableSelectMoins();
		assertEquals(-1, table._tableSelect());
	}

	@Test
	public void leFiltreGardeLesLignesAjouteesEtSupprimeesPendantQuIlEstActif() {
		table.setFiltre(new WDChaine("b"));
		// "Bernard" is added while the filter is active, so the filtered view is Bob, Bernard.
		// Deleting rank 1 removes "Bob". Once the filter is cleared, alice, Chloé and Bernard
		// remain, with Bernard last.
		table._tableAjouteLigne(new Object[] {"Bernard"});
		table._tableSupprime(1, false);
		assertEquals("Bernard", nom(1));

		table.setFiltre(new WDChaine(""));
		assertEquals(3, table.getItemCount());
		assertEquals("alice", nom(1));
		assertEquals("Bernard", nom(3));
	}

	@Test
	public void laSelectionSuitSesLignesAuTriEtALaSuppression() {
		// Rank 2 is "alice" in the order of insertion. After the sort, "alice" is rank 1 and the
		// selection follows it.
		table._tableSelectPlus(2);
		table.trierZR(new int[] {1}, true, false);
		assertEquals("alice", nom(table._tableSelect()));

		// alice, Bob, Chloé : une ligne au-dessus de la ligne sélectionnée est supprimée
		table._tableSelectMoins();
		table._tableSelectPlus(3);
		// "Chloé" is selected at rank 3. Deleting "alice" at rank 1 moves "Chloé" to rank 2, and
		// the selection moves with her.
		table._tableSupprime(1, false);
		assertEquals("Chloé", nom(table._tableSelect()));
	}
}
