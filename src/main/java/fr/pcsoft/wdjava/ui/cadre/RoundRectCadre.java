/*
 * Draws a rounded rectangle whose corner radii can be capped at half the size of the area. When
 * built as filled, draw paints the shape with the gradient or the fill color and adds it to an
 * optional path; otherwise AbstractCadre does the drawing. drawStroke outlines the shape inset by
 * half the stroke width.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public class RoundRectCadre extends AbstractCadre {
	protected int				strokeColor	= 0;
	private int					radiusX				= 0;
	private int					radiusY				= 0;
	private int	thickness		= 1;
	/**
	 * Written by filled draws and by drawStroke, so it holds only the last area drawn.
	 */
	private RectF				bounds		= new RectF();
	private boolean filled;
	/**
	 * When true, each radius is capped at half the width or height of the rectangle being drawn.
	 */
	private boolean				relativeRadius	= true;
	
	@Override
	public void draw(Canvas pCanvas, int pLeft, int pTop, int pWidth, int pHeight, Path pPath) {
		if (!filled) {
			super.draw(pCanvas, pLeft, pTop, pWidth, pHeight, pPath);
		}
		else {
			bounds.set(pLeft, pTop, pLeft + pWidth, pTop + pHeight);
			int radX = radiusX;
			int radY = radiusY;
			
			if (relativeRadius) {
				// On a 100x30 area with both radii at 20, radX stays 20 and radY becomes 15.
				radX = (int) Math.min(radX, bounds.width() / 2);
				radY = (int) Math.min(radiusY, bounds.height() / 2);
			}
			// Set before the branch so the alpha also applies to the gradient shader, since that
			// branch sets no color.
			paint.setAlpha(alpha);
			boolean fill = true;
			if (degrade != null) {
				paint.setShader(degrade.shaderFor(pWidth, pHeight));
			}
			else if (fillColor != 0) {
				paint.setShader(null);
				paint.setColor(fillColor);
				paint.setAlpha(alpha);
			}
			else {
				fill = false;
			}
			if (fill) {
				paint.setStyle(Paint.Style.FILL);
				pCanvas.drawRoundRect(bounds, radX, radY, paint);
			}
			
			if (degrade != null)
				paint.setShader(null);
			
			if (pPath != null)
				pPath.addRoundRect(bounds, radX, radY, Path.Direction.CW);
		}
	}
	
	public final void setRelativeRadius(boolean pRelative) {
		relativeRadius = pRelative;
	}
	
	public RoundRectCadre(int pColor, int pLarg, int pRadiusX, int pRadiusY, boolean pFilled) {
		super(pLarg);
		strokeColor = pColor;
		radiusX = pRadiusX;
		radiusY = pRadiusY;
		filled = pFilled;
	}
	
	public RoundRectCadre(int pColor, IWDDegrade pDegrade, int pRadiusX, int pRadiusY, boolean pFilled) {
		super(pDegrade);
		strokeColor = pColor;
		radiusX = pRadiusX;
		radiusY = pRadiusY;
		filled = pFilled;
	}
	
	@Override
	public boolean isFilled() {
		return filled;
	}
	
	@Override
	protected void initPaint() {
		super.initPaint();
		paint.setAntiAlias(true);
	}
	
	@Override
	public void drawStroke(Canvas pCanvas, int pLeft, int pTop, int pWidth, int pHeight) {
		if (strokeColor != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(strokeColor);
			paint.setAlpha(alpha);
			
			float pw = paint.getStrokeWidth();
			// This is the same floor/ceil inset as RectCadre: a width of 3 on a 100x50 area gives
			// bounds from (1,1) to (98,48), and the radius cap below uses these smaller bounds.
			bounds.set((int) Math.floor((double) pw / 2.) + pLeft, (int) Math.floor((double) pw / 2.) + pTop, pLeft + pWidth - (int) Math.ceil((double) pw / 2.), pTop + pHeight - (int) Math.ceil((double) pw / 2.));
			int radX = radiusX;
			int radY = radiusY;
			
			if (relativeRadius) {
				radX = (int) Math.min(radX, bounds.width() / 2);
				radY = (int) Math.min(radiusY, bounds.height() / 2);
			}
			
			pCanvas.drawRoundRect(bounds, radX, radY, paint);
		}
	}
	
	@Override
	public void setThickness(int pLarg) {
		if (pLarg!=thickness) {
			thickness=pLarg;
			super.setThickness(thickness);
		}
	}
	
	@Override
	public int getThickness() {
		return thickness;
	}
	
	@Override
	public int getStrokeColor() {
		return strokeColor;
	}
	@Override
	public void release() {
		super.release();
		// After release the rectangle is gone, so filled draws and drawStroke must not run again.
		bounds = null;
	}
	@Override
	public Border clone() {
		RoundRectCadre copy = (RoundRectCadre)  super.clone();
		// The copy gets its own rectangle so that two instances do not overwrite each other's
		// bounds while drawing.
		copy.bounds=bounds!=null ? new RectF(bounds) : null;
		return copy;
	}
}
