package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class BluetoothIntValue extends WDBaseException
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
