/*
 * Sets or clears the status bar background color and removes the elevation from an activity's
 * window.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class LollipopCompat extends JellyBeanMr1Compat {
	@Override
	public void setStatusBarColor(Window pWindow, int pStatusBarColor) {
		// -2: no custom color, the system bar background is no longer drawn by the window
		if (pStatusBarColor == -2) {
			pWindow.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		} else {
			pWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			pWindow.setStatusBarColor(pStatusBarColor);
		}
	}

	@Override
	public void removeWindowElevation(Activity pActivity) {
		Window window = pActivity.getWindow();
		View view = window != null ? window.getDecorView() : null;
		if (view != null) {
			// Elevation and Z are both zeroed and outline clipping is turned off so the decor view
			// casts no shadow; a missing window or decor view leaves the activity unchanged.
			view.setElevation(0.0f);
			view.setZ(0.0f);
			view.setClipToOutline(false);
		}
	}
}
