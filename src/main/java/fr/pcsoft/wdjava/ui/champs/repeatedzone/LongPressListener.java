/*
 * Turns a long press into an item long-click on the intercepted zone. This happens only when a
 * long-click handler is set and a touched index of at least 0 has been recorded.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    final TouchInterceptor touchInterceptor;

    final WDZoneRepeteeEx zoneRepeteeEx;

	@Override
	public void onLongPress(MotionEvent e) {
		if ( touchInterceptor.zone.longClickHandler!=null  &&  touchInterceptor.zone.touchedIndex>=0){
			touchInterceptor.zone.onItemLongClick(touchInterceptor.zone.touchedIndex);
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Fait partie d'un long click
		// donc RAS
		return true;
	}
	
	
	LongPressListener(TouchInterceptor pInterlcept,WDZoneRepeteeEx pZoneEx){
		super();
		touchInterceptor=pInterlcept;
		zoneRepeteeEx=pZoneEx;
	}

}
