/*
 * Draws no stroke and reports no stroke color, a thickness of 0 and no clipping. setThickness is
 * ignored, so only what AbstractCadre draws remains.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public class NullCadre extends AbstractCadre {
	
	public NullCadre(int pLarg) {
		super(pLarg);
	}

	public NullCadre(IWDDegrade pDegrade) {
		super(pDegrade);
	}

	@Override
	public int getStrokeColor() {
		return 0;
	}
	@Override
	public void drawStroke(Canvas pCanvas, int pLeft, int pTop, int pWidth, int pHeight) {
	}
	
	@Override
	public void setThickness(int pLarg) {
	}
	
	@Override
	public int getThickness() {
		return 0;
	}
	@Override
	public boolean isClipped() {
		return false;
	}	

}
