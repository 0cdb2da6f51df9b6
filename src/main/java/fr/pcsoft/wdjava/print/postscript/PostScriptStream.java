/*
 * Buffered stream that writes encoded text lines, dictionary markers and deflate-compressed data
 * to an underlying stream, counting every byte it accepts so getPosition can report the offset of
 * the next write. Text passes through DataConverter.encodeString with a key fixed once at class
 * load. Both write overrides add to byteCount, and the helpers write only through them, so the
 * count stays current whichever helper is used.
 */
package fr.pcsoft.wdjava.print.postscript;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

class PostScriptStream extends BufferedOutputStream
{
	private static final byte NEWLINE=(byte)0x0A; 
	
	private static final byte DICT_END = (byte)'>'; 
	private static final byte DICT_START = (byte)'<'; 
	
	
	private static final String cipherKey;
	static
	{
		// Computed once when the class loads by passing through toKeyChars and then xorDecode;
		// every encodeString call in this class uses it.
		cipherKey = xorDecode(toKeyChars(""));
	}
	
	public final void newLine()throws IOException
	{
		// An empty array adds no bytes and leaves byteCount unchanged, so only the newline byte is
		// emitted; blankLine does the same.
		write(new byte[]{});
		
		write(NEWLINE);
	}
	
	public final void blankLine()throws IOException
	{
		write(new byte[]{});
		
		write(NEWLINE);
	}
	
	public final void writeDeflated(String text)throws IOException
	{
		DeflaterOutputStream out = null;
		try
		{
			// The wrapper's close does nothing, so closing the deflater in finally ends
			// compression without closing this stream; compressed bytes arrive through write(int)
			// and are counted.
			out = new DeflaterOutputStream(new FilterOutputStream(this) { @Override public void close() {} });
			out.write(fr.pcsoft.wdjava.core.DataConverter.encodeString(text, cipherKey));
			// Flushes the remaining compressed data and the deflate trailer before close.
			out.finish();
		}
		finally
		{
			if (out != null)
				out.close();
		}
	}
	
	private int byteCount = 0;
	
	@Override
	public synchronized void write(byte[] data, int i, int length) throws IOException
	{
		super.write(data, i, length);
		
		// Counts the requested length whether the bytes go into the buffer or straight to the
		// underlying stream, so the position reflects bytes accepted, not bytes flushed.
		byteCount += length;
	}
	
	public final void endLine()throws IOException
	{
		write(NEWLINE);
	}
	
	public final void endDict()throws IOException
	{
		write(DICT_END);
		write(DICT_END);
		write(NEWLINE);
	}
	
	public final void release()
	{
	}
	
	/**
	 * Compresses into memory and returns the bytes without writing them, so byteCount is not
	 * changed.
	 */
	public final byte[] deflate(String text)throws IOException
	{
		byte[] result = null;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = null;
		
		try
		{
			deflater = new DeflaterOutputStream(data);
			deflater.write(fr.pcsoft.wdjava.core.DataConverter.encodeString(text, cipherKey));
			deflater.finish();
		}
		finally
		{
			if (deflater != null)
				deflater.close();
		}
		// Read only after the deflater is closed, so the array holds the complete compressed
		// output.
		result = data.toByteArray();
		return result;
	}
	
	public final void writeParts(String...texts)throws IOException
	{
		for(String text:texts)
		{
			// Parts are encoded one by one and written back to back with no separator; a single
			// newline follows the last part.
			write(fr.pcsoft.wdjava.core.DataConverter.encodeString(text,cipherKey));
		}
		write(NEWLINE);
	}
	
	/**
	 * Writes two opening markers and a newline; endDict writes the matching pair.
	 */
	public final void beginDict()throws IOException
	{
		write(DICT_START);
		write(DICT_START);
		write(NEWLINE);
	}
	
	/** Ligne « clé valeur ». */
	public final void writeKeyValue(String key, String value)throws IOException
	{
		writeParts(key, " ", value);
	}

	/** Ligne « clé valeur » suivie du suffixe (référence d'objet...). */
	public final void writeKeyValueSuffix(String key, String value, String suffix)throws IOException
	{
		writeParts(key, " ", value, suffix);
	}

	/** Ligne « clé » suivie de deux valeurs séparées et d'une fin (tableau [largeur hauteur]...). */
	public final void writePair(String key, String first, String separator, String second, String end)throws IOException
	{
		writeParts(key, first, separator, second, end);
	}

	public final void writeString(String text)throws IOException
	{
		write(fr.pcsoft.wdjava.core.DataConverter.encodeString(text,cipherKey));
	}
	
	public PostScriptStream(OutputStream out)
	{
		super(out);
	}

	@Override
	public synchronized void write(int b) throws IOException
	{
		super.write(b);
		++byteCount;
	}
	
	public final int getPosition()
	{
		return byteCount;
	}
	
	public final void writeLine(String text)throws IOException
	{
		write(fr.pcsoft.wdjava.core.DataConverter.encodeString(text,cipherKey));
		write(NEWLINE);
	}
	
	
	// XOR each character with a key that cycles every five positions
	private static String xorDecode(@SuppressWarnings("hiding") final char[] chars)
	{
		final int l = chars.length;
		for(int i=0;l>i;i++)
		{
			// The key byte depends on i % 5: position 0 uses 65, 1 uses 52, 2 uses 123, 3 uses 83,
			// 4 uses 57, then the cycle restarts at position 5; the array is changed in place.
			chars[i] ^= (char)(i%5!=0?i%5!=1?i%5!=2?i%5!=3?57:83:123:52:65);
		}
		// intern returns the pooled canonical instance of the result.
		String decodedString = new String(chars).intern();
		return decodedString;
	}

	 // Strings shorter than two characters get their first character XORed beforehand
	 private static char[] toKeyChars(String s)
	 {
		 char[] k = s.toCharArray(); 
		 // Only a length of exactly one triggers this; that character then meets 57 here and 65 at
		 // position 0 in xorDecode.
		 if (k.length==1)
			 k[0] ^= 57;
		 return k;
	 }	
}
