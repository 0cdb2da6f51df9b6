/*
 * Single-line variant of the input field. Both constructors force the editor to one line. It meets
 * SaisieDateOptions with a calendar popup method that does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class WDChampSaisieSimple extends WDChampSaisie implements SaisieDateOptions {
	public WDChampSaisieSimple(ColonneTable pColonne) {
		super(pColonne);
		configureView();
	}

	public WDChampSaisieSimple() {
		configureView();
	}

	@Override
	public void afficherPopupCalendrier() {
	}

	private final void configureView() {
		editText.setSingleLine();
		// Sets the line count through ViewUtils as well as setSingleLine on the editor itself.
		ViewUtils.setNbLignes(editText, 1);
	}
}
