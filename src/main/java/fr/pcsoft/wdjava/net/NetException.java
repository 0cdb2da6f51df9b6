package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Exception levée par les fonctions réseau, avec un code d'erreur facultatif.
 */
public class NetException extends ExecutionListener
{
	private int code = 0;
	
	/**
	 * Pour connaitre le code de l'exception levée.
	 */
	@Override
	public final int getCode()
	{
		return code;
	}

	public NetException( String pStrErreur )
	{
		super(pStrErreur);
	}

	public NetException( int pCode, String pStrErreur )
	{
		super(pStrErreur);
		code = pCode;
	}

	public NetException( String pStrErreur , String pStrErreurTechnique )
	{
		super(pStrErreur, pStrErreurTechnique);
	}
	
}
