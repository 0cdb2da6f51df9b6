/*
 * Shows an Android Toast with a text, a duration code and a screen placement, always on the main
 * thread: calls from other threads are posted there again. afficherToast maps a WDToast
 * description onto these codes. The shown Toast is returned, or null when the call was reposted or
 * no Context is available.
 */
package fr.pcsoft.wdjava.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Affichage des toasts (ToastAffiche) : durée 0 courte, 1 longue ; gravité 0 haut, 1 centre,
 * 2 bas ; position horizontale 0 gauche, 1 centre, 2 droite.
 */
public final class ToastDisplay {

	private ToastDisplay() {
	}

	public static Toast afficher(final String texte, final int duree, final int gravite, final int position) {
		if (!UiThreadDispatcher.isMainThread()) {
			// depuis un thread : le toast s'affiche sur le thread principal
			UiThreadDispatcher.runOnUiThread(() -> afficher(texte, duree, gravite, position));
			// A reposted call returns null to its caller, and the toast is created later on the
			// main thread.
			return null;
		}
		Context c = ActivityProvider.getCurrentContext();
		if (c == null) {
			// Without a current context, no toast is shown.
			return null;
		}
		// Any duration code other than 1 gives the short display.
		Toast toast = Toast.makeText(c, texte, duree == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		// Any gravity other than 0 or 1 falls back to the bottom, and any position other than 0 or
		// 2 falls back to the centre.
		int v = gravite == 0 ? Gravity.TOP : gravite == 1 ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
		int h = position == 0 ? Gravity.START : position == 2 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
		// The vertical and horizontal flags are combined, with no offset.
		toast.setGravity(v | h, 0, 0);
		toast.show();
		return toast;
	}

	/** Affiche un toast décrit par une variable de type Toast. */
	public static Toast afficherToast(WDToast description) {
		// A duration above 2000 selects the long display, and the placement is always bottom,
		// centred.
		return afficher(description.getText(), description.getDuration() > 2000 ? 1 : 0, 2, 1);
	}
}
