/*
 * Adjusts the camera distance of the label's text view after a layout pass changes its height, so
 * 3D rotations keep a suitable perspective for the new size.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.util.DisplayMetrics;
import android.view.View;

import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

class LibelleLayoutChangeListener implements View.OnLayoutChangeListener {
	final WDLibelle	libelle;

	LibelleLayoutChangeListener(WDLibelle lib) {
		super();
		libelle = lib;
	}
	
	@Override
	public void onLayoutChange(View v, final int left, final int top, final int right,
			final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
		final int heightNew = bottom - top;
		final int heightOld = oldBottom - oldTop;
		if (heightOld != heightNew) {
			// Before Jelly Bean the current distance is taken as 0f, so the value is compared
			// against 0 and the setter is still called.
			float currentPerspective = DeviceUtils.isAtLeastVersion(AndroidVersion.JELLY_BEAN) ? libelle.getTextView().getCameraDistance() : 0f;
			final DisplayMetrics dm = DimensionUtils.getScreenMetrics();

			float realPerspective;

			// A height at most half of both the screen height and the screen width gets 1280
			// converted by DimensionUtils.toPixelsInt; anything taller gets a fixed 8000.
			if (heightNew <= dm.heightPixels / 2 && heightNew<= dm.widthPixels/2) 	{
				realPerspective = DimensionUtils.toPixelsInt(1280.0F, 2);
			}
			else {
				realPerspective = 8000f; 
			}
			
			if (currentPerspective != realPerspective) {
				libelle.getTextView().setCameraDistance(realPerspective);
			}
		}
	}
}
