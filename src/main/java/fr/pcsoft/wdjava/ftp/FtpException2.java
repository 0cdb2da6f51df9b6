/*
 * FTP execution error that returns -1 from both getIndex and getTimestamp in place of the
 * inherited values.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class FtpException2 extends ExecutionListener
{
	public FtpException2(String message)
	{
		super(message);
	}

	@Override
	public int getIndex()
	{
		return -1;
	}

	@Override
	public long getTimestamp()
	{
		return -1;
	}
}
