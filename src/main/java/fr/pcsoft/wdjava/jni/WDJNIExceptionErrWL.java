/*
 * Native call failure that carries a WLanguage error code; getCode returns that code instead of
 * the inherited one.
 */
package fr.pcsoft.wdjava.jni;

/**
 * Failure of a native call that carries a WLanguage error: its code is raised as such.
 */
public class WDJNIExceptionErrWL extends WDJNIException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set once in the constructor and reported as is by getCode.
	 */
	private final int codeErreur;

	public WDJNIExceptionErrWL(int codeErreur, String message)
	{
		super(message);
		this.codeErreur = codeErreur;
	}

	@Override
	public int getCode()
	{
		return codeErreur;
	}
}
