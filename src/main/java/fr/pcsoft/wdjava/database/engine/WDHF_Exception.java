/*
 * Wraps a message in a WDJNIException subclass, so HF engine failures can be caught by type apart
 * from other JNI failures.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Failure reported by the HF engine itself: the details stay in the engine's error state (code and
 * messages), which WDHF_Manager.reportError reads.
 */
public class WDHF_Exception extends WDJNIException
{
	private static final long serialVersionUID = 1L;

	public WDHF_Exception(String message)
	{
		super(message);
	}
}
