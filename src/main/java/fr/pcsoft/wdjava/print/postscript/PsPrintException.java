/*
 * Print exception for the PostScript code that passes its message, and any complement, straight to
 * PrintException.
 */
package fr.pcsoft.wdjava.print.postscript;

import fr.pcsoft.wdjava.print.PrintException;

public class PsPrintException extends PrintException
{
	public PsPrintException(String message, String complement)
	{
		super(message, complement);
	}

	public PsPrintException(String errorMessage)
	{
		super(errorMessage);
	}
}
