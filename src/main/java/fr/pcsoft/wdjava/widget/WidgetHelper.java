package fr.pcsoft.wdjava.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

/**
 * Aide à la gestion du widget
 */
public class WidgetHelper {

	public static final TextView placeholderView = new TextView(AppManager.getInstance().getContext());

	static final String actionRefresh = decode(prepare(""));

	static final String pageKey = decode(prepare(""));

	static final String pendingKey = decode(prepare(""));

	static final String extraKey = decode(prepare(""));

	public static WDException pendingError = null;

	/**
	 * Permet de construire une implicite action sur un widget
	 * @param page Page visée par l'action
	 * @param classe Classe destinataire du broadcast
	 * @return
	 */
	public final static PendingIntent buildPageIntent(final String page, final Class classe) {
		final Context context = AppManager.getInstance().getContext();
		final Intent intent = new Intent(context, classe);
		intent.setAction(STRINGS[2] + page);
		intent.putExtra(pageKey, page);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Permet de construire une implicite action sur un widget
	 * @param composant Nom du champ du widget
	 * @param classe Classe destinataire du broadcast
	 * @return
	 */
	public static final PendingIntent buildConstantIntent(final String composant, final Class classe) {
		final Context context = AppManager.getInstance().getContext();
		final Intent intent = new Intent(context, classe);
		intent.setAction(actionRefresh);
		intent.putExtra(extraKey, composant);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Permet d'actualiser tous les widgets de la fenetre
	 * @param fenetre Fenêtre sur laquelle il s'agit d'actualiser les widgets
	 * @param bSystemBroadcast true si on doit envoyer un systemBroadcast
	 */
	public final static void updateWidgets(final WDFenetreWidget fenetre, final boolean bSystemBroadcast) {
		final Context context = AppManager.getInstance().getContext();
		final AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
		final ComponentName comp = new ComponentName(context, fenetre.getClasseWidgetProvider());
		final int[] pageIds = widgetMgr.getAppWidgetIds(comp);
		if (bSystemBroadcast) {
			final Intent intent = new Intent(context, fenetre.getClasseWidgetProvider());
			intent.setAction(STRINGS[1]);
			intent.putExtra(STRINGS[0], pageIds);
			context.sendBroadcast(intent);
		}
		else {
			int nNbWidget = pageIds.length;
			for (int n = 0; n < nNbWidget; ++n) {
				widgetMgr.updateAppWidget(pageIds[n], fenetre.getRemoteViews());
			}
		}
	}

	/**
	 * Permet de lever une erreur de propriété non gérée
	 * @param propriete type de propriété
	 * @param champ sur lequel c'est en erreur
	 */
	public final static void reportPropertyError(final EWDPropriete propriete, final fr.pcsoft.wdjava.core.WDObjet champ) {
		WDErreurManager.raiseError(MessageFormatter.format(STRINGS[3], propriete.getNom(), champ.getNomType()));
	}

	/**
	 * Permet de défnir l'erreur en cours à afficher
	 * @param erreur à afficher
	 */
	public final static void setPendingError(final WDException erreur) {
		pendingError = erreur;
	}

	/**
	 * Permet de récupérer l'erreur à afficher
	 * @return
	 */
	public final static WDException getPendingError() {
		return pendingError;
	}

	/**
	 * Indique si une erreur est en attente d'affichage
	 * @return
	 */
	public final static boolean hasPendingError() {
		return pendingError != null;
	}

	// Déchiffrement des chaînes
	private static String decode(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 46;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 35;
				break;
			default:
				key = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x68;
		}
		return chars;
	}

	private static final String[] STRINGS = { decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };

}
