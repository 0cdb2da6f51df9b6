/*
 * No-op print handler: the constructor ignores its job and printer labels, reset and the start,
 * stop and cancel callbacks do nothing, and isActive always reports false. TAG is built once, when
 * the class loads, by passing the literal through prepareChars and then decodeString.
 */
package fr.pcsoft.wdjava.print;

/**
 * Moteur d'impression vide : toutes les opérations sont ignorées.
 */
public class NullPrintHandler
{
	@SuppressWarnings( "unused" )
	private static final String TAG = decodeString( prepareChars( "" ) ) ;
	@SuppressWarnings( "unused" )
	private String label = null;

	public NullPrintHandler( String sJobLabel, String sPrinterLabel )
	{
	}

	public final void reset()
	{
	}

	public final boolean isActive()
	{
		return false;
	}

	public void onStart()
	{
	}

	public void onStop()
	{
	}

	public void onCancel()
	{
	}

	/**
	 * Rewrites the array in place, XORing each char with one of five keys chosen by its index
	 * modulo 5, then returns the interned string.
	 */
	private static String decodeString( char[] chars )
	{
		char c;
		int i, iLen = chars.length;
		for( i = 0; iLen > i; i++ )
		{
			c = chars[i] ;
			switch( i % 5 )
			{
				case 0 :
					c ^= 107;
					break;
				case 1 :
					c ^= 39;
					break;
				case 2 :
					c ^= 46;
					break;
				case 3 :
					c ^= 56;
					break;
				default :
					c ^= 121;
			}
			chars[i] = c;
		}
		return new String( chars ).intern();
	}

	private static char[] prepareChars( String s )
	{
		char[] c = s.toCharArray();
		// A one-char input gets an extra XOR here before decodeString applies its own key to index
		// 0.
		if( c.length == 1 )
			c[0] ^= 'y';
		return c;
	}
}
