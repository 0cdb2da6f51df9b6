/*
 * Static assertion helpers that do nothing until activerLog is called, because mode starts at
 * MODE_OFF and every check first tests mode > MODE_OFF. After activerLog, a failed check goes to
 * report, which writes the message through DeviceUtils.logWtf in MODE_LOG and throws
 * AssertionError for any other enabled level. logError is gated separately by verbose. It builds
 * one line from a context, the exception class, its message and its top stack frame, joined by
 * separators held in messages. prepare and decode turn character data into the interned strings
 * stored in messages.
 */
package fr.pcsoft.wdjava.core.debug;

import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.Collection;

/**
 * La classe DebugAssertLog.
 */
public class DebugAssertLog {
  /* =================================================================== */
	
	private final static int				MODE_OFF	= 0;
	/**
	 * The levels are ordered, and every check tests mode > MODE_OFF, so any value above MODE_OFF
	 * enables reporting.
	 */
	private final static int				MODE_LOG	= 1;
	private final static int				MODE_THROW	= 2;
  	
  	
  	/** Vérifie qu'une valeur diffère de la valeur interdite (ex. identifiant de ressource 0 : non trouvée). */
  	public static void checkValues(long valeur, long interdite, String message) {
  		// Reports only when the two values are equal. For example, valeur 0 with interdite 0
  		// reports, while 5 with 0 passes.
  		assertNotEquals(valeur, interdite, message);
  	}

  	/**
  	 * Goes straight to logError, so output depends on verbose and not on the assertion mode.
  	 */
  	public static void printDebugAssert(String contexte, Throwable e) {
  		logError(contexte, e);
  	}

  	/** Trace de débogage (journal Android). */
  	public static void trace(String message) {
  		android.util.Log.d("WDDebug", message == null ? "" : message);
  	}

  	/** Avertissement (journal Android). */
  	public static void warning(String message) {
  		android.util.Log.w("WDDebug", message == null ? "" : message);
  	}

  	/** Signale un cas qui ne doit pas se produire. */
  	public static void assertFail(String message) {
  		fail(message);
  	}

  	/** Vérifie que l'objet n'est pas encore affecté (null). */
  	public static void verifier(Object obj, String message) {
  		assertNull(obj, message);
  	}

  	public static void assertNull(Object obj, String message) {
  		// With &&, the condition is only evaluated once mode is above MODE_OFF, so while disabled
  		// the object is not even inspected.
  		if (mode > MODE_OFF && obj != null) {
  			report(message);
 		}
 	}
  	
  	
  	public static void assertSame(Object obj1, Object obj2, String message) {
  		if (mode > MODE_OFF && obj1 != obj2) {
  			report(message);
 		}
 	}
  	
  	
  	public static void assertTrue(boolean condition, String message) {
  		if (mode > MODE_OFF && !condition) {
  			report(message);
 		}
 	}

  	public static void assertLess(long value1, long value2, String message) {
  		// Reports unless value1 is strictly below value2. For example, 5 and 5 reports, and 4 and
  		// 5 passes.
  		if (mode > MODE_OFF && value1 >= value2) {
  			report(message);
 		}
 	}
 	
  	public static void assertStringNotEquals(String value1, String value2, String message) {
  		// The mode test comes first, so equals is never called on value1 while assertions are off.
  		if (mode > MODE_OFF && value1.equals(value2)) {
  			report(message);
 		}
 	}
 	
  	public static void assertNotEquals(long value1, long value2, String message) {
  		if (mode > MODE_OFF && value1 == value2) {
  			report(message);
 		}
 	}
  	
  	public static void assertGreater(long value1, long value2, String message) {
  		// Equality counts as a failure here: 5 and 5 reports.
  		if (mode > MODE_OFF && value1 <= value2) {
  			report(message);
 		}
 	}
  	
  	public static void assertEquals(long value1, long value2, String message) {
  		if (mode > MODE_OFF && value1 != value2) {
  			report(message);
 		}
 	}
  	
  	public static void assertNotNull(Object obj, String message) {
  		if (mode > MODE_OFF && obj == null) {
  			report(message);
 		}
 	}
  	
  	public static void assertNotSame(Object obj1, Object obj2, String message) {
  		if (mode > MODE_OFF && obj1 == obj2) {
  			report(message);
 		}
 	}

  	public static void assertNotLess(long value1, long value2, String message) {
  		// Only a strictly smaller value1 reports, so equal values pass.
  		if (mode > MODE_OFF && value1 < value2) {
  			report(message);
 		}
 	}

  	public static void assertLessOrEqual(long value1, long value2, String message) {
  		// 3 and 3 pass, while 4 and 3 report.
  		if (mode > MODE_OFF && value1 > value2) {
  			report(message);
 		}
 	}

  	public static void assertNotEmptyString(String str, String message) {
  		if (mode > MODE_OFF && StringUtils.isEmpty(str)) {
  			report(message);
 		}
 	}

