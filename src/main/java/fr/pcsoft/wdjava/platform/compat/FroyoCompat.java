/*
 * Replaces base fallbacks with platform calls for web plugin state, the external cache directory
 * and recorder quality profiles, inheriting everything else from EclairCompat.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.webkit.WebSettings;

import java.io.File;

public class FroyoCompat extends EclairCompat {
	@Override
	public void setPluginsEnabled(WebSettings settings, boolean state) {
		settings.setPluginState(state ? WebSettings.PluginState.ON : WebSettings.PluginState.OFF);
	}

	@Override
	public File getCacheDirectory(Context pContext) {
		return pContext.getExternalCacheDir();
	}

	@Override
	public void configureRecorder(MediaRecorder pRecorder, boolean pUseLowDef) {
		CamcorderProfile profile;
		// Low definition takes the lowest camcorder profile, otherwise the highest; setProfile
		// then applies format, encoders and frame settings in one call.
		if (pUseLowDef) {
			profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		} else {
			profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		}

		pRecorder.setProfile(profile);

	}

}
