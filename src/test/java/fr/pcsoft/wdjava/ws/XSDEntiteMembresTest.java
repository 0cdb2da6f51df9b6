/*
 * Builds WDXSDEntiteJNI entities from the WSDL named by a system property and reads their ..Membre
 * and ..Frère collections through getProp, cast to IWDCollection. The AppManager must exist and
 * the description property must be set before any entity is built, and the @Before method does
 * both.
 */
package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ..Membre et ..Frère d'une entité XSD, lus auprès du moteur de webservice : les membres dans l'ordre de la
 * description ; les occurrences de l'élément (les éléments du tableau qui tient l'entité, sinon l'entité seule).
 */
@RunWith(RobolectricTestRunner.class)
public class XSDEntiteMembresTest {

	private static final String WS = "TRESOR_MONEY_WEB_SERVICE";

	@Before
	public void description() {
		if (!AppManager.isInstanciated()) {
			new AppManager(RuntimeEnvironment.getApplication());
		}
		System.setProperty("wdws." + WS + ".description", "src/main/assets/" + WS + ".wsdl");
	}

	private static IWDCollection collection(WDObjet entite, EWDPropriete propriete) {
		return (IWDCollection) entite.getProp(propriete);
	}

	@Test
	public void membresDansLOrdreDeLaDescription() {
		final WDXSDEntiteJNI info = new WDXSDEntiteJNI(WS, "urn:" + WS, null, "STInfoAppareil");
		// Only two members get values, yet the count below still includes all four members of the
		// description.
		info.get("NumSerie").setValeur("R58N90");
		info.get("VersionApp").setValeur("1.0.4");

		final IWDCollection membres = collection(info, EWDPropriete.PROP_MEMBRES);
		assertEquals(4, membres.getNbElementTotal());
		// getElementByIndice is 0-based: index 2 is the third member, NumSerie, and index 4 is
		// past the end, which raises WDException.
		assertEquals("R58N90", membres.getElementByIndice(2).getString());
		assertEquals("1.0.4", membres.findElement("VersionApp", true).getString());
		assertThrows(WDException.class, () -> membres.getElementByIndice(4).getString());
	}

	@Test
	public void freresDUnElementDeTableau() {
		final WDXSDEntiteJNI solde = new WDXSDEntiteJNI(WS, "urn:" + WS, null, "STSoldeClient");
		// TabSolde is a WDXSDTableau member, and each ajouter appends an element whose members can
		// be set right away.
		final WDXSDTableau tab = (WDXSDTableau) solde.get("TabSolde");
		tab.ajouter().get("sNomCompte").setValeur("Principal");
		tab.ajouter().get("sNomCompte").setValeur("Epargne");

		// get(2) picks the second element, Epargne. Its siblings are both elements of the array,
		// where index 0 is the first one, Principal.
		final IWDCollection freres = collection(tab.get(2), EWDPropriete.PROP_FRERE);
		assertEquals(2, freres.getNbElementTotal());
		assertEquals("Principal", freres.getElementByIndice(0).getElement("sNomCompte", true).getString());
		// An entity not held by an array is its own only sibling, so the count is 1.
		assertEquals(1, collection(solde, EWDPropriete.PROP_FRERE).getNbElementTotal());
	}
}
