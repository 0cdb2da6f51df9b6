package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.GridView;

class ZRGridView extends GridView {
    final WDZoneRepetee zoneRepetee;

	@Override
	public void draw(Canvas paramCanvas) {
		zoneRepetee.editionHandler.beforeDraw();
		super.draw(paramCanvas);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (WDZoneRepetee.handleGridTouch(zoneRepetee, ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	
	ZRGridView(WDZoneRepetee repetee,Context context) {
		super(context);
		zoneRepetee = repetee;
	}
}
