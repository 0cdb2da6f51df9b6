/*
 * A NetException raised by the WiFi functions; its three constructors pass a message, or a code
 * with a message, or a message with a technical detail, straight to NetException.
 */
package fr.pcsoft.wdjava.net;

/**
 * Exception levée par les fonctions WiFi (WifiConnectionManager) : une NetException, avec un code d'erreur et un
 * détail technique facultatifs.
 */
public class WifiException extends NetException
{
	public WifiException( String pStrErreur )
	{
		super( pStrErreur );
	}

	public WifiException( int pCode, String pStrErreur )
	{
		super( pCode, pStrErreur );
	}

	public WifiException( String pStrErreur, String pStrErreurTechnique )
	{
		super( pStrErreur, pStrErreurTechnique );
	}
}
