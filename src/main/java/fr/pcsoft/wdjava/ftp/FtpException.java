/*
 * FTP execution error that carries only a message, passed on to ExecutionListener.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

@SuppressWarnings("unused")
public class FtpException extends ExecutionListener
{
	public FtpException(String message)
	{
		super(message);
	}
}
