/*
 * Connection error type; passes the message and optional method name to the ExecutionListener
 * base.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class ConnectionException extends ExecutionListener {

	public ConnectionException(String p_sMsg, String p_sMethod) {
		super(p_sMsg, p_sMethod);
	}

	public ConnectionException(String p_sMsg) {
		super(p_sMsg);
	}
}
