/*
 * Exception carrying an integer code that getCode returns, so the inherited getErrorCode and
 * getReturnCode report it as well; only the (String, int) constructor sets it, otherwise it stays
 * 0.
 */
package fr.pcsoft.wdjava.core.exception;

public class CoreException extends ExecutionListener
{
	private int code = 0;

    public CoreException()
	{
		super("");
	}

    public CoreException(String msg, String errorDetail)
	{
		super(msg, errorDetail);
	}

    public CoreException(String detail)
	{
		super(detail);
	}

    public CoreException(String detail, int code)
	{
		super(detail);
		this.code = code;
	}

    @Override
    public int getCode()
    {
    	return code;
    }
}