  	/** Signale un objet qui n'est pas du type attendu. */
  	public static void checkInstanceOf(Object o, Class c, String message) {
  		// Class.isInstance returns false for null, so a null object is reported as not being of
  		// the expected type.
  		if (mode > MODE_OFF && !c.isInstance(o)) {
  			report(message);
 		}
 	}

  	public static void assertNotInstance(Object o, Class c, String message) {
  		// A null object is never reported, because isInstance is false for it.
  		if (mode > MODE_OFF && c.isInstance(o)) {
  			report(message);
 		}
 	}

  	public static void fail(String message) {
  		if (mode > MODE_OFF) {
  			report(message);
 		}
 	}
	

  	public static void assertNotLessThan(Comparable c1, Comparable c2, String message) {
  		// Reports when c1 orders before c2 by its compareTo, so equal values pass.
  		if (mode > MODE_OFF && c1.compareTo(c2) < 0) {
  			report(message);
 		}
 	}

  	
  	public static void assertEmptyCollection(Collection c, String message) {
  		if (mode > MODE_OFF && !(c.isEmpty())) {
  			report(message);
 		}
 	}

  	public static void assertFalse(boolean b, String message) {
  		if (mode > MODE_OFF && b) {
  			report(message);
 		}
 	}

  	/** Signale le cas s'il se produit (condition vraie). */
  	public static void check(boolean cas, String message) {
  		// Inverse sense of assertTrue: the message is reported when cas is true.
  		assertFalse(cas, message);
  	}

  	public static void checkNotEmpty(String str, String message) {
  		assertNotEmptyString(str, message);
  	}
	
  	public static void failMessage(String message) {
  		if (mode > MODE_OFF) {
  			report(message);
 		}
 	}

  	/** Mode de débogage : les assertions fausses et les erreurs sont écrites dans le journal. */
  	public static void activerLog() {
  		// Both fields are needed: mode enables the checks and makes report log instead of throw,
  		// and verbose enables logError output.
  		mode = MODE_LOG;
  		verbose = true;
  	}

  	/**
  	 * Callers have already tested mode > MODE_OFF. In MODE_LOG the message is logged and execution
  	 * continues after the failed check, and any other level stops the caller with an
  	 * AssertionError.
  	 */
  	private static void report(String message) {
		if (mode == MODE_LOG) {
    		DeviceUtils.logWtf(message);         				
		} else {
			throw new AssertionError(message);			
		}
	}

  	public static void alwaysFail(String message) {
  		if (mode > MODE_OFF) {
  			report(message);
 		}
 	}
  /* =================================================================== */

  /**
   * La classe de logging en cas d'assertions..
   *
   */

	/*
	 * LES PROPRIETES
	 */

	private static final String[] messages = {prepare(decode("")),prepare(decode("")),prepare(decode("")),prepare(decode(""))};

	// le mode de debogage
	private static int				mode	= MODE_OFF;
	/**
	 * Gates logError independently of mode. Only activerLog sets it.
	 */
	private static boolean			verbose	= false;

	/*
	 * LES METHODES PUBLIQUES
	 */

	public static final void assertLog(final String context,final Throwable e) {
		logError(context,e);
	}

	public static final void logException(final Throwable e) {
		// messages[0] serves as the context text.
		logError(messages[0],e);
	}

	public static final void logError(final String context,final Throwable e) {
		if (verbose) {
			final StringBuilder sb = new StringBuilder(context);
			if (e != null) {
				java.lang.StackTraceElement[] elems;
				// Separators from messages[3], [2] and [1] go between the exception class, its
				// message and the stack frame. Only the top frame is appended.
				sb.append(messages[3]);
				sb.append(e.getClass());
				sb.append(messages[2]);
				sb.append(e.getMessage());
				elems = e.getStackTrace();
				if (elems != null) {
					sb.append(messages[1]);
					sb.append(elems[0]);
				}
			}
			// Written only when verbose is set, whatever the assertion mode.
			DeviceUtils.logErrorNoTag(sb.toString());
		}
	}

    private static String prepare(char[] data) {
        // Each char is XORed in place with a key picked by index mod 5: remainders 0 to 3 use 114,
        // 24, 66 and 41, and remainder 4 keeps the default 7. For example, index 7 has remainder 2
        // and so uses key 66.
        for (int i = 0,len=data.length; len > i; i++) {
            int key = 7;
            switch (i % 5) {

                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 41;
                    break;
            }
            // The caller's array is modified in place, and the String built from it is then
            // interned.
            data[i]^=key;
        }
        return new String(data).intern();
    }

    private static char[] decode(String data) {
        char[] cdata = data.toCharArray();
        // Only a one-character input is XORed with 7 here. Inputs of any other length come back as
        // a plain char copy.
        if (cdata.length == 1) {
            cdata[0] ^= 7;
        }
        return cdata;
    }



}
