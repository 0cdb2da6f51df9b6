/*
 * Computes a hash or HMAC of a byte buffer, selected by a numeric mode. When native code is
 * enabled, every call is passed to WDJNIHelper.callNative. Otherwise the mode is mapped to an
 * algorithm name taken from TAB_FLS, and a HashAlgorithm is kept per thread in a ThreadLocal so
 * that it can be reused. Two of the modes hash their own result a second time, and every failure
 * is reported as a CryptoException.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.context.EditorOptions;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class CryptoHelper
{
	/**
	 * Each entry is built at class load by toDecodeChars and then decryptChars. The positions are
	 * fixed by the code that reads them: the switch in computeDigest picks names by index, entry 0
	 * is the message for an unsupported mode, and entry 12 is read as a system property key.
	 * Reordering the entries changes which algorithm a mode selects.
	 */
	private static final String[] TAB_FLS = new String[]{
		// 0
		decryptChars( toDecodeChars( "" ) ),
		// 1
		decryptChars( toDecodeChars( "" ) ),
		// 2
		decryptChars( toDecodeChars( "" ) ),
		// 3
		decryptChars( toDecodeChars( "" ) ),
		// 4
		decryptChars( toDecodeChars( "" ) ),
		// 5
		decryptChars( toDecodeChars( "" ) ),
		// 6
		decryptChars( toDecodeChars( "" ) ),
		// 7
		decryptChars( toDecodeChars( "" ) ),
		// 8
		decryptChars( toDecodeChars( "" ) ),
		// 9
		decryptChars( toDecodeChars( "" ) ),
		// 10
		decryptChars( toDecodeChars( "" ) ),
		// 11
		decryptChars( toDecodeChars( "" ) ),
		// 12
		decryptChars( toDecodeChars( "" ) ),
		// 13
		decryptChars( toDecodeChars( "" ) ) };

	/**
	 * Holds the last HashAlgorithm used on each thread, so repeated calls on one thread with the
	 * same algorithm reuse one object; it is created on the first call that takes the Java path.
	 */
	private static ThreadLocal<HashAlgorithm> tlAlgo = null;

	/**
	 * Set once at class load, and read by every computeDigest call to choose between the native
	 * path and the Java path.
	 */
	private static boolean bEnabledNativeCode;
	static
	{
		bEnabledNativeCode = DeviceUtils.getPlatform() == Platform.ANDROID && WDJNIHelper.isLibraryLoaded();

		// In mode 25, when not running on a device, the Java path is forced even if the native
		// library is loaded.
		if( EditorOptions.getMode() == 25 && !AppManager.getInstance().isRunningOnDevice() )
		{
			bEnabledNativeCode = false;
		}
	}

	/**
	 * Computes the hash of the buffer with the given mode, using the native
	 * implementation when it is available.
	 * 
	 * @param pKey buffer to hash
	 * @param pModeCalcul hash mode
	 * @param pCleHMAC HMAC key, or null
	 * @return the hash
	 * @throws CryptoException if the mode is not supported or the key is invalid
	 */
	public static byte[] computeDigest(byte[] pKey,int pModeCalcul,WDObjet pCleHMAC) throws CryptoException, WDJNIException
	{
		if( bEnabledNativeCode )
		{
			byte[] _key4hmac = null;
			if( pCleHMAC != null )
			{
				// A text key (not binary) with a mode in 128..137 goes to native code as bytes;
				// any other key goes as its binary data, and a null key is passed as null.
				if( !pCleHMAC.isMemoBinaire() && pModeCalcul >= 128 && pModeCalcul <= 137 )
				{
					// mot de passe à encoder en ISO-8859-1
					final byte[] _data = DataConverter.encodeString( pCleHMAC.getString(), StandardCharsets.ISO_8859_1.name() );
					return WDJNIHelper.callNative( 10, 229, pModeCalcul, pKey, _data );
				}
				_key4hmac = pCleHMAC.getDonneeBinaire();
			}
			return WDJNIHelper.callNative( 10, 229, pModeCalcul, pKey, _key4hmac );
		}
		else
		{
			// On the Java path the key is always read as binary data, whatever the mode.
			byte[] _key4hmac = null;
			if( pCleHMAC != null )
			{
				_key4hmac = pCleHMAC.getDonneeBinaire();
			}
			HashAlgorithm _hash = null;
			String _algoName = null;
			boolean _bIsHMAC = false;
			boolean _composition2Hash = false;
			// Modes 0, 1 and 16–20 are plain digests, and 256 and 272–276 are HMACs. Modes 20 and
			// 276 also hash the first result again. Any other mode throws with entry 0.
			switch ( pModeCalcul )
			{
				case 0:
				{
					_algoName = TAB_FLS[ 13 ];
				}
				break;
				case 1:
				{
					_algoName = TAB_FLS[ 4 ];
				}
				break;
				case 16:
				{
					_algoName = TAB_FLS[ 3 ];
				}
				break;
				case 17:
				{
					_algoName = TAB_FLS[ 2 ];
				}
				break;
				case 18:
				{
					_algoName = TAB_FLS[ 7 ];
				}
				break;
				case 19:
				{
					_algoName = TAB_FLS[ 10 ];
				}
				break;
				case 20:
				{
					// two hash chain => first hash then rehash !!!
					_algoName = TAB_FLS[ 2 ];
					_composition2Hash = true;
				}
				break;
				case 256:
				{
					_algoName = TAB_FLS[ 1 ];
					_bIsHMAC = true;
				}
				break;
				case 272:
				{
					_algoName = TAB_FLS[ 9 ];
					_bIsHMAC = true;
				}
				break;
				case 273:
				{
					_algoName = TAB_FLS[ 5 ];
					_bIsHMAC = true;
				}
				break;
				case 274:
				{
					_algoName = TAB_FLS[ 6 ];
					_bIsHMAC = true;
				}
				break;
				case 275:
				{
					_algoName = TAB_FLS[ 11 ];
					_bIsHMAC = true;
				}
				break;
				case 276:
				{
					// two hash chain => first hash then rehash !!!
					_algoName = TAB_FLS[ 5 ];
					_bIsHMAC = true;
					_composition2Hash = true;
				}
				break;
				default:
				{
					throw new CryptoException( MessageFormatter.format( CryptoHelper.TAB_FLS[ 0 ] ) );
				}
			}

			if( tlAlgo == null )
			{
				tlAlgo = new ThreadLocal<>();
			}
			HashAlgorithm _oldHash = tlAlgo.get();

			if( _bIsHMAC )
			{
				try
				{
					// A cached object is reused only when it is an HmacAlgorithm with the same
					// algorithm name, and its key is reset so that this call's key is the one
					// used.
					if( _oldHash == null || !(_oldHash instanceof HmacAlgorithm) || !_oldHash.getAlgorithm().equals( _algoName ) )
					{
						_hash = new HmacAlgorithm( _algoName, _key4hmac );
					}
					else
					{
						((HmacAlgorithm)_oldHash).setKey( _key4hmac );
						_hash = _oldHash;
					}
				}
				catch( InvalidKeyException e )
				{
					throw new CryptoException( e.getMessage() );
				}
				catch( NoSuchAlgorithmException ex )
				{
					// A missing algorithm is reported with entry 8, formatted with the value of
					// the system property named by entry 12.
					throw new CryptoException( MessageFormatter.format( CryptoHelper.TAB_FLS[ 8 ],
							System.getProperty( CryptoHelper.TAB_FLS[ 12 ] ) ) );
				}
			}
			else
			{
				// A plain digest reuses the cached object only when it is a DigestAlgorithm with
				// the same name.
				if( _oldHash == null || !(_oldHash instanceof DigestAlgorithm) || !_oldHash.getAlgorithm().equals( _algoName ) )
				{
					try
					{
						_hash = new DigestAlgorithm( _algoName );
					}
					catch( NoSuchAlgorithmException e )
					{
						throw new CryptoException( MessageFormatter.format( CryptoHelper.TAB_FLS[ 0 ]) );
					}
				}
				else
				{
					_hash = _oldHash;
				}
			}
			// The ThreadLocal is written only when a new object was built.
			if( _oldHash != _hash )
			{
				tlAlgo.set( _hash );
			}
			byte[] _result = _hash.hash( pKey );
			// For example, mode 20 returns H(H(pKey)), so the output has one digest's length; mode
			// 276 applies the HMAC with the same key to the first result.
			if( _composition2Hash )
			{
				_result = _hash.hash( _result );
			}
			return _result;
		}
	}

	/**
	 * XORs each char in place with a key chosen by its position mod 5: positions 0 to 4 use 67,
	 * 90, 14, 18 and 42, so position 7 uses 14. The result is interned.
	 */
	private static String decryptChars( char[] t )
	{
		for( int i = 0,n = t.length; i < n; i++ )
		{
			t[ i ] = (char)( t[ i ] ^ ( (i %5 ) != 0 ? ( (i %5 ) != 1 ? ( (i %5 ) != 2 ? 
					( (i %5) != 3 ? '*' : 18 ) : 14 ) : 90 ) : 67) );
		}
		return new String( t ).intern();
	}

	/**
	 * A one-character string is also XORed with 42 before decryptChars; longer strings are only
	 * copied into a char array.
	 */
	private static char[] toDecodeChars( String s )
	{
		char[] ar = s.toCharArray();
		if( ar.length == 1 ) 
			ar[ 0 ] = (char)( ar[ 0 ] ^ 42 );
		return ar;
	}

}
