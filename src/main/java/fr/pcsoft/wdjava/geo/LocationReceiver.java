/*
 * One-shot broadcast receiver that holds a location fix and, when its broadcast arrives, passes
 * that fix to WDGeoTracking.dispatchPosition.
 */
package fr.pcsoft.wdjava.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

class LocationReceiver extends BroadcastReceiver
{
	final LocationTracker tracker;
	final Location location;
	
	@Override
	public void onReceive( Context pContext, Intent pIntent )
	{
		try
		{
			WDGeoTracking.dispatchPosition( location );
		}
		finally
		{
			// Unregistering in the finally block means the receiver handles a single broadcast,
			// even when dispatching the position throws.
			pContext.unregisterReceiver( this );
		}
	}
	
	LocationReceiver( LocationTracker poGoogleGeoLocalisation, Location pLocation )
	{
		super( );
		this.tracker = poGoogleGeoLocalisation;
		location = pLocation;
	}
}
