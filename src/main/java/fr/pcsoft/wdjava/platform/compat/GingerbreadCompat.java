/*
 * Reads the native library directory from the application info of the app context, where the base
 * class throws SourceException.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.exception.SourceException;

public class GingerbreadCompat extends FroyoCompat {
	@Override
	public String getNativeLibraryDir() throws SourceException {
		String path = "";
		Context context = AppManager.getInstance().getContext();
		ApplicationInfo atInfo = context.getApplicationInfo();
		// Missing application info yields an empty path, not null.
		if (atInfo != null) {
			path = atInfo.nativeLibraryDir;
		}
		return path;
	}
}
