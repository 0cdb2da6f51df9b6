/*
 * Adds direct calls to enable or disable single LayoutTransition types and uses SeekBar.getThumb
 * in place of the base class's reflected field read.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.animation.LayoutTransition;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

public class JellyBeanCompat extends IceCreamSandwichCompat {

	@Override
	public void enableTransitionType(LayoutTransition transition, int type) {
		transition.enableTransitionType(type);
	}

	@Override
	public void disableTransitionType(LayoutTransition transition, int type) {
		transition.disableTransitionType(type);
	}

	@Override
	public Drawable getSeekBarThumb(SeekBar pSeekBar) {
		return pSeekBar.getThumb();
	}

}
