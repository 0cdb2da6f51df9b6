/*
 * Paints the area with a vertical gradient that runs from white at the top to one color at the
 * bottom, using an Android GradientDrawable, and draws no stroke. draw sizes the drawable to the
 * area, applies the shared alpha and records the rectangle in an optional path; the other draw
 * overload and drawTo both lead there. Stroke, inset, thickness, shadow and dash settings are
 * ignored, and their getters report 0.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;

public class GradientCadre extends BorderBase {
	
	/**
	 * Rebuilt by setSolidColor and set to null by release.
	 */
	private GradientDrawable gradient;
	
	private int couleur;

	public GradientCadre(int pColor) {
		couleur = pColor;
		gradient=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{Color.WHITE,pColor});
	}
	@Override
	public void drawStroke(Canvas pCanvas, int pLeft, int pTop, int pWidth, int pHeight) {		
	}
	
	/**
	 * The null check lets a filter be set after release without failing.
	 */
	@Override
	public void setColorFilter(ColorFilter pFilter) {
		if (gradient!=null)
			gradient.setColorFilter(pFilter);
	}
	@Override
	public void setInset(int pInset) {
	}
	
	@Override
	public void setThickness(int pLarg) {
	}
	
	@Override
	public void draw(Canvas pCanvas, int pLeft, int pTop, int pWidth, int pHeight, Path pPath) {
		// Bounds are set on every call because the same drawable serves areas of any size.
		gradient.setBounds(pLeft, pTop, pLeft+pWidth, pTop+pHeight);
		gradient.setAlpha(alpha);
		gradient.draw(pCanvas);
		if (pPath!=null)
			pPath.addRect(pLeft, pTop, pLeft+pWidth, pTop+pHeight, Path.Direction.CW);
	}
	
	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public boolean isClipped() {
		return false;
	}
	@Override
	public void setShadow(int pDepth) {
	}
	@Override
	public int getStrokeColor() {
		return 0;
	}
	@Override
	public int getThickness() {
		return 0;
	}
	@Override
	public int getInset() {
		return 0;
	}
	@Override
	public int getPadding() {
		return 0;
	}
	
	/** Le dégradé n'a pas de trait : pas de pointillés. */
	@Override
	public boolean isDashSupported() {
		return false;
	}

	@Override
	public void setDashStyle(int iDashStyle) {
		// sans trait, le style de trait ne s'applique pas (voir isDashSupported)
	}

	@Override
	public int getKind() {
		return 0;
	}

	/** Couleur du bas du dégradé (le haut est blanc). */
	@Override
	public int getColor() {
		return couleur;
	}

	@Override
	public int getTopColor() {
		// Always 0, since this border has no stroke color.
		return getStrokeColor();
	}

	@Override
	public void setSolidColor(int color) {
		couleur = color;
		gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, color});
	}

	@Override
	public int getMaxWidth() {
		// Always 0, because getThickness returns 0.
		return getThickness();
	}

	@Override
	public void drawTo(Canvas canvas, int x, int y, int w, int h, Path path) {
		draw(canvas, x, y, w, h, path);
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int w, int h) {
		draw(canvas, x, y, w, h, null);
	}

	public Border asCadre() {
		return this;
	}
	@Override
	public void release() {
		gradient=null;
	}
	
	@Override
	public Border clone() {
		GradientCadre copy= (GradientCadre)super.clone();
		// newDrawable gives the copy its own drawable, so setting bounds or alpha on one does not
		// move or fade the other.
		copy.gradient = gradient!=null ? (GradientDrawable) gradient.getConstantState().newDrawable() : null;
		return copy;
	}
}
