/*
 * Print error built on ExecutionListener; the constructors pass a message, an empty message, or a
 * trigger with a message code to the superclass.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class PrintException
		extends ExecutionListener
{
	public PrintException( String message )
	{
		super( message );
	}
	
	public PrintException()
	{
		super( "" );
	}
	
	public PrintException( String trigger, String messageCode )
	{
		super( trigger, messageCode );
	}
}
