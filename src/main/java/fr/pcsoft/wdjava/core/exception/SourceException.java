package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Objet encapsulant une érreur associée à un objet {@link AndroidVersion}.<br>
 */
public class SourceException extends ExecutionListener
{
	private static final String DEFAULT_MESSAGE = decode(
			prepareChars("")
	);

	private AndroidVersion source = null;

	/**
	 * Crée une érreur avec le message par défaut.
	 * 
	 * @param source
	 *            L'objet associé à l'érreur.
	 */
	public SourceException(AndroidVersion source)
	{
		this("",source);
	}

	public SourceException(String msg,AndroidVersion source)
	{
		super(StringUtils.isEmpty(msg)?
							MessageFormatter.getFormattedString(DEFAULT_MESSAGE):
							msg);
		this.source = source;
	}

	/**
	 * Retourne l'objet associé à l'érreur.
	 * 
	 * @return l'objet associé à l'érreur.
	 */
	public final AndroidVersion getSource()
	{
		return source;
	}

	private static String decode(char chars[]) {
	    for (int i = 0, len = chars.length; i < len; i++) {
	        char c = chars[i];
	        c ^= i % 5 == 0 ? 0x75 : i % 5 == 1 ? 0x0B : i % 5 == 2 ? 0x58 : i % 5 == 3 ? 0x10 : 0x28;
	        chars[i] = c;
	    }
	    return new String(chars).intern();
	}
	private static char[] prepareChars(String v) {
	    char[] c = v.toCharArray();
	    if (c.length == 1) {
	        c[0] ^= 0x28;
	    }
	    return c;
	}
}
