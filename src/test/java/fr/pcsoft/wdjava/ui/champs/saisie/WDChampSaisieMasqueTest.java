/*
 * Applies the library's phone mask for "FR" to a real simple input field through generated library
 * code. Typing a character the mask refuses leaves the text unchanged. Leaving the field groups
 * the ten digits in pairs, or empties a text the mask refuses. champTelephone creates the
 * generated project object and sets the context before it builds the field and applies the mask.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fr.pcsoft.wdandroid_wdl.wdgen.GWDCPWDOBJ_Masque;
import fr.pcsoft.wdandroid_wdl.wdgen.GWDPWDAndroid_WDL;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Masque téléphone de la bibliothèque posé sur un vrai champ de saisie : le champ le tient dans un WDMasqueSaisieWL
 * qui filtre la frappe et formate le texte à la sortie du champ.
 */
@RunWith(RobolectricTestRunner.class)
public class WDChampSaisieMasqueTest {

	private static WDChampSaisieSimple champTelephone() {
		// The generated project object is created before the mask function is called; the object
		// itself is not kept.
		new GWDPWDAndroid_WDL();
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		final WDChampSaisieSimple champ = new WDChampSaisieSimple();
		GWDCPWDOBJ_Masque.fWD_getDinoMasqueTelephone(new WDChaineU("FR"), new WDEntier4(0), champ);
		return champ;
	}

	/** Le champ prend puis perd le focus (sa vue de saisie prévient le champ). */
	private static void sortirDuChamp(WDChampSaisieSimple champ) {
		champ.editText.requestFocus();
		champ.editText.clearFocus();
	}

	@Test
	public void frappeFiltreeEtSortieFormatee() {
		final WDChampSaisieSimple champ = champTelephone();
		champ.editText.append("06");
		// The letter is refused by the mask, so the displayed text stays "06".
		champ.editText.append("a");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("06", champ.getTexteAffiche());
		champ.editText.append("12345678");
		shadowOf(Looper.getMainLooper()).idle();
		// Spaces are removed before comparing, because the displayed text may already be grouped
		// while typing.
		assertEquals("0612345678", champ.getTexteAffiche().replace(" ", ""));
		sortirDuChamp(champ);
		// On leaving the field, "0612345678" is shown as five pairs of digits.
		assertEquals("06 12 34 56 78", champ.getTexteAffiche());
	}

	@Test
	public void texteRefuseALaSortie() {
		final WDChampSaisieSimple champ = champTelephone();
		// The mask refuses "0012" when the field is left, so the field ends up empty.
		champ.editText.append("0012");
		sortirDuChamp(champ);
		assertEquals("", champ.getTexteAffiche());
	}
}
