/*
 * Gives the display size from the Display object: the usable size through getSize, or, for the
 * real size, two integer-returning methods reached by reflection with names from sDecryptData.
 * Scroll checks are forwarded to the view, and both are final so later levels keep them.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

public class IceCreamSandwichCompat extends HoneycombCompat {
	private static final String[] sDecryptData = {
			decrypt(toCharBuffer("")), // 0
			decrypt(toCharBuffer("")), // 1
			decrypt(toCharBuffer("")), // 2
	};

	@Override
	public Point getDisplaySize(boolean isRealSize) {
		Point size = new Point();
		Activity activity = ActivityProvider.getCurrentActivity();
		// With no current activity the result stays (0, 0).
		if (activity != null) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			if (isRealSize) {
				try {
					// Both values are read before returning; if either lookup or call fails, the
					// error is logged and the metrics-based size from HardwareAccelerationManager
					// is returned, since no class in between overrides it.
					size.x = (Integer) Display.class.getMethod(sDecryptData[0]).invoke(display);
					size.y = (Integer) Display.class.getMethod(sDecryptData[2]).invoke(display);
				} catch (Exception e) {
					DebugAssertLog.logError(sDecryptData[1], e);
					return super.getDisplaySize(isRealSize);
				}
			} else {
				display.getSize(size);
			}
		}
		return size;
	}

	@Override
	public final boolean canScrollHorizontally(View pView, int pDirection) {
		return pView.canScrollHorizontally(pDirection);
	}

	@Override
	public final boolean canScrollVertically(View pView, int pDirection) {
		return pView.canScrollVertically(pDirection);
	}

	private static char[] toCharBuffer(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 36;
		return chars;
	}

	private static String decrypt(char[] data) {
		int i = 0;
		for (int length = data.length; length > i; i++) {
			int mod = i % 5;
			data[i] ^= (mod == 0 ? 1 : mod == 1 ? 2 : mod == 2 ? 88 : mod == 3 ? 89 : 36);
		}
		return new String(data).intern();
	}
}
