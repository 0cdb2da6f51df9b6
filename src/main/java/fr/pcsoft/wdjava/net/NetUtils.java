/*
 * Static network helpers: pulling selected parts out of a URL with a regular expression, resolving
 * host names and addresses through InetAddress, splitting a query string into a map, encoding a
 * host and port pair, and reading one system property. The string constants are built once at
 * class initialization by passing a value through toChars and then decode. The flags below are
 * bits that can be combined to pick which URL parts extractUrlParts returns. Lookup failures come
 * back as an empty string or a fallback constant instead of an exception.
 */
package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetUtils
{
	/**
	 * Each flag doubles the one before it (1, 2, 4 … 512), so flags can be OR-ed together; for
	 * example FLAG_SEGMENT_1 | FLAG_SEGMENT_4 = 5 asks for two parts.
	 */
	public static final int FLAG_SEGMENT_1	 									= 1;
	public static final int FLAG_SEGMENT_2 										= FLAG_SEGMENT_1  << 1;
	public static final int FLAG_SEGMENT_4 										= FLAG_SEGMENT_2  << 1;
	public static final int FLAG_SEGMENT_8 										= FLAG_SEGMENT_4  << 1;
	public static final int FLAG_SEGMENT_16 									= FLAG_SEGMENT_8  << 1;
	public static final int FLAG_SEGMENT_32 									= FLAG_SEGMENT_16 << 1;
	public static final int FLAG_SEGMENT_64 									= FLAG_SEGMENT_32 << 1;
	public static final int FLAG_SEGMENT_128									= FLAG_SEGMENT_64 << 1;
	public static final int FLAG_SEGMENT_256									= FLAG_SEGMENT_128 << 1;
	public static final int FLAG_SEGMENT_512									= FLAG_SEGMENT_256 << 1;
	
	/**
	 * Every constant is decoded once, when the class loads; decode rewrites the array that toChars
	 * returns and interns the result.
	 */
	public static final String ROOT_PREFIX										= decode( toChars( "" ) );
	public static final String DEFAULT_SEPARATOR								= decode( toChars( "" ) );
	
	private static final String LOCALHOST 										= decode( toChars( "" ) );
	private static final String STR_REXP_URL_PARTS 								= decode( toChars( "" ) );
	private static final String STR_ENCODING_NAME 								= decode( toChars( "" ) );
	private static final String STR_REXP_FORMAT_NUM_TEL_AVEC_NUM_PORT 			= decode( toChars( "" ) );
	private static final String STR_SYSTEM_PROPERTY_ID			 				= decode( toChars( "" ) );
	
	/*+[ Methodes privees ]+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	
	// Décodage des chaînes constantes
	private static String decode( char[] pChars )
	{
		// Each char is XOR-ed with a key chosen by its position modulo 5 (98, 3, 115, 85, 67), so
		// positions 0 and 5 share a key; interning makes equal results share one instance.
		int length = pChars.length;
		for( int i = 0; length > i; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0: key = 98; break;
				case 1: key = 3; break;
				case 2: key = 115; break;
				case 3: key = 85; break;
				default: key = 67;
			}
			pChars[i] = (char)( pChars[i] ^ key );
		}
		return new String( pChars ).intern();
	}
	
	private static char[] toChars( String pValue )
	{
		char[] chars = pValue.toCharArray();
		// A one-character value gets an extra XOR with 0x43 before decode applies its position-0
		// key; longer values pass through unchanged.
		if( chars.length == 1 )
		{
			chars[0] ^= 0x43;
		}
		return chars;
	}
	
	/*+[ Methodes publiques ]+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	
	public static final String extractUrlParts( String pUrl , int pPartsToExtract )
	{
		StringBuilder sbParts = new StringBuilder();
		// The pattern is compiled on every call, and matches() requires the whole URL to match; if
		// it does not, the method returns an empty string.
		Pattern p = Pattern.compile( STR_REXP_URL_PARTS );
		Matcher m = p.matcher( pUrl );
		
		// Flags are tested in ascending order, so selected groups are always appended in the fixed
		// order 2, 4, 5, 6, 8, 10, 12, 13, 16, 18, with no separator; flags 3 give group 2
		// followed by group 4.
		if( m.matches() )
		{
			String mParsedUrl;
			
			if( ( pPartsToExtract & FLAG_SEGMENT_1 ) > 0 )
			{
				mParsedUrl = m.group( 2 );
				// A group is appended only when StringUtils.isEmpty does not reject it.
				if( !StringUtils.isEmpty( mParsedUrl ) )
				{
					sbParts.append( mParsedUrl );
				}
			}

			if( ( pPartsToExtract & FLAG_SEGMENT_2 ) > 0 )
			{
				mParsedUrl = m.group( 4 );
				if( !StringUtils.isEmpty( mParsedUrl ) )
				{
					sbParts.append( mParsedUrl );
				}
			}

			if( ( pPartsToExtract & FLAG_SEGMENT_4 ) > 0 )
			{
				mParsedUrl = m.group( 5 );
				if( !StringUtils.isEmpty( mParsedUrl ) )
				{
					sbParts.append( mParsedUrl );
				}
			}
			
			if( ( pPartsToExtract & FLAG_SEGMENT_8	) > 0 )
			{
				mParsedUrl = m.group( 6  );
				if( !StringUtils.isEmpty( mParsedUrl ) )
				{
					sbParts.append( mParsedUrl );
				}
			}
			
			if( ( pPartsToExtract & FLAG_SEGMENT_16 ) > 0 )
			{
				mParsedUrl = m.group( 8  );
				if( !StringUtils.isEmpty( mParsedUrl ) )
				{
					sbParts.append( mParsedUrl );
				}
			}
			
			if( ( pPartsToExtract & FLAG_SEGMENT_32 ) > 0 )
			{
				mParsedUrl = m.group( 10 );
				if( !StringUtils.isEmpty( mParsedUrl ) )
				{
					sbParts.append( mParsedUrl );
				}
			}
			
			if( ( pPartsToExtract & FLAG_SEGMENT_64 ) > 0 )
			{
				mParsedUrl = m.group( 12 );
				if( !StringUtils.isEmpty( mParsedUrl ) )
				{
					sbParts.append( mParsedUrl );
				}
			}
			
			if( ( pPartsToExtract & FLAG_SEGMENT_128 ) > 0 )
			{
				mParsedUrl = m.group( 13 );
				if( !StringUtils.isEmpty( mParsedUrl ) )
				{
					sbParts.append( mParsedUrl );
				}
			}
			
			if( ( pPartsToExtract & FLAG_SEGMENT_256 ) > 0 )
			{
				mParsedUrl = m.group( 16  );
				
				if( !StringUtils.isEmpty( mParsedUrl ) )
				{
					sbParts.append( mParsedUrl );
				}
			}
			
			if( ( pPartsToExtract & FLAG_SEGMENT_512 ) > 0 )
			{
				mParsedUrl = m.group( 18 );
				
				if( !StringUtils.isEmpty( mParsedUrl ) )
				{
					sbParts.append( mParsedUrl );
				}
			}
		}
		
		return sbParts.toString();
	}
	
	/**
	 * A null or empty address first resolves the local host name; the result is the textual
	 * address at position pIndice among all resolved addresses.
	 */
	public static final String getAddressAt( String pAddress , int pIndice )
	{
		String mAddress = "";
		
		try
		{
		    InetAddress mInetAddresses[] = InetAddress.getAllByName( pAddress == null || pAddress.equals("") ? InetAddress.getLocalHost().getHostName() : pAddress );
		    
		    // An index outside the resolved list returns an empty string; for a host with two
		    // addresses, index 2 gives an empty string.
		    if( pIndice >= 0 && pIndice < mInetAddresses.length )
		    {
		        mAddress = mInetAddresses[ pIndice ].getHostAddress();
		    }
		}
		catch (UnknownHostException e)
		{
		    // hôte inconnu : adresse vide
		}
		
		return mAddress;
	}
	
	public static final void parseQuery( String pQueryString , Map<String, String> pQueryParams )
	{
		// An empty query leaves the map untouched.
		if( StringUtils.isEmpty( pQueryString ) )
		{
			return ;
		}

		for( String s : StringUtils.split( pQueryString , "" ) )
		{
			String key = s;
			String value = null;
			int iSepPos = s.indexOf( '=' );
			// A piece is split at its first '=' only when that '=' is neither first nor last;
			// "a=1" stores a→1, while "a=" and "=1" are stored whole as keys mapped to null.
			if( iSepPos > 0 && iSepPos != s.length() - 1 )
			{
				key = s.substring(0, iSepPos);
				value = s.substring( iSepPos + 1 );
			}
			// Map.put means a repeated key keeps the value of its last occurrence.
			pQueryParams.put(key, value );
		}
	}

	public static final String encodeHostPort( String pUrl , String pPort )
	{
		// Builds "url:port" with null parts replaced by empty strings, runs it through
		// DataConverter.encodeString, then StringUtils.encode, then encodeString again, and
		// prefixes the result with a constant.
		return STR_REXP_FORMAT_NUM_TEL_AVEC_NUM_PORT + DataConverter.encodeString( StringUtils.encode( DataConverter.encodeString( new StringBuffer().append( pUrl == null ? "" : pUrl ).append(':').append( pPort == null ? "" : pPort ).toString() , STR_ENCODING_NAME ) ) , STR_ENCODING_NAME );
	}
	
	public static final String resolveHostName( String pHostIp )
	{
		String res = "";
		
		try
		{
			// A null or empty argument resolves the local host; otherwise the name or IP is looked
			// up.
			InetAddress inetAddress = pHostIp == null || pHostIp.equals( "" ) ? InetAddress.getLocalHost() : InetAddress.getByName( pHostIp );
			if( inetAddress != null )
			{
				res = inetAddress.getHostName();
			}
		}
		catch ( UnknownHostException e )
		{
			// nom indisponible : résultat vide
		}
		catch ( SecurityException e )
		{
			// nom indisponible : résultat vide
		}
		
		return res;
	}
	
	public static final String getSystemPropertyValue()
	{
		String value;
		try
		{
			// System.getProperty returns null when the property is absent; only an exception turns
			// the result into an empty string.
			value = System.getProperty( STR_SYSTEM_PROPERTY_ID );
		}
		catch (Exception e)
		{
			value = "";
		}

		return value;
	}
	
	public static final String getLocalIpAddress()
	{
		String mAddress;

		try
		{
			// If the local host cannot be resolved, the LOCALHOST constant is returned instead.
			mAddress = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e)
		{
			mAddress = LOCALHOST;
		}
		
		return mAddress;
	}
}
