/*
 * Checks the phone input mask that GWDCPWDOBJ_Masque installs on a field. ChampSaisie records each
 * procedure the mask assigns, keyed by property. Its helpers call those procedures the way a field
 * would while typing, on leaving and on re-entry. masqueTelephone builds the project object, then
 * applies the mask for a country code and a format number.
 */
package fr.pcsoft.wdandroid_wdl.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.EnumMap;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Masque de saisie téléphone de la bibliothèque installé par GWDCPWDOBJ_Masque sur un champ de saisie : le champ
 * reçoit les procédures du masque (..ValideEnSaisie, ..FormateEnSortie...) et les exécute comme pendant la saisie.
 */
@RunWith(RobolectricTestRunner.class)
public class GWDCPWDOBJ_MasqueTest {

	/** Champ de saisie : garde les procédures de masque qu'on lui affecte. */
	static class ChampSaisie extends WDChaineU {
		/**
		 * Holds one procedure per property; assigning the same property again replaces the earlier
		 * one.
		 */
		final EnumMap<EWDPropriete, WDProcedureInterne> masque = new EnumMap<EWDPropriete, WDProcedureInterne>(EWDPropriete.class);

		@Override
		public void setProp(EWDPropriete propriete, WDObjet valeur) {
			// Every value set on this field is cast to WDProcedureInterne, so only procedures may
			// be assigned; any other value throws ClassCastException.
			masque.put(propriete, (WDProcedureInterne) valeur);
		}

		boolean valideEnSaisie(String texte) {
			// Throws NullPointerException if the mask never assigned a typing validation
			// procedure.
			return masque.get(EWDPropriete.PROP_VALIDEENSAISIE).executer(new WDChaineU(texte)).getBoolean();
		}

		/** Sortie du champ : vide si le texte n'est pas valide, sinon formaté. */
		String sortie(String texte) {
			final WDChaineU valeur = new WDChaineU(texte);
			// Exit validation runs first, and formatting is reached only for valid text; the
			// formatter rewrites valeur in place, which is why the same object is read back
			// afterwards.
			if (!masque.get(EWDPropriete.PROP_VALIDEENSORTIE).executer(valeur).getBoolean()) {
				return "";
			}
			masque.get(EWDPropriete.PROP_FORMATEENSORTIE).executer(valeur);
			return valeur.getString();
		}
	}

	private static ChampSaisie masqueTelephone(String pays, int format) {
		new GWDPWDAndroid_WDL();
		final ChampSaisie champ = new ChampSaisie();
		GWDCPWDOBJ_Masque.fWD_getDinoMasqueTelephone(new WDChaineU(pays), new WDEntier4(format), champ);
		return champ;
	}

	@Test
	public void valideEtFormateUnNumero() {
		final ChampSaisie champ = masqueTelephone("FR", 0);
		// pendant la frappe
		assertTrue(champ.valideEnSaisie("06 12"));
		assertFalse(champ.valideEnSaisie("06a"));
		assertFalse(champ.valideEnSaisie("06123456789"));
		final WDChaineU apresFrappe = new WDChaineU("06x1");
		// The typing formatter gets the text before and after the keystroke, each with two
		// positions, and rewrites apresFrappe in place: the letter is dropped, so 06x1 becomes
		// 061.
		champ.masque.get(EWDPropriete.PROP_FORMATEENSAISIE).executer(new WDChaineU("06"), new WDEntier4(3), new WDEntier4(3),
				apresFrappe, new WDEntier4(4), new WDEntier4(4));
		assertEquals("061", apresFrappe.getString());
		// à la sortie du champ, puis au retour dans le champ
		assertEquals("06 12 34 56 78", champ.sortie("0612345678"));
		assertEquals("+33 6 12 34 56 78", champ.sortie("+33612345678"));
		// 0012 fails exit validation, so sortie returns an empty string instead of a formatted
		// number.
		assertEquals("", champ.sortie("0012"));
		final WDChaineU entree = new WDChaineU("06 12 34 56 78");
		// On re-entry the entry formatter removes the spaces added on exit, giving back the raw
		// digits.
		champ.masque.get(EWDPropriete.PROP_FORMATEENENTREE).executer(entree);
		assertEquals("0612345678", entree.getString());
	}

	@Test
	public void formatAvecIndicatifSeulement() {
		final ChampSaisie champ = masqueTelephone("CI", 1);
		assertFalse(champ.valideEnSaisie("07"));
		// With format 1 a national number without the +225 prefix is rejected on exit, while the
		// prefixed number is grouped in pairs.
		assertEquals("", champ.sortie("0708091011"));
		assertEquals("+225 07 08 09 10 11", champ.sortie("+2250708091011"));
	}
}
