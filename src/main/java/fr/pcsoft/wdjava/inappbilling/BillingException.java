package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

/**
 * Exception InApp Billing
 */
public class BillingException extends ExecutionListener
{

	//region <Const>

	public final static int ERROR_CODE_7			= 690022;

	public final static int ERROR_CODE_8			= 690023;

	public final static int ERROR_CODE_6			= 690021;

	public final static int ERROR_CODE_10			= 690025;

	public final static int ERROR_CODE_1			= 690016;

	public final static int ERROR_CODE_5			= 690020;

	public final static int ERROR_CODE_4			= 690019;

	public final static int ERROR_CODE_3			= 690018;

	public final static int ERROR_CODE_2			= 690017;

	public final static int ERROR_CODE_9			= 690024;

	//endregion





	//region <Strings>
	



	@SuppressWarnings("UnusedAssignment")
	private static final String[] encodedStrings = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
	};

	//endregion





	//region <StaticFactory>
	
	/**
	 * @param pErreurCode Erreur code
	 * @return Message associé au code
	 */
	private static final String describeCode( int pErreurCode )
	{
		String lString;
		switch(pErreurCode)
		{
			case ERROR_CODE_2 :
				lString = MessageFormatter.getErrorText(encodedStrings[5]);
				break;

			case ERROR_CODE_3 :
				lString = MessageFormatter.getErrorText(encodedStrings[7]);
				break;

			case ERROR_CODE_4 :
				lString = MessageFormatter.getErrorText(encodedStrings[1]);
				break;

			case ERROR_CODE_5 :
				lString = MessageFormatter.getErrorText(encodedStrings[3]);
				break;

			case ERROR_CODE_6 :
				lString = MessageFormatter.getErrorText(encodedStrings[0]);
				break;

			case ERROR_CODE_7 :
				lString = MessageFormatter.getErrorText(encodedStrings[6]);
				break;

			case ERROR_CODE_8 :
			case ERROR_CODE_9 :
				lString = MessageFormatter.getErrorText(encodedStrings[4]);
				break;

			case ERROR_CODE_10 :
				lString = MessageFormatter.getErrorText(encodedStrings[2]);
				break;

			default :
				lString = MessageFormatter.getErrorText(encodedStrings[8]);
				break;
		}
		return lString;
	}

	//endregion




	//region <Attributs>

	/**
	 * Erreur code
	 */
	private int code = 0;

	//endregion




	//region <Constructeurs>
	/**
	 * InApp Billing RuntimeException
	 * @param pMessage message
	 */
	public BillingException( String pMessage )
	{
		super(pMessage);
	}

	/**
	 * InApp Billing RuntimeException
	 * @param pMessage message
	 * @param pSuite détails
	 */
	public BillingException( String pMessage, String pSuite )
	{
		super(pMessage, pSuite);
	}
	
	/**
	 * InApp Billing RuntimeException
	 * @param pMessage message
	 * @param pCode code erreur
	 */
	public BillingException( String pMessage, int pCode )
	{
		super(pMessage + "\n" + describeCode(pCode));
		code = pCode;
	}
	//endregion




	//region <Getter>
	
	/**
	 * @return le code associé à l'erreur
	 */
	@Override
	public int getCode()
	{
		return code;
	}
	//endregion




	//region <Decode>

	// Déchiffrement des chaînes constantes
	private static String decode( char[] pChars )
	{
		int length = pChars.length;
		for( int i = 0; length > i; i++ )
		{
			char c = pChars[i];
			int key = i % 5;
			pChars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 56 : 60 : 67 : 107 : 17));
		}
		return new String(pChars).intern();
	}

	private static char[] toChars( String pString )
	{
		char[] chars = pString.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] ^= 0x38;
		}
		return chars;
	}

	//endregion

}
