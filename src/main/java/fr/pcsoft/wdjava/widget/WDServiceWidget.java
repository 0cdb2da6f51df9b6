package fr.pcsoft.wdjava.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetre.ModeOuverture;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

public abstract class WDServiceWidget extends Service {
	private ApplicationListener stopListener = null;

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onStart(final Intent intent, final int startid) {
		DebugAssertLog.assertNull(intent, STRINGS[0]);

		if (intent == null) {
			return;
		}
		final String action = intent.getAction();

		final boolean bRefresWidget = action != null && action.startsWith(STRINGS[2]);
		final boolean bEventWidget = !bRefresWidget && action != null && action.equals(STRINGS[4]);
		if (bRefresWidget || bEventWidget) {
			try {
				// On récupère le widget défini dans le service
				final WDFenetreWidget window = getFenetre();
				DebugAssertLog.assertNull(window, STRINGS[6]);
				if (window == null) {
					return;
				}

				// On vérifie si la fenêtre est ouverte ou pas
				if (!window.estOuverte()) {
					window.ouvre(ModeOuverture.WIDGET);
				}

				// Si une erreur est en attente, on ne déclenche rien et on ressort
				if (WidgetHelper.hasPendingError()) {
					return;
				}

				if (bRefresWidget) {
					final Bundle info = intent.getExtras();
					if (info != null) {
						String nomChamp;
						nomChamp = info.getString(STRINGS[5]);

						// On recherche d'abord le champ par indirection (mode 4), puis parmi les fils de la fenêtre
						ChampControl champ = (ChampControl) WDIndirection.get2(nomChamp, 4);
						if (champ == null) {
							final ElementUi composant = window.getFils(nomChamp);
							champ = composant instanceof ChampControl ? (ChampControl) composant : null;
						}
						DebugAssertLog.assertNull(champ, STRINGS[3] + nomChamp + STRINGS[1]);
						if (champ != null) {
							// Code du champ tapé dans le widget
							champ.appelPCode(18);
						}
					}
				}
				else if (bEventWidget) {
					// Clic sur le widget : code de la fenêtre
					window.appelPCode(1140);
				}

				// Une fois le code lancé, on déclenche une actualisation des widgets
				WidgetHelper.updateWidgets(getFenetre(), false);

			} catch (final Exception e) {
				WDErreurManager.handleException(e);
			}
		}
	}

	public WDServiceWidget() {
		final AppManager appdata = AppManager.getInstance();
		if (appdata.isLaunched()) {
			stopListener = new ServiceStopTask(this);
			appdata.addListener(stopListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (stopListener != null) {
			AppManager.getInstance().removeListener(stopListener);
		}
	}

	// //////////////////////////////////////////////////////////////////////
	// METHODES A REDEFINIR ABSOLUMENT
	// //////////////////////////////////////////////////////////////////////
	/**
	 * Permet de récupérer la fenêtre associée au widget
	 */
	protected abstract WDFenetreWidget getFenetre();

	// Déchiffrement des chaînes
	private static String decode(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 76;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 44;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 35;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x23;
		}
		return chars;
	}

	private static final String[] STRINGS = { decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };

}
