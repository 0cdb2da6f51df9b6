/*
 * Exception type for the crypto code, built from an error code and a parameter or from a
 * ready-made message.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class CryptoException extends ExecutionListener
{
	public CryptoException( String pCode, String pParametre )
	{
		super( pCode, pParametre );
	}

	public CryptoException( String pMessage )
	{
		super( pMessage );
	}

}
