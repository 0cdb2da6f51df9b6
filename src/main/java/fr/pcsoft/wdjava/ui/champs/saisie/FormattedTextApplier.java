/*
 * Posted as a Runnable to write a formatted text into the field's editor. It then ends formatting
 * and, for user changes only, signals the modification and can move focus to the next field.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.focus.FocusManager;

class FormattedTextApplier implements Runnable
{
	FormattedTextApplier(WDChampSaisie champSaisie, String textAffiche, boolean valideGain)
	{
		owner = champSaisie;
		formattedText = textAffiche;
		transferFocus = valideGain;
	}

	public void run()
	{
		// Nothing runs once the field has been released.
		if (owner.isReleased())
			return;
		if (formattedText != null) {
			// When the editor already shows this text, formatting is ended with no write and no
			// notification, so focus does not move.
			if (owner.editText.getText().toString().equals(formattedText)) {
				owner.terminerFormatage();
				return;
			}
			owner.appliquerTexteFormate(formattedText);
		}
		owner.terminerFormatage();
		// Changes made by the program send no notification and never move focus.
		if (!owner.isProgrammaticallyChanged()) {
			owner.notifierModification();
			if (transferFocus)
				FocusManager.getInstance().focusNext();
		}
	}

	final String formattedText;
	final WDChampSaisie owner;
	final boolean transferFocus;
}
