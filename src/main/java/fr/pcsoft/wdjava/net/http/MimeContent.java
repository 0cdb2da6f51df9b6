package fr.pcsoft.wdjava.net.http;

/**
 * Classe de base d'une donnée d'une partie d'une requête au format "Multipart"
 */
abstract class MimeContent
    implements ContentSource
{

	/**
	 * Valeur associée à la donnée
     */
	private final String value;
	/**
	 * Type de la valeur associée à la donnée
     */
	private final String type;
	/**
	 * Sous-Type de la valeur associée à la donnée
     */
	private final String subtype;

	/**
	 * Constructeur permettant de créer une nouvelle donnée avec la valeur spécifiée
	 * @param _value Valeur associée à la donnée
     */
	public MimeContent(String _value)
	{
		if (_value == null)
		{
			throw new IllegalArgumentException(s);
		}
		value = _value;
		int i = _value.indexOf('/');
		if (i != -1)
		{
			try
			{
				type = _value.substring(0, i);
				subtype = _value.substring(i + 1);
			}
			catch (IllegalArgumentException illegalargumentexception)
			{
				throw illegalargumentexception;
			}
		}
		else
		{
			type = _value;
			subtype = null;
		}
	}

	@Override
	public String getSubtype()
	{
		return ( subtype );
	}

	@Override
	public String getValue()
	{
		return ( value );
	}

	@Override
	public String getType()
	{
		return ( type );
	}

	private static final String s = decrypt(toKeyChars(""));

	private static String decrypt(char chs[])
	{
		for( int i = 0, l = chs.length; l > i; i++ )
		{
			char ch = chs[ i ];
			int j;
			switch( i % 5 )
			{
				default: j = 50; break;
				case 0: j = 37; break;
				case 1: j = 23; break;
				case 2: j = 61; break;
				case 3: j = 111; break;
			}
			chs[ i ] = (char)( ch ^ j );
		}
		return new String( chs ).intern();
	}

	private static char[] toKeyChars(String s)
	{
		char chars[] = s.toCharArray();
		if( chars.length == 1 )
		{
			chars[ 0 ] ^= 50;
		}
		return chars;
	}
}
