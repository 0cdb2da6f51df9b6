/*
 * Implements the MD4 digest as a MessageDigest. Input collects in a 64-byte buffer. Each full
 * block is read as 16 little-endian words and mixed into the four-word state by three rounds of 16
 * steps. engineDigest pads the input, appends the bit length, outputs the state and resets, so one
 * instance can be reused. clone copies the running state so that a partial hash can be continued
 * separately.
 */
package fr.pcsoft.wdjava.crypto;

import java.security.MessageDigest;

public class MD4Digest extends MessageDigest implements Cloneable
{
	/**
	 * Built with this file's own key cycle, and passed to MessageDigest as the algorithm name.
	 */
	private static final String ALGORITHM_NAME = decryptChars( toDecodeChars( "" ) );
	private static final int BLOCK_SIZE = 64;

	private int[] state = new int[4]; // state (ABCD)
	private byte[] buffer = new byte[BLOCK_SIZE]; // intermediate buffer
	private int[] words = new int[16];
	/**
	 * byteCount % 64 gives the position in buffer where the next byte goes.
	 */
	private long byteCount; // number of bytes so far

	public MD4Digest()
	{
		super( ALGORITHM_NAME );
		engineReset();
	}

	/**
	 * Chooses bits of c or d according to b, adds the word, then rotates left; with shift 3 this
	 * is (s<<3)|(s>>>29).
	 */
	private int roundF( int a, int b, int c, int d, int word, int shift )
	{
		int s = a + ((b & c) | (~b & d)) + word;
		return (s >>> (32 - shift)) | (s << shift);
	}

	/**
	 * Uses the majority of b, c and d, plus a fixed constant.
	 */
	private int roundG( int a, int b, int c, int d, int word, int shift )
	{
		int s = a + ((b & (c | d)) | (c & d)) + word + 0x5a827999;
		return (s >>> (32 - shift)) | (s << shift);
	}

	/**
	 * Uses the XOR parity of b, c and d, plus a different constant.
	 */
	private int roundH( int a, int b, int c, int d, int word, int shift )
	{
		int s = a + (b ^ c ^ d) + word + 0x6ed9eba1;
		return (s >>> (32 - shift)) | (s << shift);
	}

