/*
 * Bluetooth exception carrying an integer return code, which is 0 unless the constructor taking a
 * code is used.
 */
package fr.pcsoft.wdjava.net.bluetooth;


public class BluetoothIntValue extends BluetoothException
{
	private int returnCode = 0;
	
	/*+[ Constructeur(s) ]++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	public BluetoothIntValue( String pMessage )
	{
		super( pMessage ); 
	}

	public BluetoothIntValue( int pReturnCode , String pMessage )
	{
		super( pMessage );
		returnCode = pReturnCode; 
	}
	
	public BluetoothIntValue( String pMessage , String pTraceLog )
	{
		super( pMessage , pTraceLog ); 
	}
	/*+[ Methodes publiques ]+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	
	@Override
	public final int getReturnCode()
	{
		return returnCode;
	}
}
