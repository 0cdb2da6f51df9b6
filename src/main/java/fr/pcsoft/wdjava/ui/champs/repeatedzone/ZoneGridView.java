/*
 * GridView measured to the full width of all its cells, which lets the zone handle touches first
 * and prepares the renderer before each draw.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.GridView;

class ZoneGridView extends GridView
{
	final RendererContext zone;

	/**
	 * @param wdzonerepetee WDZoneRepetee
	 * @param context Context
	 */
	ZoneGridView( RendererContext wdzonerepetee, Context context )
	{
		super( context );
		zone = wdzonerepetee;
	}

	@Override
	protected void onMeasure( int i, int j )
	{
		// Adding EXACTLY to the width forms an exact measure spec; for example, 120-pixel cells
		// and 5 items measure 600 pixels wide.
		int k = zone.getCellWidth() * zone.getItemCount();
		super.onMeasure( MeasureSpec.EXACTLY + k, j );
	}

	@Override
	public boolean dispatchTouchEvent( MotionEvent motionevent )
	{
		// A touch that the zone consumes never reaches the grid.
		if( zone.__dispatchTouchMotionEvent( motionevent ) )
			return true;
		else
			return super.dispatchTouchEvent( motionevent );
	}

	@Override
	public void draw( Canvas canvas )
	{
		zone.renderer.prepareDraw();
		super.draw( canvas );
	}
}
