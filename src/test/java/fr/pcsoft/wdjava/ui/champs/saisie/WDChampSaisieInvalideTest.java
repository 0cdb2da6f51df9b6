/*
 * Checks that a validation procedure set under PROP_VERIFIESISAISIEVALIDE runs when the field
 * loses focus. A refused text gets the text colour of the invalid-input style. A later accepted
 * text brings back the original colour. saisirEtSortir replaces the text, then gives and removes
 * focus, which is what triggers the check.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Saisie invalide (..VérifieSiSaisieValide refuse le texte) : en sortie du champ, l'apparence de saisie invalide est
 * posée ; elle est retirée à la sortie suivante quand la saisie est valide.
 */
@RunWith(RobolectricTestRunner.class)
public class WDChampSaisieInvalideTest {

	/**
	 * Clearing first leaves only the new text in the field. Taking and then clearing focus
	 * simulates the user leaving the field.
	 */
	private static void saisirEtSortir(WDChampSaisieSimple champ, String texte) {
		champ.editText.setText("");
		champ.editText.append(texte);
		champ.editText.requestFocus();
		champ.editText.clearFocus();
	}

	@Test
	public void apparenceDeSaisieInvalideEnSortie() {
		ActivityProvider.setContexteApplication(RuntimeEnvironment.getApplication());
		final WDChampSaisieSimple champ = new WDChampSaisieSimple();
		champ.setProp(EWDPropriete.PROP_VERIFIESISAISIEVALIDE, new WDProcedureInterne() {
			@Override
			public String getNom() {
				return "CodeACinqChiffres";
			}

			@Override
			public WDObjet executer(WDObjet... parametres) {
				// Accepts exactly five digits: "750" is refused and "75001" is accepted.
				return new WDBooleen(parametres[0].getString().matches("[0-9]{5}"));
			}
		});
		champ.setParamErreurSaisieInvalide("", true, false, false);
		champ.setStyleChampErreurSaisieInvalide(null, null, 0x0000FF, 0xFF000000);
		champ.getCompPrincipal();
		// Read before any input, so it can be compared with the colour after a valid input.
		final int couleurOrigine = champ.editText.getCurrentTextColor();

		saisirEtSortir(champ, "750");
		assertEquals(Color.RED, champ.editText.getCurrentTextColor());

		saisirEtSortir(champ, "75001");
		assertEquals("75001", champ.getTexteAffiche());
		assertEquals(couleurOrigine, champ.editText.getCurrentTextColor());
		// If the original colour were red, its return could not be told apart from the invalid
		// style, so this guards the earlier check.
		assertNotEquals(Color.RED, couleurOrigine);
	}
}
