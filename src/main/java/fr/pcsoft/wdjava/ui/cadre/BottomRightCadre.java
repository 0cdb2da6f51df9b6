/*
 * Draws only the bottom and right edges of a rectangle, and takes the stroke color, thickness and
 * fill handling from RectCadre. Each line is pulled inward by ceil(stroke width / 2) so the stroke
 * stays inside the area.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public class BottomRightCadre extends RectCadre {
	@Override
	public void drawStroke(Canvas pCanvas, int pLeft, int pTop, int pWidth, int pHeight) {
		if (strokeColor!=0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(strokeColor);
			paint.setAlpha(alpha);
			
			float pw=paint.getStrokeWidth();
			
			// With a width of 2 on a 100x50 area at the origin, the bottom line runs at y=49 and
			// the right line at x=99.
			pCanvas.drawLine(pLeft, pTop + pHeight- (int)Math.ceil((double)pw/2.), pLeft+pWidth, pTop + pHeight- (int)Math.ceil((double)pw/2.), paint);
			pCanvas.drawLine(pLeft+pWidth- (int)Math.ceil((double)pw/2.), pTop, pLeft+pWidth- (int)Math.ceil((double)pw/2.), pTop + pHeight, paint);
		}
	}

	public BottomRightCadre(int pColor, int pLarg) {
		super(pColor, pLarg);
	}
	public BottomRightCadre(int pColor, IWDDegrade pDegrade) {
		super(pColor,pDegrade);
	}
}