	/**
	 * Reads 64 bytes starting at pDeb, so the caller must make sure pDeb+64 is no greater than
	 * pMem.length. Bytes 01 02 03 04 give the word 0x04030201.
	 */
	private void processBlock( byte[] pMem, int pDeb )
	{
		// copy block into 16 ints
		for( int i = 0; i < 16; ++i )
		{
			try
			{
				words[ i ] = (pMem[ pDeb++ ] & 0xff) | (pMem[ pDeb++ ] & 0xff) << 8 | (pMem[ pDeb++ ] & 0xff) << 16
						| (pMem[ pDeb++ ] & 0xff) << 24;
			}
			catch( ArrayIndexOutOfBoundsException e )
			{
				throw e;
			}
		}

		// load 4 intermediate values
		int A = state[ 0 ];
		int B = state[ 1 ];
		int C = state[ 2 ];
		int D = state[ 3 ];

		// rounds
		/* Round 1 */
		A = roundF( A, B, C, D, words[ 0 ], 3 );
		D = roundF( D, A, B, C, words[ 1 ], 7 );
		C = roundF( C, D, A, B, words[ 2 ], 11 );
		B = roundF( B, C, D, A, words[ 3 ], 19 );

		A = roundF( A, B, C, D, words[ 4 ], 3 );
		D = roundF( D, A, B, C, words[ 5 ], 7 );
		C = roundF( C, D, A, B, words[ 6 ], 11 );
		B = roundF( B, C, D, A, words[ 7 ], 19 );

		A = roundF( A, B, C, D, words[ 8 ], 3 );
		D = roundF( D, A, B, C, words[ 9 ], 7 );
		C = roundF( C, D, A, B, words[ 10 ], 11 );
		B = roundF( B, C, D, A, words[ 11 ], 19 );

		A = roundF( A, B, C, D, words[ 12 ], 3 );
		D = roundF( D, A, B, C, words[ 13 ], 7 );
		C = roundF( C, D, A, B, words[ 14 ], 11 );
		B = roundF( B, C, D, A, words[ 15 ], 19 );

		/* Round 2 */
		A = roundG( A, B, C, D, words[ 0 ], 3 );
		D = roundG( D, A, B, C, words[ 4 ], 5 );
		C = roundG( C, D, A, B, words[ 8 ], 9 );
		B = roundG( B, C, D, A, words[ 12 ], 13 );

		A = roundG( A, B, C, D, words[ 1 ], 3 );
		D = roundG( D, A, B, C, words[ 5 ], 5 );
		C = roundG( C, D, A, B, words[ 9 ], 9 );
		B = roundG( B, C, D, A, words[ 13 ], 13 );

		A = roundG( A, B, C, D, words[ 2 ], 3 );
		D = roundG( D, A, B, C, words[ 6 ], 5 );
		C = roundG( C, D, A, B, words[ 10 ], 9 );
		B = roundG( B, C, D, A, words[ 14 ], 13 );

		A = roundG( A, B, C, D, words[ 3 ], 3 );
		D = roundG( D, A, B, C, words[ 7 ], 5 );
		C = roundG( C, D, A, B, words[ 11 ], 9 );
		B = roundG( B, C, D, A, words[ 15 ], 13 );

		/* Round 3 */
		A = roundH( A, B, C, D, words[ 0 ], 3 );
		D = roundH( D, A, B, C, words[ 8 ], 9 );
		C = roundH( C, D, A, B, words[ 4 ], 11 );
		B = roundH( B, C, D, A, words[ 12 ], 15 );

		A = roundH( A, B, C, D, words[ 2 ], 3 );
		D = roundH( D, A, B, C, words[ 10 ], 9 );
		C = roundH( C, D, A, B, words[ 6 ], 11 );
		B = roundH( B, C, D, A, words[ 14 ], 15 );

		A = roundH( A, B, C, D, words[ 1 ], 3 );
		D = roundH( D, A, B, C, words[ 9 ], 9 );
		C = roundH( C, D, A, B, words[ 5 ], 11 );
		B = roundH( B, C, D, A, words[ 13 ], 15 );

		A = roundH( A, B, C, D, words[ 3 ], 3 );
		D = roundH( D, A, B, C, words[ 11 ], 9 );
		C = roundH( C, D, A, B, words[ 7 ], 11 );
		B = roundH( B, C, D, A, words[ 15 ], 15 );

		state[ 0 ] += A;
		state[ 1 ] += B;
		state[ 2 ] += C;
		state[ 3 ] += D;
	}

	@Override
	public void engineUpdate( byte pMem[],int pDeb,int pTaille )
	{
		try
		{
			// The sum is done in long so that a large pDeb+pTaille cannot wrap past the int range
			// and slip through the check.
			if( pDeb < 0 || pTaille < 0 || pDeb + (long)pTaille > pMem.length )
			{
				throw new ArrayIndexOutOfBoundsException();
			}
			// The offset is taken before byteCount grows.
			int _offset = (int)( byteCount % BLOCK_SIZE );

			byteCount += pTaille;

			// For example, with byteCount 60 and pTaille 10, the offset is 60. The first 4 bytes
			// fill the buffer, which is then processed. The loop does not run, because 67 is not
			// less than 10. The other 6 bytes go to offset 0, and 70 % 64 = 6 agrees.
			int _bytesToCopy = BLOCK_SIZE - _offset;

			int _i = 0;
			if( pTaille >= _bytesToCopy )
			{
				System.arraycopy( pMem, pDeb, buffer, _offset, _bytesToCopy );

				processBlock( buffer, 0 );

				// Whole blocks are processed straight from the caller's array, without copying.
				for( _i = _bytesToCopy; _i + BLOCK_SIZE - 1 < pTaille; _i += BLOCK_SIZE )
				{
					processBlock( pMem, _i + pDeb );
				}

				_offset = 0;
			}

			// A partial block waits in buffer until more input arrives.
			if( _i < pTaille )
			{
				System.arraycopy( pMem, _i + pDeb, buffer, _offset, pTaille - _i );
			}
		}
		catch( ArrayIndexOutOfBoundsException ex )
		{
			throw ex;
		}
	}

