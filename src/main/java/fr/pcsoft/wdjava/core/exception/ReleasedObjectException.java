/*
 * Error that keeps the released ElementUi for callers through getComponent. Its two messages are
 * built once when the class loads. getMessage returns the first of them and
 * printStackTrace(PrintStream) prints the second, so printing never shows a call stack.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.ElementUi;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Classe particulière d'érreur liée à un composant libéré.<br>
 */
public class ReleasedObjectException extends Error
{
	private static final String[] MESSAGES = {decode(prepareChars("")),
												decode(prepareChars(""))
											};

	private ElementUi component = null;

	/**
	 * Retourne le composant associé à l'érreur.<br>
	 * 
	 * @return Le composant ou null
	 */
	public final ElementUi getComponent()
	{
		return component;
	}

	public ReleasedObjectException(ElementUi zone)
	{
		component = zone;
	}

	/**
	 * The no-argument and PrintWriter overloads print nothing; only the PrintStream overload
	 * writes anything.
	 */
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
	 * Rebuilds message text by XOR-ing each char with one of five keys chosen by index mod 5
	 * (index 7 gives 7 % 5 = 2, so key 0x1A), then interns it.
	 */
	private static String decode(char chars[]) {
	    for (int i = 0, len = chars.length; i < len; i++) {
	        char c = chars[i];
	        c ^= i % 5 == 0 ? 0x2A : i % 5 == 1 ? 0x08 : i % 5 == 2 ? 0x1A : i % 5 == 3 ? 0x7B : 0x13;
	        chars[i] = c;
	    }
	    return new String(chars).intern();
	}
	private static char[] prepareChars(String v) {
	    char[] c = v.toCharArray();
	    if (c.length == 1) {
	        c[0] ^= 0x13;
	    }
	    return c;
	}

}
