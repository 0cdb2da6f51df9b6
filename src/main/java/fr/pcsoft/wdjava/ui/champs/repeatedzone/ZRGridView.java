/*
 * Grid view for a repeated zone. It lets the renderer prepare before each draw and gives the zone
 * first claim on touch events, falling back to normal grid handling when the zone declines.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.GridView;

class ZRGridView extends GridView {
    final RendererContext zoneRepetee;

	@Override
	public void draw(Canvas paramCanvas) {
		zoneRepetee.renderer.prepareDraw();
		super.draw(paramCanvas);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the zone consumes the event, the grid's own touch handling never sees it.
		if (zoneRepetee.__dispatchTouchMotionEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	
	ZRGridView(RendererContext repetee,Context context) {
		super(context);
		zoneRepetee = repetee;
	}
}
