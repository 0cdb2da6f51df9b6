/*
 * Execution error carrying an integer code: only the (int, String) constructor sets it, the other
 * two leave it at 0, and getCode reports it.
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class CodedException
		extends ExecutionListener
{
	private int	code	= 0;

	public CodedException(String _sMessage)
	{
		super(_sMessage);
	}

	public CodedException(String _sTitre, String _sMessage)
	{
		super(_sTitre, _sMessage);
	}

	@Override
	public int getCode()
	{
		return code;
	}

	public CodedException(int _code, String _sMessage)
	{
		super(_sMessage);
		code = _code;
	}

}
