/*
 * Wraps a Border as an Android Drawable: draw hands the drawable's current bounds to the border,
 * alpha and color filter are passed on to it, and padding comes from the border only when enabled
 * at construction and the border is still attached.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BorderDrawable extends Drawable {
	
	private Border			frame 			= null;
	private boolean        	paddingEnabled	= true;
	
	public BorderDrawable(Border pFrame, boolean bPaddingEnabled) {
		this.frame = pFrame;
		if (this.frame instanceof RoundRectCadre) {
			((RoundRectCadre) this.frame).setRelativeRadius(false);
		}
		
		this.paddingEnabled = bPaddingEnabled;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		
		this.frame.drawInRectTo(canvas, bounds, null);
	}

	@Override
	public boolean getPadding(Rect padding) {
		// When padding is turned off or the border has been detached, the padding is zeroed and
		// false is returned.
		if (this.paddingEnabled && this.frame != null) {
			return this.frame.getPadding(padding);
		}
		padding.set(0, 0, 0, 0);
		return false;
	}

	final public void detach() {
		this.frame = null;		
	}

	@Override
	public void setAlpha(int iAlpha) {
		this.frame.setAlpha(iAlpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		this.frame.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return android.graphics.PixelFormat.TRANSLUCENT;
	}

}
