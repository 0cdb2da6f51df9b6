/*
 * Drives a RendererContext through a minimal subclass: fixed geometry, one column, vertical
 * layout, every row visible and no cell editor. The zone holds three rows, Alice, Alice and Bob,
 * each feeding the label LIB_Nom through the attribute ATT_Nom. The label's value therefore shows
 * which row was bound last. The tests cover four areas: adapter binding and row recycling, break
 * detection from neighbouring rows, the render cache shrinking one release at a time, and a footer
 * row shown while loading.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.os.Looper;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Les lignes d'une zone sont dessinées par son renderer ; les ruptures se décident d'une ligne à ses voisines ; le
 * cache de rendu se réduit pas à pas.
 */
@RunWith(RobolectricTestRunner.class)
public class RendererContextTest {

	/** Zone à géométrie fixe, sans éditeur de cellule. */
	static class ZoneTest extends RendererContext {
		/**
		 * Counts repeindreChamp calls, so a test can see how many repaints were requested.
		 */
		int repeints = 0;

		@Override
		protected WDAbstractZRRenderer createRenderer() {
			// Rows come from a DefaultValueRenderer, whose row views are checked to be
			// DefaultRepetitionView.
			return new DefaultValueRenderer(this);
		}

		@Override
		protected ChampEditor createEditor() {
			return null;
		}

		@Override
		public void repeindreChamp() {
			repeints++;
		}

		@Override protected int getCellWidth() { return 100; }
		@Override public int getCellHeight() { return 40; }
		@Override protected int getNbColonneZR() { return 1; }
		@Override protected int getLargeurColonneZR() { return 100; }
		@Override protected boolean isHorizontale() { return false; }
		@Override public int getFirstVisibleElement() { return 0; }
		/**
		 * The last visible element is the last item, so every row counts as visible.
		 */
		@Override public int getLastVisibleElement() { return getItemCount() - 1; }
		@Override public FullScreenView getFullScreenView() { return null; }
		@Override protected Paint getPaintHorizontalSeparator() { return null; }
		@Override protected boolean isInvalidateCacheOnPressed() { return false; }
		@Override public boolean isUpdateCacheOnDataSetChanged() { return true; }
		@Override protected boolean isPropNeedUpdateLayout(EWDPropriete propriete) { return false; }
	}

	private ZoneTest zone;
	private WDLibelle libNom;

	@Before
	public void setUp() {
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		zone = new ZoneTest();
		libNom = new WDLibelle();
		zone.ajouterChamp("LIB_Nom", libNom);
		zone.creerAttribut("ATT_Nom", EWDPropriete.PROP_VALEUR, libNom);
		// Two equal neighbours followed by a different name give the break checks both a
		// same-as-neighbour case and a change case.
		zone.ajouterLigne(new WDChaineU("Alice"));
		zone.ajouterLigne(new WDChaineU("Alice"));
		zone.ajouterLigne(new WDChaineU("Bob"));
	}

	@Test
	public void lesLignesSontDessineesParLeRenderer() {
		ListView liste = (ListView) zone.creerVue(RuntimeEnvironment.getApplication());
		ListAdapter adapter = liste.getAdapter();
		assertEquals(3, adapter.getCount());

		// Binding position 2 pushes "Bob" into libNom through ATT_Nom, which is what the next
		// assertion reads.
		WDAbstractZRRenderer.AbstractRepetitionView ligne = (WDAbstractZRRenderer.AbstractRepetitionView) adapter.getView(2, null, liste);
		assertTrue(ligne instanceof DefaultRepetitionView);
		assertEquals("Bob", libNom.getValeur().getString());
		// Une vue recyclée est reliée à sa nouvelle ligne
		assertEquals(ligne, adapter.getView(0, ligne, liste));
		assertEquals("Alice", libNom.getValeur().getString());
		// getRowIndex counts from 0, like adapter positions.
		assertEquals(0, ligne.getRowIndex());
	}

	@Test
	public void uneRuptureSeDecideSurLesLignesVoisines() {
		// The break is keyed on ATT_Nom. updateFirst is true where a row starts a new group: row
		// 0, and row 2 where "Bob" follows "Alice". updateSecond is true where a row ends a group:
		// row 1, but not row 0, which is followed by another "Alice".
		RuptureNeighborChecker rupture = (RuptureNeighborChecker) zone.creerLiaisonRupture(
				new WDRuptureZR("RUP_Haut", zone, 20), new WDRuptureZR("RUP_Bas", zone, 20), "ATT_Nom");
		assertTrue(rupture.updateFirst(zone.getItemAt(0), 0, false));
		assertFalse(rupture.updateFirst(zone.getItemAt(1), 1, false));
		assertTrue(rupture.updateFirst(zone.getItemAt(2), 2, false));
		assertFalse(rupture.updateSecond(zone.getItemAt(0), 0, false));
		assertTrue(rupture.updateSecond(zone.getItemAt(1), 1, false));
		assertEquals(rupture, zone.getLiaisonRuptureAt(0));
		// An attribute the zone does not know gives no break link.
		assertNull(zone.creerLiaisonRupture(null, null, "ATT_Inconnu"));
		// Le groupe de la 2e ligne va de la 1re à la 2e ; la 3e forme seule le sien
		zone.setValeurInterne(1);
		assertEquals(1, zone.getIndiceRupture(rupture.getFirst(), -1));
		assertEquals(2, zone.getIndiceRupture(rupture.getSecond(), -1));
		assertEquals(2, zone.getIndiceRupture(rupture.getFirst(), 2));
		zone.setValeurInterne(2);
		assertEquals(3, zone.getIndiceRupture(rupture.getFirst(), 1));
	}

	@Test
	public void leCacheDeRenduSeReduitPasAPas() {
		// Each onRelease shrinks the cache by one step. After two calls, the margin is 1 and
		// recycled entries remain. The third call drops the recycled entries. The fourth call
		// removes the cache and requests a single repaint.
		CachedRepetitionRenderer renderer = new CachedRepetitionRenderer(zone, true);
		ZoneRepaintTask tache = new ZoneRepaintTask(renderer);
		tache.onRelease();
		tache.onRelease();
		assertEquals(1, renderer.cacheMargin);
		assertTrue(renderer.getRenderCache().hasRecycled());
		tache.onRelease();
		assertFalse(renderer.getRenderCache().hasRecycled());
		tache.onRelease();
		assertNull(renderer.getRenderCache());
		assertEquals(1, zone.repeints);
	}

	@Test
	public void pendantUnChargementLaListeMontreUneLigneChargement() {
		// The view is created before the loading state changes, so there is a ListView to receive
		// the footer.
		ListView liste = (ListView) zone.creerVue(RuntimeEnvironment.getApplication());
		// The footer change is applied on the main looper, so it only shows up after idling.
		zone.onLoadingStateChanged(LoadingState.IDLE, LoadingState.LOADING);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, liste.getFooterViewsCount());
		// Les lignes ajoutées pendant le chargement passent avant la ligne « chargement »
		zone.ajouterLigne(new WDChaineU("Carole"));
		// The ListView's adapter wraps the footer, so its count is the 4 rows plus the loading
		// row.
		assertEquals(5, liste.getAdapter().getCount());
		zone.onLoadingStateChanged(LoadingState.LOADING, LoadingState.IDLE);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, liste.getFooterViewsCount());
		// Once loading ends and the looper is idled, the footer is gone and only the 4 rows are
		// counted.
		assertEquals(4, liste.getAdapter().getCount());
	}
}
