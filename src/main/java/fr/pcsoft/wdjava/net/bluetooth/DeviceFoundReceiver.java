/*
 * Broadcast receiver that collects devices reported during discovery into the starter's owner
 * list. For intents with the matching action, it reads the device extra and adds the device unless
 * it is already bonded; bit 0x40 of starter.stateCount keeps bonded devices as well.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceFoundReceiver extends BroadcastReceiver
{
	/**
	 * By use: STR[0] is the key of the device extra and STR[1] the action that is accepted.
	 */
	private static final String[] STR = { decode( toChars( "" ) ) , decode( toChars( "" ) ) };
	/*+[ Variables globales]+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	private final DiscoveryStarter starter ;
	/*+[ Constructeur(s) ]++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	
	DeviceFoundReceiver(  DiscoveryStarter pStartDiscover )
	{
		starter = pStartDiscover;
	}
	/*+[ Methodes privees ]+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

	// Décodage des chaînes constantes
	private static String decode( char[] pChars )
	{
		int length = pChars.length;
		// Keys 119, 63, 38, 36, 102 cycle by position modulo 5, as in the other decoders.
		for( int i = 0; length > i; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0: key = 119; break;
				case 1: key = 63; break;
				case 2: key = 38; break;
				case 3: key = 36; break;
				default: key = 102;
			}
			pChars[i] = (char)( pChars[i] ^ key );
		}
		return new String( pChars ).intern();
	}
	
	private static char[] toChars( String pValue )
	{
		char[] chars = pValue.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] ^= 0x66;
		}
		return chars;
	}
	/*+[ Methodes publiques ]+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	@Override
	public void onReceive( Context context , Intent intent )
	{
		String action = intent.getAction();
		
		// Intents with any other action are ignored.
		if( STR[1].equals( action ) )
		{
			// The device is taken as a Parcelable extra under the STR[0] key.
			final BluetoothDevice mBTDevice = intent.getParcelableExtra( STR[0] );
			
			// AJOUT DU PERIPHERIQUE DANS LA LISTE
			// (option 0x40 : les périphériques déjà appairés sont aussi retenus)
			if( ( starter.stateCount & 0x40 ) == 64 || mBTDevice.getBondState() != BluetoothDevice.BOND_BONDED )
			{
				// INSERTION DANS LA FILE DE DISCOVERY
				starter.owner.devices.add( mBTDevice );
			}
		}
	}
}