	@Override
	public void engineUpdate( byte pByte )
	{
		// The block is processed when this byte fills position 63.
		int _offset = (int)( byteCount % BLOCK_SIZE );
		byteCount++;
		try
		{
			buffer[ _offset ] = pByte;
			if( _offset == BLOCK_SIZE - 1 )
			{
				processBlock( buffer, 0 );
			}
		}
		catch( ArrayIndexOutOfBoundsException e )
		{
			throw e;
		}
	}

	@Override
	public byte[] engineDigest()
	{
		/* save number of bits */
		long _bitCount = byteCount * 8;

		/*
		 * add the pad bytes.
		 */
		int _padlen = (int)( byteCount % BLOCK_SIZE );

		// With byteCount 60, the pad is 60+8 bytes, for a total of 128. With byteCount 10, the pad
		// is 46+8 bytes, for a total of 64.
		_padlen = ( _padlen < 56 ) ? ( 56 - _padlen ) : ( (56 + BLOCK_SIZE) - _padlen );

		byte[] pad = new byte[ _padlen + 8 ];

		pad[ 0 ] = (byte)0x80;

		for( int i = 0; i < 8; i++ )
		{
			try
			{
				// The length is written low byte first.
				pad[ _padlen + i ] = (byte)( _bitCount >>> ( 8 * i ) );
			}
			catch( ArrayIndexOutOfBoundsException e )
			{
				throw e;
			}
		}

		// The input now ends on a 64-byte boundary, so every block has been processed.
		engineUpdate( pad,0,pad.length );

		byte[] _digest = new byte[ 16 ];

		for( int i = 0; i < 4; i++ )
		{
			for( int j = 0; j < 4; j++ )
			{
				try
				{
					// Each state word is written low byte first.
					_digest[ i * 4 + j ] = (byte)( state[ i ] >>> ( 8 * j ) );
				}
				catch( ArrayIndexOutOfBoundsException e )
				{
					throw e;
				}
			}
		}

		engineReset();

		return _digest;
	}

	@Override
	public void engineReset()
	{
		/*
		 * Initialize our state to the initial values.
		 */
		int i = 0;

		// These are the standard MD4 starting values.
		state[ i++ ] = 0x67452301;
		state[ i++ ] = 0xefcdab89;
		state[ i++ ] = 0x98badcfe;
		state[ i++ ] = 0x10325476;

		byteCount = 0;

		for( i = 0; i < BLOCK_SIZE; i++ )
		{
			try
			{
				buffer[ i ] = 0;
			}
			catch( ArrayIndexOutOfBoundsException e )
			{
				throw e;
			}
		}

	}

	@Override
	public Object clone()
	{
		return new MD4Digest( this );
	}

	/**
	 * Copy constructor. This will copy the state of the provided message digest.
	 */
	private MD4Digest( MD4Digest pAlgo )
	{
		// this() resets first, and the copies then overwrite it; cloning the arrays keeps the two
		// instances independent.
		this();

		state = pAlgo.state.clone();

		buffer = pAlgo.buffer.clone();

		byteCount = pAlgo.byteCount;
	}

	/**
	 * Uses the same scheme as CryptoHelper but with a different key cycle: 59, 10, 49, 83 and 121.
	 */
	private static String decryptChars( char[] t )
	{
		for( int i = 0,n = t.length; i < n; i++ )
		{
			t[ i ] = (char)( t[ i ] ^ ( (i %5 ) != 0 ? ( (i %5 ) != 1 ? ( (i %5 ) != 2 ? 
					( (i %5) != 3 ? 'y' : 83 ) : 49 ) : 10 ) : 59) );
		}
		return new String( t ).intern();
	}

	/**
	 * A one-character string is XORed with 121 first.
	 */
	private static char[] toDecodeChars( String s )
	{
		char[] ar = s.toCharArray();
		if( ar.length == 1 ) 
			ar[ 0 ] = (char)( ar[ 0 ] ^ 121 );
		return ar;
	}

}
