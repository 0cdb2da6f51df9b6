/*
 * Frame that paints the inherited background fill and then an image resource stretched over the
 * same rectangle. getDrawable loads the Drawable lazily from the resource name and keeps it until
 * release, setResourceName or copy clears it. Dash support is off, so the frame has no stroke. The
 * padding is added to the reported width, corner radius and style values.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Classe Border basée sur une ressource Drawable.
 */
public class DrawableCadre extends AbstractCadre {
	private String bitmapImageKey;
	private Drawable drawable = null;
	/**
	 * Set from the fit argument; a value above 1 selects a state of a StateListDrawable.
	 */
	private int stateIndex = 0;
	private int padding = 0;

	public void drawTo(Canvas canvas, int x, int y, int w, int h, Path path) {
		super.drawTo(canvas, x, y, w, h, path);
		Drawable ressource = this.getDrawable();
		if (ressource != null) {
			ressource.setBounds(x, y, w + x, h + y);
			ressource.setAlpha(this.alpha);
			ressource.draw(canvas);
		}

	}

	public int getKind() {
		return 0;
	}

	/**
	 * @return Drawable
	 */
	private static final Drawable loadDrawable(String resourceName, int stateIndex) {
		Drawable drawable = BitmapLoader.loadDrawableDefault(resourceName);
		// State 2 selects child 1, and any value of 4 or more selects child 3.
		if (drawable != null && stateIndex > 1 && drawable instanceof StateListDrawable) {
			((StateListDrawable) drawable).selectDrawable(Math.min(3, stateIndex - 1));
		}

		return drawable;
	}

	public boolean isDashSupported() {
		return false;
	}

	/**
	 * Left empty so that drawPath only runs drawTo for this type.
	 */
	public void draw(Canvas canvas, int x, int y, int w, int h) {
	}

	public void setDashStyle(int k) {
	}

	public DrawableCadre(String fond, IWDDegrade degrade, int fit, int padding) {
		super(degrade);
		this.bitmapImageKey = fond;
		this.stateIndex = fit;
		this.padding = padding;
	}

	public final void setResourceName(String fond) {
		this.drawable = null;
		this.bitmapImageKey = fond;
	}

	public int getTopColor() {
		return 0;
	}

	public DrawableCadre(String fond, int colorPrimary, int fit, int padding) {
		super(colorPrimary);
		this.bitmapImageKey = fond;
		this.stateIndex = fit;
		this.padding = padding;
	}

	public final int getPadding() {
		return this.padding;
	}

	public final String getResourceName() {
		return this.bitmapImageKey;
	}

	public int getStyle() {
		return super.getStyle() + this.getPadding();
	}

	public void release() {
		this.drawable = null;
	}

	/**
	 * Retourne le Drawable associé à cette bordure.
	 * <p>
	 * Si le Drawable n'est pas encore chargé, il sera chargé à ce moment là.
	 *
	 * @return Drawable
	 */
	public final Drawable getDrawable() {
		// Vérifier si le bitmap a été chargé et si l'image est définie
		if (this.drawable == null && !StringUtils.isNullOrEmpty(this.bitmapImageKey)) {
			this.drawable = loadDrawable(this.bitmapImageKey, this.stateIndex);
			// A failed load clears the name, so later calls return null without trying again.
			if (this.drawable == null) {
				this.bitmapImageKey = null; // Marquer l'image comme introuvable
			}
		}

		return this.drawable;
	}

	public int getMaxWidth() {
		return this.getPadding();
	}

	public int getLineWidth() {
		return super.getLineWidth() + this.getPadding();
	}

	public Border copy() {
		DrawableCadre cadre = (DrawableCadre) super.copy();
		// The copy loads its own Drawable on first use, so the two frames do not share bounds and
		// alpha set on one instance.
		cadre.drawable = null;
		return cadre;
	}

	public int getMinWidth() {
		return super.getMinWidth() + this.getPadding();
	}

	/**
	 * For example, a radius of 8 with a padding of 4 reports 12.
	 */
	public int getCornerRadius() {
		return super.getCornerRadius() + this.getPadding();
	}
}
