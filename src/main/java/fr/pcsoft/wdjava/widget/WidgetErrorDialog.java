/*
 * Reports errors by logging the message and, when the calling context's current window is a widget
 * window, letting that window show the report itself; for any other window, or none, only the log
 * entry is made.
 */
package fr.pcsoft.wdjava.widget;

import android.util.Log;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.dialogue.ConsoleDialogueManager;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

public class WidgetErrorDialog extends ConsoleDialogueManager {

	@Override
	public void showError(final ErrorReport detail) {
		Log.e("", detail.getMessage());
		final WDFenetre fenetre = WDAppelContexte.getContexte().getFenetreCourante();
		if (fenetre != null && fenetre instanceof WDFenetreWidget) {
			((WDFenetreWidget) fenetre).afficherErreur(detail);
		}
	}

}
