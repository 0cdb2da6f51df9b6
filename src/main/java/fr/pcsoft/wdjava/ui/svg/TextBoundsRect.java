/*
 * Grows itself to the union of the bounds of each appended text run, placed at a moving pen
 * position, and advances the pen by each run's measured width.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rectangle défini par la zone de chaque mots de texte posé.
 */
class TextBoundsRect extends RectF implements TextSink {

	public TextBoundsRect(TextRenderer r, float alignedX, float alignedY)
	{
		owner = r;
		penX = alignedX;
		penY = alignedY;
	}

	final TextRenderer owner;
	private Rect tempRect = new Rect();
	private RectF tempRectF = new RectF();

	private float penX;
	private float penY;

	@Override
	public void appendText(String text)
	{
		if (owner.state.style.trackBounds) {
			owner.state.paint.getTextBounds(text, 0, text.length(), tempRect);
			tempRectF.set(tempRect);
			tempRectF.offset(penX, penY);
			union(tempRectF);
		}
		// The pen advances even when bounds are not tracked: a pen at 10 and a run measuring 30
		// leave penX at 40.
		penX += owner.state.paint.measureText(text);
	}

	public final float getPenX() {
		return penX;
	}
}
