package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;

/**
 * A top-to-bottom fill from white to the given colour, with no stroke, inset, shadow or thickness;
 * those setters do nothing and the getters return 0.
 */
public class GradientCadre extends BorderBase {
	
	private GradientDrawable gradient;
	
	public GradientCadre(int pColor) {
		gradient=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{Color.WHITE,pColor});
	}
	@Override
	public void drawStroke(Canvas pCanvas, int pLeft, int pTop, int pWidth, int pHeight) {		
	}
	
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
		// The bounds are reset on every draw, so a single drawable serves any size.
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
	
	public Border asCadre() {
		return this;
	}
	@Override
	public void release() {
		// After release the drawable is null, so draw must not be called again; setColorFilter
		// checks for null but draw does not.
		gradient=null;
	}
	
	@Override
	public Border clone() {
		GradientCadre copy= (GradientCadre)super.clone();
		// The clone gets a new drawable from the constant state so that bounds, alpha and filter
		// changes do not reach the source.
		copy.gradient = gradient!=null ? (GradientDrawable) gradient.getConstantState().newDrawable() : null;
		return copy;
	}
}
