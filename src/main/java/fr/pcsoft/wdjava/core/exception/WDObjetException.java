/*
 * Exception tied to a WDObjet target whose own message is empty; readable text comes from
 * getMessageForCode. That method maps an error code to a formatted message built from the class's
 * MESSAGES table, the target's name or type, and DataConverter's generic text for the code.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Objet encapsulant les érreurs liées à un élément objet de WDJava.<br>
 */
public class WDObjetException extends ExecutionListener
{
	/**
	 * Twenty message templates built once at class load; the branches of getMessageForCode pick
	 * them by fixed index, so their order must not change.
	 */
	private static final String[] MESSAGES = {
											decode(prepareChars("")),
											decode(prepareChars("")),
											decode(prepareChars("")),
											decode(prepareChars("")),
											decode(prepareChars("")),
											decode(
												prepareChars(""
											)),
											decode(
												prepareChars(""
											)),
											decode(
												prepareChars(""
											)),
											decode(
												prepareChars("")),
											decode(
												prepareChars("")),
											decode(
												prepareChars("")),
											decode(
												prepareChars("")),
											decode(
												prepareChars("")),
											decode(
												prepareChars("")),
											decode(
												prepareChars("")),
											decode(
												prepareChars("")),
											decode(
												prepareChars("")),
											decode(
												prepareChars("")),
											decode(
												prepareChars(""
											)),
											decode(
												prepareChars(""))

	};

	/**
	 * Object the error is about; getMessageForCode reads its type name, string value or control
	 * name.
	 */
	private WDObjet target = null;

	public String getMessageForCode(int code)
	{
		// The assertion only logs through DebugAssertLog, so the null check below still decides
		// the result.
		DebugAssertLog.assertNotNull(target, MESSAGES[0]);
		// With no target there is nothing to name, so the result is an empty string rather than an
		// exception.
		if(target == null)
		{
			return "";
		}
		// Gestion du cas du code associé au contrôle.
		if(code>= 1000 && code<2000)
		{
			// A target that carries no such code gets the type-level message, whatever the exact
			// code is.
			if(!target.isObjetAPCode())
			{
				return MessageFormatter.getFormattedString(MESSAGES[14],this.target.getNomType(),MessageFormatter.getFormattedMessage(MESSAGES[8]));
			}
			// Most cases use the target's control name and type. 1000 uses its string value
			// instead.
			switch(code)
			{
				case 1000:
					return MessageFormatter.getFormattedString(MESSAGES[2],this.target.getString());

				// These three codes share one template.
				case 1019:
				case 1020:
				case 1011:
					return MessageFormatter.getFormattedString(MESSAGES[5],((ElementUi)this.target).getName(),this.target.getNomType());

				case 1014:
					return MessageFormatter.getFormattedString(MESSAGES[18],((ElementUi)this.target).getName(),this.target.getNomType());

				case 1018:
					return MessageFormatter.getFormattedString(MESSAGES[4],((ElementUi)this.target).getName(),this.target.getNomType());

				case 1015:
					return MessageFormatter.getFormattedString(MESSAGES[6],((ElementUi)this.target).getName(),this.target.getNomType());

				case 1016:
					return MessageFormatter.getFormattedString(MESSAGES[1],((ElementUi)this.target).getName(),this.target.getNomType());

				case 1017:
					return MessageFormatter.getFormattedString(MESSAGES[7],((ElementUi)this.target).getName(),MessageFormatter.getFormattedMessage(MESSAGES[19]));

				case 1005:
					return MessageFormatter.getFormattedString(MESSAGES[10],((ElementUi)this.target).getName());

				case 1008:
					return MessageFormatter.getFormattedString(MESSAGES[3],((ElementUi)this.target).getName());

				// Two formatted lines joined by a newline: the first names the control, the second
				// its type.
				case 1004:
					return MessageFormatter.getFormattedString(MESSAGES[11],((ElementUi)this.target).getName())+'\n'+
															MessageFormatter.getFormattedString(MESSAGES[16],this.target.getNomType());

				// 1007, 1010, 1012 and 1001 share template 13 and differ only in the second
				// argument they pass.
				case 1007:
					return MessageFormatter.getFormattedString(MESSAGES[13],((ElementUi)this.target).getName(),MessageFormatter.getFormattedMessage(MESSAGES[9]));


				case 1010:
					return MessageFormatter.getFormattedString(MESSAGES[13],((ElementUi)this.target).getName(),MessageFormatter.getFormattedMessage(MESSAGES[12]));

				case 1012:
					return MessageFormatter.getFormattedString(MESSAGES[13],((ElementUi)this.target).getName(),MessageFormatter.getFormattedMessage(MESSAGES[15]));

				case 1001:
					return MessageFormatter.getFormattedString(MESSAGES[13],((ElementUi)this.target).getName(),MessageFormatter.getFormattedMessage(MESSAGES[17]));

				// Any other code in the range, such as 1999, reuses template 13 with
				// DataConverter's text for that code.
				default:
					return MessageFormatter.getFormattedString(MESSAGES[13],((ElementUi)this.target).getName(),DataConverter.getErrorMessage(code));

			}
		}
		else
		{
			// Outside the range, for example with code 2000, the message gives the type name plus
			// DataConverter's text for the code.
			return MessageFormatter.getFormattedString(MESSAGES[14], this.target.getNomType(), DataConverter.getErrorMessage(code));
		}
	}

	public final WDObjet getTarget()
	{
		return target;
	}

	/**
	 * Passes an empty message to the superclass, so getMessage yields nothing and callers must use
	 * getMessageForCode.
	 */
	public WDObjetException(WDObjet element)
	{
		super("");
		this.target = element;
	}
	/**
	 * XORs each char with a key chosen by index mod 5; index 4 or 9 uses key 1.
	 */
	private static String decode(char chars[]) {
	    for (int i = 0, len = chars.length; i < len; i++) {
	        char c = chars[i];
	        c ^= i % 5 == 0 ? 0x27 : i % 5 == 1 ? 0x4E : i % 5 == 2 ? 0x61 : i % 5 == 3 ? 0x49 : 1;
	        chars[i] = c;
	    }
	    return new String(chars).intern();
	}
	/**
	 * A one-char input is XORed with 1 first, the key that decode uses at index 4.
	 */
	private static char[] prepareChars(String v) {
	    char[] c = v.toCharArray();
	    if (c.length == 1) {
	        c[0] ^= 1;
	    }
	    return c;
	}

}
