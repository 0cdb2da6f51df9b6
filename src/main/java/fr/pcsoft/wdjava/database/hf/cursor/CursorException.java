/*
 * Carries a message, and optionally a detail string, for SQL connection and cursor failures
 * through the ExecutionListener constructors.
 */
package fr.pcsoft.wdjava.database.hf.cursor;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Erreur d'une connexion ou d'un curseur SQL : son message et son détail.
 */
public class CursorException extends ExecutionListener
{
	public CursorException(String message)
	{
		super(message);
	}

	public CursorException(String message, String detail)
	{
		super(message, detail);
	}
}
