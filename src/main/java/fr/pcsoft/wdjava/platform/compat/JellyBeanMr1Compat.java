/*
 * Reports the real display size, system bars included, through Display.getRealSize; requests for
 * the usable size go to IceCreamSandwichCompat.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;
import android.graphics.Point;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

public class JellyBeanMr1Compat extends JellyBeanCompat {
	private static final String windowServiceName = decrypt(toCharBuffer(""));

	@Override
	public Point getDisplaySize(boolean isRealSize) {
		if (isRealSize) {
			Point size = new Point();
			WindowManager wm;
			Activity activity = ActivityProvider.getCurrentActivity();
			if (activity != null) {
				wm = activity.getWindowManager();
			} else {
				// Without a current activity, the window manager comes from the app context's
				// system service named by windowServiceName, so the real size still works with no
				// activity shown.
				wm = (WindowManager) AppManager.getInstance().getContext().getSystemService(windowServiceName);
			}
			// A null manager leaves the size at (0, 0).
			if (wm != null) {
				wm.getDefaultDisplay().getRealSize(size);
			}
			return size;
		}
		return super.getDisplaySize(isRealSize);
	}

	private static char[] toCharBuffer(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 18;
		return chars;
	}

	private static String decrypt(char[] data) {
		int i = 0;
		for (int length = data.length; length > i; i++) {
			int mod = i % 5;
			data[i] ^= (mod == 0 ? 14 : mod == 1 ? 52 : mod == 2 ? 97 : mod == 3 ? 118 : 18);
		}
		return new String(data).intern();
	}
}
