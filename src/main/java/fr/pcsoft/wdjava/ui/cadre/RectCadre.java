/*
 * Outlines the area with a rectangle in the stroke color, inset so the stroke stays within the
 * area, and keeps its own thickness for getThickness. Subclasses read the protected stroke color.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public class RectCadre extends AbstractCadre {
	protected int strokeColor=0;
	private int thickness=1;
	
	@Override
	public void drawStroke(Canvas pCanvas, int pLeft, int pTop, int pWidth, int pHeight) {
		if (strokeColor!=0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(strokeColor);
			paint.setAlpha(alpha);
			float pw=paint.getStrokeWidth();
			// Left and top move in by floor(width/2) and right and bottom by ceil(width/2): a
			// width of 3 on a 100x50 area at the origin draws the rectangle from (1,1) to (98,48).
			pCanvas.drawRect((int)Math.floor((double)pw/2.)+pLeft, (int)Math.floor((double)pw/2.)+pTop, pLeft+pWidth-(int)Math.ceil((double)pw/2.), pTop+pHeight-(int)Math.ceil((double)pw/2.),paint);
		}
	}

	public RectCadre(int pColor, int pLarg) {
		super(pLarg);
		strokeColor=pColor;
	}
	
	@Override
	public int getThickness() {
		return thickness;
	}

	public RectCadre(int pColor, IWDDegrade pDegrade) {
		super(pDegrade);
		strokeColor=pColor;
	}
	
	@Override
	public void setThickness(int pLarg) {
		if (pLarg!=thickness) {
			thickness=pLarg;
			super.setThickness(thickness);
		}
	}

	@Override
	public int getStrokeColor() {
		return strokeColor;
	}


}
