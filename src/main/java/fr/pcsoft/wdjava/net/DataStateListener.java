/*
 * Telephony listener that converts each mobile data state change with
 * TelephonyNetInfo.toCallbackMode and passes it to the procedure held in
 * TelephonyNetInfo.callback.
 */
package fr.pcsoft.wdjava.net;

import android.telephony.PhoneStateListener;

import fr.pcsoft.wdjava.core.WDCallback;

/**
 * Ecoute l'état de la connexion de données mobile (TelephonyNetInfo.startListening) et appelle la procédure
 * d'évènement avec l'état (1 connecté, 2 connexion en cours, 3 déconnecté).
 */
final class DataStateListener extends PhoneStateListener
{
	@Override
	public void onDataConnectionStateChanged( int pState )
	{
		// The field is read once into a local, so a reset between the test and the call has no
		// effect. null means there is no procedure, and nothing is called.
		final WDCallback callback = TelephonyNetInfo.callback;
		if( callback != null )
		{
			callback.execute( WDCallback.fromInt( TelephonyNetInfo.toCallbackMode( pState ) ) );
		}
	}
}
