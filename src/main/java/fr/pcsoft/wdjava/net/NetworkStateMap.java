/*
 * Maps each NetworkInfo.DetailedState ordinal to a small index that switch statements can use: 1
 * for disconnected, 2 for disconnecting, 3 for scanning, and 0 for every other state.
 */
package fr.pcsoft.wdjava.net;

import android.net.NetworkInfo;

class NetworkStateMap
{
	// Indice associé à l'ordinal de chaque NetworkInfo.DetailedState (0 si non référencé)
	static final int[] stateIndex = new int[NetworkInfo.DetailedState.values().length];
	static
	{
		// Each assignment is wrapped separately, so a constant absent on the running platform
		// leaves only its own slot at 0.
		try
		{
			stateIndex[NetworkInfo.DetailedState.DISCONNECTED.ordinal()] = 1;
		}
		catch( NoSuchFieldError e ) {}
		try
		{
			stateIndex[NetworkInfo.DetailedState.DISCONNECTING.ordinal()] = 2;
		}
		catch( NoSuchFieldError e ) {}
		try
		{
			stateIndex[NetworkInfo.DetailedState.SCANNING.ordinal()] = 3;
		}
		catch( NoSuchFieldError e ) {}

	}
}
