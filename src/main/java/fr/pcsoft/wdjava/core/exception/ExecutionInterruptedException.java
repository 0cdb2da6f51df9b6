/*
 * Unchecked exception with no extra state; since it is not a WDException, handlers that catch only
 * WDException let it through.
 */
package fr.pcsoft.wdjava.core.exception;

/**
 * Interruption du traitement en cours (l'application s'arrête pendant son lancement par exemple) :
 * remonte jusqu'à l'appelant qui abandonne le traitement.
 */
public class ExecutionInterruptedException extends RuntimeException
{
	public ExecutionInterruptedException()
	{
		super();
	}

	public ExecutionInterruptedException(String message)
	{
		super(message);
	}
}
