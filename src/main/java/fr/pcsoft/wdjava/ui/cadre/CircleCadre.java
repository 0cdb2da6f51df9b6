/*
 * Fills and outlines the largest circle centred in the given area. draw fills it with the gradient
 * shader or the fill color and adds the circle to an optional path. drawStroke outlines it, shrunk
 * by half the stroke width so that the outline stays inside the filled edge.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public class CircleCadre extends AbstractCadre {
	protected int strokeColor=0;
	private int thickness=1;
	
	@Override
	public int getThickness() {
		return thickness;
	}
	
	@Override
	public void setThickness(int pLarg) {
		if (pLarg!=thickness) {
			thickness=pLarg;
			super.setThickness(thickness);
		}
	}
	
	@Override
	public void draw(Canvas pCanvas, int pLeft, int pTop, int pWidth, int pHeight, Path pPath) {
		float cx = pLeft + (float) pWidth / 2;
		float cy = pTop + (float) pHeight / 2;
		// For a 100x60 area the radius is 30, so the circle touches the top and bottom but not the
		// sides.
		float radius = Math.min((float) pWidth / 2, (float) pHeight / 2);
		boolean fill = true;
		if (degrade!=null) {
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
			pCanvas.drawCircle(cx, cy, radius, paint);
		}
		
		// Clearing the shader keeps it from tinting later stroke drawing done with the same paint.
		if (degrade != null)
			paint.setShader(null);
		
		// The circle is added to the path even when nothing was filled.
		if (pPath != null)
			pPath.addCircle(cx, cy, radius, Path.Direction.CW);
	}
	
	@Override
	protected void initPaint() {
		super.initPaint();
		paint.setAntiAlias(true);
	}
	@Override
	public void drawStroke(Canvas pCanvas, int pLeft, int pTop, int pWidth, int pHeight) {
		// A zero stroke width is skipped, just as a zero color is.
		if (strokeColor!=0 && paint.getStrokeWidth()>0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(strokeColor);
			paint.setAlpha(alpha);
			float cx = (float) pWidth / 2;
			float cy = (float) pHeight / 2;
			float radius = Math.min((float) pWidth / 2, (float) pHeight / 2);
			// With a stroke width of 4 the drawn radius is 28, so the outer edge of the stroke
			// lands on the full radius of 30.
			pCanvas.drawCircle(pLeft+cx, pTop+cy, radius-paint.getStrokeWidth()/2, paint);
		}
	}
	public CircleCadre(int pColor, int pLarg) {
		super(pLarg);
		strokeColor=pColor;
	}
	public CircleCadre(int pColor, IWDDegrade pDegrade) {
		super(pDegrade);
		strokeColor=pColor;
	}
	@Override
	public int getStrokeColor() {
		return strokeColor;
	}
	@Override
	public void release() {
		super.release();
	}
	@Override
	public Border clone() {
		return (CircleCadre)super.clone();
	}
	/**
	 * Always true, whatever the fill color.
	 */
	@Override
	public boolean isFilled() {
		return true;
	}
}
