/*
 * RecyclerView touch listener that passes every event to the zone and turns a tap accepted by the
 * gesture detector into an item click. ACTION_DOWN reaches handleTouchEvent before the click check
 * reads touchedIndex and touchConsumed, while other actions reach it after.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Intercepteur d'événement de type click
 * A l'aide de gestureDetector on détermine si c'est un click simple sur une cellule
 */
public class TouchInterceptor implements RecyclerView.OnItemTouchListener
{
	private GestureDetector	gestureDetector;
	final WDZoneRepeteeEx		zone;

	public TouchInterceptor( WDZoneRepeteeEx wdzonerepeteeex, Context context )
	{
		zone = wdzonerepeteeex;
		gestureDetector = new GestureDetector( context, new LongPressListener( this, zone ) );
	}

	@Override
	public boolean onInterceptTouchEvent( RecyclerView recyclerView, MotionEvent motionEvent )
	{
		boolean flag = motionEvent.getAction() == 0;
		if( flag )
			zone.handleTouchEvent( motionEvent );
		// A click needs a click listener, a touched index of 0 or more, an unconsumed touch and
		// acceptance by the detector. In gallery mode it also opens full screen at that index.
		if( zone.clickListener != null && zone.touchedIndex >= 0 && !zone.touchConsumed && gestureDetector.onTouchEvent( motionEvent ) )
		{
			zone.onItemClick( zone.touchedIndex );
			if( zone.galleryOption )
				zone.enterFullScreenMode( zone.touchedIndex );
		}
		if( !flag )
			zone.handleTouchEvent( motionEvent );
		// The listener never intercepts, so the RecyclerView and its children keep receiving
		// events.
		return false;
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent( boolean flag )
	{
	}

	@Override
	public void onTouchEvent( RecyclerView recyclerView, MotionEvent motionEvent )
	{
	}

}
