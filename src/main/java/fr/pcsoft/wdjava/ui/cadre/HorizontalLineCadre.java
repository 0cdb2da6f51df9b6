package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public class HorizontalLineCadre extends AbstractCadre {
	protected int strokeColor=0;
	/**
	 * thickness mirrors the value last passed on to the parent, so equal values are not passed on
	 * again.
	 */
	private int thickness=1;
	
	@Override
	public void drawStroke(Canvas pCanvas, int pLeft, int pTop, int pWidth, int pHeight) {
		if (strokeColor!=0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(strokeColor);
			paint.setAlpha(alpha);
			// The line is centred on pTop and runs from the left edge to the right edge, so half the stroke
			// lies above the top of the area.
			pCanvas.drawLine(pLeft, pTop, pLeft + pWidth, pTop, paint);
		}
	}
	
	@Override
	public void setThickness(int pLarg) {
		if (pLarg!=thickness) {
			thickness=pLarg;
			super.setThickness(thickness);
		}
	}

	public HorizontalLineCadre(int pColor, int pLarg) {
		super(pLarg);
		strokeColor = pColor;
	}
	public HorizontalLineCadre(int pColor, IWDDegrade pDegrade) {
		super(pDegrade);
		strokeColor = pColor;
	}
	
	@Override
	public int getThickness() {
		return thickness;
	}

	@Override
	public int getStrokeColor() {
		return strokeColor;
	}


}
