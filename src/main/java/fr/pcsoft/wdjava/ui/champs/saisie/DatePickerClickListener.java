/*
 * Opens a date or time picker dialog when the field is clicked and writes the chosen value back
 * into the field. The choice between the two dialogs follows the field's typeSaisie, and the start
 * value comes from its DateTimeMask.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.view.View;

import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.dialogue.DialogProvider;
import fr.pcsoft.wdjava.ui.masque.DateTimeMask;

class DatePickerClickListener implements View.OnClickListener
{
	DatePickerClickListener(WDChampSaisie champSaisie)
	{
		owner = champSaisie;
	}

	public void onClick(View view1)
	{
		// Clicks are ignored whenever the owner's state is not 0.
		if (owner._getEtat() != 0)
			return;
		// Input type 3 opens the time dialog. Every other type opens the date dialog. The cast
		// assumes the field's mask is a DateTimeMask.
		if (owner.typeSaisie != 3) {
			WDDate wddate1 = DialogProvider.getInstance().formatDate(((DateTimeMask)owner.masque).getDate(), "");
			// A null result leaves the field untouched and sends no modification notice.
			if (wddate1 != null) {
				owner.setValeur(wddate1);
				owner.notifierModification();
			}
		} else {
			WDHeure wdheure1 = DialogProvider.getInstance().formatTime(((DateTimeMask)owner.masque).getTime(), true, "");
			if (wdheure1 != null) {
				owner.setValeur(wdheure1);
				owner.notifierModification();
			}
		}
	}

	final WDChampSaisie owner;
}
