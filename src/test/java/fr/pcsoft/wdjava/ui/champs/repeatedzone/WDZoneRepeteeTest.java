/*
 * Checks two behaviours of a repeated zone. Rows added before the zone's view exists are all shown
 * once a row view is asked for. A control with no value attribute keeps a value set on a given
 * row. setUp gives the zone LIB_Nom, bound to ATT_Nom, and LIB_Note, which has no attribute.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/** Zone répétée remplie avant que sa vue existe ; cellule d'un champ sans attribut de valeur. */
@RunWith(RobolectricTestRunner.class)
public class WDZoneRepeteeTest {

	private WDZoneRepetee zone;

	@Before
	public void setUp() {
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		zone = new WDZoneRepetee();
		WDLibelle libNom = new WDLibelle();
		zone.ajouterChamp("LIB_Nom", libNom);
		zone.creerAttribut("ATT_Nom", EWDPropriete.PROP_VALEUR, libNom);
		zone.ajouterChamp("LIB_Note", new WDLibelle());
	}

	@Test
	public void lignesAjouteesAvantLaVueSontAffichees() {
		// remplie à l'initialisation de la fenêtre, avant la création de sa vue
		zone.ajouterLigne(new WDChaineU("Alice"));
		zone.ajouterLigne(new WDChaineU("Bob"));

		// Rows are counted from 1 here. The second row is child 1 of a container that holds
		// exactly the two rows added before the view existed.
		View ligne2 = zone.getVueLigne(2);
		ViewGroup conteneur = (ViewGroup) ligne2.getParent();
		assertEquals(2, conteneur.getChildCount());
		assertSame(ligne2, conteneur.getChildAt(1));
	}

	@Test
	public void valeurDUnChampSansAttributSeRelit() {
		zone.ajouterLigne(new WDChaineU("Alice"));
		// The write and the read both go through row 1, so the check shows that LIB_Note keeps a
		// value for that row even though no attribute is bound to it.
		zone.get(1).get("LIB_Note").setValeur(new WDChaineU("à rappeler"));
		assertEquals("à rappeler", zone.get(1).get("LIB_Note").getString());
	}
}
