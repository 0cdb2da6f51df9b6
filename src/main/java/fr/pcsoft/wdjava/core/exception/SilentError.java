/*
 * Error with no message or cause of its own. Its visible text comes from two strings built once at
 * class load: getMessage returns the first and printStackTrace(PrintStream) prints the second.
 */
package fr.pcsoft.wdjava.core.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Erreur sans pile d'appels.<br>
 * Sa méthode <i>printStackTrace(PrintStream)</i> n'affiche qu'un message.
 */
public class SilentError extends Error
{

	private static final String[] MESSAGES = {
												decode(prepareChars("")),
												decode(prepareChars(""))
											};

	public SilentError()
	{
		super();
	}

	@Override
	public void printStackTrace(){}

	@Override
	public void printStackTrace(PrintStream s)
	{
		s.println(MESSAGES[1]);
	}

	@Override
	public void printStackTrace(PrintWriter s){}

	@Override
	public String getMessage()
	{
		return MESSAGES[0];
	}

	/**
	 * XORs each char with a key picked by index mod 5; index 4 or 9 uses 0x27, the same key
	 * prepareChars applies first to a one-char input.
	 */
	private static String decode(char chars[]) {
	    for (int i = 0, len = chars.length; i < len; i++) {
	        char c = chars[i];
	        c ^= i % 5 == 0 ? 0x19 : i % 5 == 1 ? 0x69 : i % 5 == 2 ? 0x3D : i % 5 == 3 ? 0x33 : 0x27;
	        chars[i] = c;
	    }
	    return new String(chars).intern();
	}
	private static char[] prepareChars(String v) {
	    char[] c = v.toCharArray();
	    if (c.length == 1) {
	        c[0] ^= 0x27;
	    }
	    return c;
	}

}
