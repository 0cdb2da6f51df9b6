/*
 * Draws a border as a single horizontal line along the bottom of the given area, in the stroke
 * color, and leaves any fill to AbstractCadre. It keeps its own thickness, which getThickness
 * reports, and passes changes on to the parent.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public class BottomLineCadre extends AbstractCadre {
	protected int strokeColor=0;
	private int thickness=1;
	
	@Override
	public void drawStroke(Canvas pCanvas, int pLeft, int pTop, int pWidth, int pHeight) {
		// A stroke color of 0 means no line is drawn at all.
		if (strokeColor != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(strokeColor);
			paint.setAlpha(alpha);
			// With a stroke width of 2 the line is centred at pTop+pHeight-1, so it covers the
			// last two pixel rows of the area.
			float pw = paint.getStrokeWidth();
			// The line runs from the left edge to the right edge, raised by ceil(stroke/2) to stay
			// inside the bottom.
			pCanvas.drawLine(pLeft, pTop + pHeight - (int) Math.ceil((double) pw / 2.), pLeft + pWidth, pTop + pHeight - (int) Math.ceil((double) pw / 2.), paint);
		}
	}
	@Override
	public void setThickness(int pLarg) {
		// Only a real change is forwarded, so setting the same width again does not reach the
		// parent.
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
	public BottomLineCadre(int pColor, IWDDegrade pDegrade) {
		super(pDegrade);
		strokeColor=pColor;
	}
	public BottomLineCadre(int pColor, int pLarg) {
		super(pLarg);
		strokeColor=pColor;
	}
}
