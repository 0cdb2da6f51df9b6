/*
 * Exception of the rpl package, built from a message alone and passed to ExecutionListener.
 */
package fr.pcsoft.wdjava.database.hf.rpl;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class RplException 
				extends ExecutionListener  {

	public RplException(String message) {
		super(message);
	}
}
