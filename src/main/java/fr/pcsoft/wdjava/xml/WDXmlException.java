/*
 * Error type for XML operations, carrying a message and optionally a second detail string handed
 * to ExecutionListener.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class WDXmlException extends ExecutionListener {
	public WDXmlException(String msg, String stackTrace) {
		super(msg,stackTrace);
	}

	public WDXmlException(String msg) {
		super(msg);
	}

}
