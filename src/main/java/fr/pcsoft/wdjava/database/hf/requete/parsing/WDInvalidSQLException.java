/*
 * Exception raised while building SQL, for example by the limit clause builders. It carries a
 * recoverable flag that is false when only a message is given.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class WDInvalidSQLException
				extends ExecutionListener {
	
	/**
	 * Only the constructor assigns this, so it is fixed per instance.
	 */
	private boolean recoverable = false;
	
	public WDInvalidSQLException( String p_message , boolean p_recoverable) {
		super(p_message);
    recoverable = p_recoverable;
	}
	
	public WDInvalidSQLException(String p_message) {
		this(p_message,false);
	}
	
	/**
	 * Indique si l'erreur est potentiellement recouvrable.
	 */
	final public boolean getRecoverable() {
		return recoverable;
	}
	
}
