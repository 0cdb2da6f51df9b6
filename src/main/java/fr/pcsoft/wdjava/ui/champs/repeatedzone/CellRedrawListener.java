/*
 * Forwards each position-change notification to the zone, which redraws the cell at that position
 * with the redraw flag set to false.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.imagecache.PositionListener;

class CellRedrawListener implements PositionListener
{
	final WDZoneRepetee zone;

	/**
	 * @param wdzonerepetee WDZoneRepetee
	 */
	CellRedrawListener( WDZoneRepetee wdzonerepetee )
	{
		zone = wdzonerepetee;
	}

	@Override
	public void onPositionChanged( int i )
	{
		zone.redessinerCellule( i, false );
	}
}
