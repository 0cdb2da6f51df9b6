/*
 * Static entry points through which widget windows and controls reach WidgetHelper: the pending
 * error, unsupported-property reports and widget refresh. It also builds the PendingIntent that
 * carries an error message to a widget provider. The ACTION_ERREUR action and the EXTRA_MESSAGE
 * key link that intent to WDWidgetErrorActivity, which reads the message back.
 */
package fr.pcsoft.wdjava.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

/**
 * Accès des fenêtres et champs de widget à WidgetHelper (erreur en attente, actualisation, propriétés non gérées),
 * et intention de l'affichage d'une erreur du widget.
 */
public final class WidgetUtils {

	/** Vue des champs de widget : ils n'ont pas de vue propre (rendus par RemoteViews). */
	public static final TextView EMPTY_VIEW = WidgetHelper.placeholderView;

	/** Action de l'intention qui affiche l'erreur d'un widget ; message de l'erreur en extra. */
	public static final String ACTION_ERREUR = "fr.pcsoft.wdjava.widget.ERREUR";
	/**
	 * Key shared by createErrorIntent and WDWidgetErrorActivity, so the two must always use the
	 * same value.
	 */
	public static final String EXTRA_MESSAGE = "message";

	private WidgetUtils() {
	}

	public static boolean hasError() {
		return WidgetHelper.hasPendingError();
	}

	public static WDException getError() {
		return WidgetHelper.getPendingError();
	}

	public static void unsupportedProperty(EWDPropriete propriete, WDObjet element) {
		WidgetHelper.reportPropertyError(propriete, element);
	}

	public static void updateWidget(WDFenetreWidget fenetre, boolean bSystemBroadcast) {
		WidgetHelper.updateWidgets(fenetre, bSystemBroadcast);
	}

	/** Diffusion au fournisseur du widget qui lui fait afficher le message d'erreur donné. */
	public static PendingIntent createErrorIntent(String message, Class provider) {
		// The intent is built on the application context held by AppManager, not on a caller's
		// context.
		Context context = AppManager.getInstance().getContext();
		Intent intent = new Intent(context, provider);
		intent.setAction(ACTION_ERREUR);
		intent.putExtra(EXTRA_MESSAGE, message);
		// The request code is always 0 and FLAG_UPDATE_CURRENT is set. So for a given provider
		// class, each call reuses the same pending intent and overwrites its message extra, and
		// every widget of that provider then shows the latest message.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
