/*
 * Creates Organizer properties, either empty or from a parsed value with its parameters. The first
 * parameter under organizerKey becomes the first constructor argument, or "" when no parameter map
 * is given. The value passes through ContactProperty.extractValue before it is stored.
 */
package fr.pcsoft.wdjava.agenda;

final class OrganizerFactory implements ComponentFactory<WDICalendar.Organizer>
{
	/**
	 * Computed once at class load from the prepare and decode helpers of this class.
	 */
	private final static String organizerKey;
	
	static
	{
		organizerKey = decode(prepare(""));
	}
	
	@Override
	public WDICalendar.Organizer createEmpty()
	{
		return new WDICalendar.Organizer();
	}

	@Override
	public WDICalendar.Organizer create(String value, ParseOptions parseOptions, ParameterMap parameters)
	{
		return new WDICalendar.Organizer(parameters!= null ? parameters.getFirst(organizerKey) : "",ContactProperty.extractValue(value));
	}
	
	/**
	 * XORs each char with a key picked by its index mod 5 (index 4 uses the default key) and
	 * interns the result.
	 */
	private static String decode(char decodeChar[])
	{
		int size = decodeChar.length;
		for(int i = 0; size > i; i++)
		{
			int key;
			char keychar;
			switch(i % 5)
			{
			case 2:
				key = 29;
				break;

			case 1:
				key = 31;
				break;

			default:
				key = 76;
				break;

			case 3:
				key = 113;
				break;

			case 0:
				key = 121;
				break;
			}
			keychar = decodeChar[i];
			decodeChar[i] = (char)(keychar ^ key);
		}

		return (new String(decodeChar)).intern();
	}

	/**
	 * Applies one extra XOR with 76 only when the input has exactly one char.
	 */
	private static char[] prepare(String encryptString)
	{
		char[] charArray = encryptString.toCharArray();
		if(charArray.length == 1)
		{
			char c = charArray[0];
			char key = 76;
			charArray[0] = (char)(c ^ key);
		}
		return charArray;
	}

	
}
