package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.Callback;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.file.BomInputStream;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.SizedEntry;
import fr.pcsoft.wdjava.file.TextEncoding;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Convenience class to deal with streams
 *
 */
public class StreamUtils {

	public static final long skipToPattern(InputStream inputStream, byte[] patternString,long skipCount ) throws IOException {

    	long t_skipCount = skipCount;
    	if( skipCount > 0)
    	{
    		try {
				t_skipCount = inputStream.skip( skipCount );
				// si la valeur n'est pas atteinte
				if( t_skipCount < skipCount)
						return -1;
			} catch( final IOException t_ioException) {
					throw t_ioException;
			}
    	}
        int patternLen = patternString.length;
        int[] patternTable = new int[ patternLen + 1];
        int i, j;
        // start with imaginary character -1
    	// compute deplacements amount
    	patternTable[0] = -1;
    	i = 0;
    	j = -1;
    	for(; i < patternString.length; )
    	{
    		for(; j >= 0; j = patternTable[j])
    			if( patternString[i] == patternString[j])
    				break;
    		i++;
    		j++;
    		patternTable[i] = j;
    	}
    	// make match
    	// on commence a j=0
    	int d;
    	// l'offset retourné compte aussi les octets sautés
    	long t_offset = skipCount;
    	// on utilise un readbyte pour detecter plus rapidement
    	// la presence d'une chaine de caractere
    	j = 0;
        while( (d = inputStream.read()) != -1 )
    	{
        	t_offset++;
    		// recherche de la lettre
    		while( j >= 0)
    		{
				if( (byte) d == patternString[j] )
					break;
    			// on deplace le reculement d'indice de lettre
    			j = patternTable[j];
    		}
    		j++;
        	// at the end of data pattern matches
    		if(j == patternString.length)
    		{
    			// pattern found
    			return (t_offset - patternString.length);
    		}
    	}
        return -1;
	}


    /**
     * Copy Stream to File
     */
	public static final void copyToFile(InputStream p_input, File f_output) throws IOException
	{
		BufferedOutputStream t_os = null;
		try{
			// byte array
			t_os = new BufferedOutputStream( new FileOutputStream( f_output ) );
			int t_sizeRead;
			byte[] t_buffer = new byte[ 0xFFC ];
			while( (t_sizeRead = p_input.read( t_buffer  )) >= 0 )
				try{
					t_os.write( t_buffer, 0, t_sizeRead );
				}catch( final IOException t_ioException) {
					throw t_ioException;
				}
			t_os.flush();
		}catch( final IOException t_ioException) {
			throw t_ioException;
		}finally{
			closeQuietly( p_input );
			closeQuietly( t_os );
		}
	}

    /**
     * Ouverture d'un flux pour lecture à partir d'un object file ou d'un nom de fichier
     *
     * Utilisation d'une cache, si le nom du fichier est aussi dans la cache<br>
     *
     * @param p_file un object File ou un string qui est le nom d'un fichier
     * @param p_checkBom il faut verifier la presence d'un BOM et pouvoir connaitre son type
     * @return un stream
     * @throws SizedEntry levé si le fichier n'est pas trouvé ou ne peut être lu
     */
    @SuppressWarnings("resource")
    public static final InputStream openInput( Object p_file, Callback<TextEncoding> p_checkBom ) throws SizedEntry
    {
    	InputStream t_inputStream = null;
    	File t_file = null;
    	String t_stringFile=null;
    	try{
	    	if( p_file instanceof File)
	    	{
	    		t_file = (File)p_file;
	    		t_stringFile = t_file.getPath();
	    	}
	    	else
	    	{
	    		t_stringFile = p_file.toString();
	        	// look at the cache first
	        	t_inputStream = ResourceCache.openFileStream(t_stringFile);
	        	if( t_inputStream == null )
        			t_file = FileManager.getFile(t_stringFile);
	    	}
        	// use file
        	if( t_file != null )
        	{
        		// on teste l'existance du fichier si l'entrée est une file
        		if( t_file.exists() == false )
        			throw new SizedEntry( MessageFormatter.getFormattedString(strings[4], t_file.toString() ), MessageFormatter.getFormattedString(strings[1], new String[0]));
        		final long t_size = t_file.length();
        		if( t_size > Integer.MAX_VALUE )
        			throw new SizedEntry( strings[2] );
        		else
        			t_inputStream = new BufferedInputStream( new FileInputStream( t_file ), (int) Math.min( 8 * 1024L, Math.max( 1, t_size ) ) );
        	}
	    	if( p_checkBom != null )
	    	{
                t_inputStream = new BomInputStream( t_inputStream );
                ((BomInputStream)t_inputStream).skipBom();
                TextEncoding te = ((BomInputStream)t_inputStream).getBom();
                p_checkBom.call( te );
	    	}
            return t_inputStream;
       }catch( final IOException t_ioex) {
    	   throw new SizedEntry( MessageFormatter.getFormattedString(strings[3], t_stringFile), t_ioex.getMessage());
       }
    }

