/*
 * Formats the WifiManager's latest scan results as tab-separated lines and completes the scan task
 * with them on each broadcast received.
 */
package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Reçoit les résultats d'un scan WiFi lancé par WifiScanTask : une ligne par réseau détecté (SSID, BSSID, sécurité,
 * niveau du signal en dBm, séparés par des tabulations), rendue comme résultat de la tâche.
 */
final class ScanResultsReceiver extends BroadcastReceiver
{
	final WifiScanTask task;

	ScanResultsReceiver( WifiScanTask p_task )
	{
		task = p_task;
	}

	@Override
	public void onReceive( Context p_context, Intent p_intent )
	{
		final StringBuffer sb = new StringBuffer();
		// A null list gives an empty result.
		final List<ScanResult> results = task.wifiManager.getScanResults();
		if( results != null )
		{
			for( ScanResult result : results )
			{
				// The "\r\n" separator goes only between lines, so there is no trailing line
				// break.
				if( sb.length() > 0 )
				{
					sb.append( "\r\n" );
				}
				sb.append( result.SSID )
					.append( "\t" )
					.append( result.BSSID )
					.append( "\t" )
					.append( WifiConnectionManager.getSecurityType( result ) )
					.append( "\t" )
					.append( result.level );
			}
		}
		// The StringBuffer itself is passed to completeWith, not a String.
		task.completeWith( sb );
	}
}
