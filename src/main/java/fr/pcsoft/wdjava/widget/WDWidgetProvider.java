/*
 * Routes widget broadcasts: a close action shuts the widget window, refresh or event actions are
 * forwarded to the subclass's service, an error action opens WDWidgetErrorActivity, and any other
 * action gets AppWidgetProvider's default handling. The constructor first makes sure the
 * application is initialized and launched. A launch failure is stored in WidgetHelper, and
 * WDServiceWidget then runs no widget code. Subclasses supply the window and the service class,
 * and the action names come from STRINGS, built at class load by decode.
 */
package fr.pcsoft.wdjava.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

/**
 * Classe de base du fournisseur de widget
 */
public abstract class WDWidgetProvider extends AppWidgetProvider {

	public WDWidgetProvider() {
		final AppManager appdata = AppManager.getInstance();
		if (!appdata.isLaunched()) {
			appdata.enableDebugMode();
			// If initialization fails, the constructor returns without trying to launch.
			if (!appdata.initApplication(false)) {
				return;
			}
		}
		if (!appdata.isStarted()) {
			try {
				appdata.launch();
			} catch (final WDException e) {
				// The exception is kept rather than rethrown, so building the provider never fails
				// on a launch error.
				WidgetHelper.setPendingError(e);
			}
		}
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (action != null && action.equals(STRINGS[3])) {
			final WDFenetreWidget window = getFenetre();
			// The window is closed only if it is open, and in both cases the broadcast stops here
			// and is not passed on.
			if (window.estOuverte()) {
				window.ferme(true, true, null);
			}
			return;
		}

		if (action != null && (action.startsWith(STRINGS[2]) || action.equals(STRINGS[1]))) {
			// The copy keeps the original action and extras and changes only the target class, so
			// the service can tell a refresh from an event.
			final Intent intentMultiple = new Intent(intent);
			intentMultiple.setClass(context, getClasseServiceWidget());
			if (DeviceUtils.isAtLeastVersion(AndroidVersion.OREO)) {
				ContextCompat.startForegroundService(context, intentMultiple);
			}
			else {
				context.startService(intentMultiple);
			}
		}
		else if (action != null && action.equals(STRINGS[0])) {
			final Intent intentError = new Intent(context, WDWidgetErrorActivity.class);
			// The activity receives the same extras as the incoming broadcast.
			intentError.putExtras(intent.getExtras());
			intentError.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityProvider.startActivity(intentError, context);
		}
		else {
			super.onReceive(context, intent);
		}
	}

	// //////////////////////////////////////////////////////////////////////
	// METHODES A REDEFINIR
	// //////////////////////////////////////////////////////////////////////
	/**
	 * Permet de récupérer la fenêtre du widget
	 */
	protected abstract WDFenetreWidget getFenetre();

	/**
	 * Permet de récupérer la classe du service
	 */
	protected abstract Class getClasseServiceWidget();

	// Déchiffrement des chaînes
	private static String decode(final char[] chars) {
		// Each char is XORed with one of five keys, chosen by its index mod 5, and the result is
		// interned.
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 26;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 72;
				break;
			default:
				key = 6;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(final String s) {
		final char[] chars = s.toCharArray();
		// A one-char input gets an extra XOR with 6 before decode.
		if (chars.length == 1) {
			chars[0] ^= 6;
		}
		return chars;
	}

	private static final String[] STRINGS = { decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };

}