    /**
     * Stream Converter to String
     * @param p_inputStream inputstream
     * @param p_charset charset used by input stream
     * @return stream as string
     * @throws IOException if there is an error
     */
    public static String readString( InputStream p_inputStream, Charset p_charset) throws IOException
    {
    	return readAllLines( p_inputStream, null, p_charset );
    }

    /**
     * Read all lines from the inputStream and join them by the separator
     * @param p_inputStream inputstream
     * @param p_separator string to put between
     * @param p_charset charset used by input stream
     * @return joined lines
     * @throws IOException if there is an error
     */
    public static String readAllLines( InputStream p_inputStream, String p_separator, Charset p_charset ) throws IOException
    {
    	StringBuilder t_stringBuilder = new StringBuilder();

		BufferedReader t_br = null;
		if( p_inputStream != null )
		{
			int t_countLine = 0;
			String t_line;
			try{
				t_br = new BufferedReader( p_charset != null ? new InputStreamReader( p_inputStream, p_charset) : new InputStreamReader( p_inputStream ) );
				while( (t_line = t_br.readLine()) != null )
				{
					// si un seperateur est demander, on le met au dessus
					if( t_countLine > 0 && p_separator != null)
						t_stringBuilder.append( p_separator );
					t_stringBuilder.append( t_line );
					t_countLine++;
				}
			}finally{
				closeQuietly(t_br);
			}
		}
    	return t_stringBuilder.toString();
    }

    /**
     * write stream to byte array
     * @param p_inputStream input stream
     * @return byte arrays
     * @throws IOException if there is an error reading streams
     */
	@SuppressWarnings("resource")
	public static final byte[] readAllBytes( InputStream p_inputStream ) throws IOException
	{
		ByteArrayOutputStream p_os;
		try{
			// byte array
			p_os = new ByteArrayOutputStream( p_inputStream.available() );
			int t_sizeRead;
			byte[] t_buffer = new byte[ 0xFFC ];
			while( (t_sizeRead = p_inputStream.read( t_buffer  )) >= 0 )
				p_os.write( t_buffer, 0, t_sizeRead );
		}catch( final IOException t_ioException) {
			throw t_ioException;
		}finally{
			closeQuietly( p_inputStream );
		}
		return p_os.toByteArray();
	}

	public static final void close( Closeable p_c )
	{
		closeQuietly( p_c );
	}

    /**
     * Unconditionnaly close a stream. No error throw on 'close'
     * @param p_c stream to close
     */
	public static final void closeQuietly( Closeable p_c )
	{
		if( p_c != null )
			try {
				p_c.close();
			} catch( final IOException t_ioException) {
				 DebugAssertLog.logError(strings[0], t_ioException);
			}
	}

    /**
     * tableau de chaine de caractères en clair statique
     */
    private static final String[] strings = { decrypt(toChars("")), // 0
    		decrypt(toChars("")),
    		decrypt(toChars("")),
    		decrypt(toChars("")),
    		decrypt(toChars("")), };


	private static String decrypt(char[] t_chars)
	{
		String t_result = null;
		final int t_length = t_chars.length;
		for(int t_index = 0 ; t_length > t_index ; t_index++)
		{
			final char t_char = t_chars[t_index];
			final char t_key;
			switch(t_index % 5)
			{
				case 0:
						t_key = 118;
						break;
				case 1:
						t_key = 19;
						break;
				case 2:
						t_key = 113;
						break;
				case 3:
						t_key = 27;
						break;
				case 4:
						t_key = 61;
						break;
				default:
						t_key = 61;
						break;
			}
		t_chars[t_index] = (char)(t_char ^ t_key);
		}
		t_result = new String(t_chars);
		return t_result.intern();
	}

	private static char[] toChars(String t_string)
	{
		char[] t_chars = t_string.toCharArray();
		if(t_chars.length == 1)
		{
			t_chars[0] = (char) (t_chars[0] ^ 61);
		}
		return t_chars;
	}


	/** Tout le contenu d'un flux. */
	public static final byte[] readBytes( InputStream p_inputStream ) throws IOException
	{
		return readAllBytes( p_inputStream );
	}

	public static final byte[] readAll( InputStream p_inputStream ) throws IOException
	{
		return readAllBytes( p_inputStream );
	}

	/** Texte d'un flux (encodage nommé, ou le jeu de caractères donné s'il est vide). */
	public static final String readText( InputStream p_inputStream, String p_encoding, Charset p_charset ) throws IOException
	{
		final Charset cs = ( p_encoding != null && !p_encoding.isEmpty() && Charset.isSupported( p_encoding ) ) ? Charset.forName( p_encoding ) : p_charset;
		return readString( p_inputStream, cs );
	}

	public static final InputStream openInputStream( Object p_file, Callback<TextEncoding> p_checkBom ) throws SizedEntry
	{
		return openInput( p_file, p_checkBom );
	}

	/** Lit au plus p_count octets dans le tableau ; renvoie le nombre d'octets lus. */
	public static final int copyStream( InputStream p_input, byte[] p_buffer, int p_count ) throws IOException
	{
		int total = 0;
		final int max = Math.min( p_count, p_buffer.length );
		while( total < max )
		{
			final int n = p_input.read( p_buffer, total, max - total );
			if( n < 0 )
				break;
			total += n;
		}
		return total;
	}
}
