/*
 * Focus listener on the layout's edit text. When the edit text loses focus and still exists,
 * clearSelection drops any selected tag; gaining focus does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import android.view.View;

/** Le champ de saisie perd le focus : plus aucun jeton n'est sélectionné. */
class EditTextFocusListener implements View.OnFocusChangeListener {
	final TagInputLayout layout;

	EditTextFocusListener(TagInputLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && layout.editText != null) {
			layout.clearSelection();
		}
	}
}
