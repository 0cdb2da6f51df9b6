/*
 * Activity listener attached to a WDFenetre: when the activity pauses, it puts the window
 * brightness back to the system default (-1) and then removes itself, so it acts at most once per
 * registration.
 */
package fr.pcsoft.wdjava.device;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import fr.pcsoft.wdjava.ui.activite.WDActivityListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

final class BrightnessResetListener extends WDActivityListener {
	final WDFenetre fenetre;

	@Override
	public void onPause(Activity activity) {
		Activity oActivite = fenetre.getActivite();
		Window pWindow = oActivite.getWindow();
		WindowManager.LayoutParams pAttributes = pWindow.getAttributes();
		// The attributes are rewritten only when a custom brightness is set, which avoids a
		// needless setAttributes call.
		if(pAttributes.screenBrightness!=-1)
		{
			pAttributes.screenBrightness = -1;
			pWindow.setAttributes(pAttributes);
		}
		// on supprime le listener
		fenetre.supprimerEcouteurActivite(this);
	}

	BrightnessResetListener(WDFenetre fenetre) {
		this.fenetre = fenetre;
	}
}
