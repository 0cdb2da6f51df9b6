/*
 * Peeks at the first bytes of a wrapped stream in the constructor, compares them with the byte
 * order marks held by TextEncoding, then pushes them back so reading still starts at the first
 * byte. The detected mark is kept for getBom, and skipBom drops its bytes at most once. Every
 * other InputStream method delegates to the pushback stream. skipBom must be called before any
 * data is read, or it skips data bytes instead of the mark.
 */
package fr.pcsoft.wdjava.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Provides byte order mark detection and skipping.
 */
public class BomInputStream extends InputStream
{
	private boolean						bomSkipped	= false;
	
	/**
	 * Sized to TextEncoding.getMaxLength() so the whole peeked block fits back when it is unread.
	 */
	private final PushbackInputStream	pushback;
	
	/**
	 * Null when no known mark matched, including when the first read returned fewer than two
	 * bytes.
	 */
	private final TextEncoding						bom;
	
	public BomInputStream(InputStream in) throws NullPointerException, IOException
	{
		super();
		pushback = new PushbackInputStream(in, TextEncoding.getMaxLength());
		
		TextEncoding bomFound = null;
		int bytesRead;
		byte[] b = new byte[TextEncoding.getMaxLength()];
		// A single read may return fewer bytes than the stream holds. Only counts of 2, 3 or 4
		// reach a case, and any other count leaves the mark undetected.
		bytesRead = pushback.read(b);
		// Longer marks are tested first, then the shorter ones by falling through
		switch(bytesRead)
		{
			case 4:
				if (TextEncoding.noBom3.startsWith(b))
				{
					bomFound = TextEncoding.noBom3;
					break;
				}
				if (TextEncoding.noBom4.startsWith(b))
				{
					bomFound = TextEncoding.noBom4;
					break;
				}
			case 3:
				if (TextEncoding.noBom1.startsWith(b))
				{
					bomFound = TextEncoding.noBom1;
					break;
				}
			// A two-byte noBom4 prefix is recorded as unicodeBom, not as noBom4.
			case 2:
				if (TextEncoding.noBom2.startsWith(b))
					bomFound = TextEncoding.noBom2;
				else if (TextEncoding.noBom4.startsWith(b)) bomFound = TextEncoding.unicodeBom;
				break;
		}
		bom = bomFound;
		
		// Restoring the peeked bytes keeps the first read at the start of the stream. It is
		// skipped for 0, and for -1 at end of stream.
		if (bytesRead > 0) pushback.unread(b, 0, bytesRead);
	}
	
	@Override
	public synchronized void reset() throws IOException
	{
		pushback.reset();
	}
	
	public final BomInputStream skipBom() throws IOException
	{
		if (!bomSkipped && bom != null)
		{
			// PushbackInputStream skips its pushed-back bytes first, so when no read has happened
			// yet this drops exactly the mark's length.
			pushback.skip(bom.copyBytes().length);
			bomSkipped = true;
		}
		return this;
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException, NullPointerException
	{
		return pushback.read(b, off, len);
	}
	
	@Override
	public boolean markSupported()
	{
		return pushback.markSupported();
	}
	
	@Override
	public int read(byte[] b) throws IOException, NullPointerException
	{
		return pushback.read(b, 0, b.length);
	}
	
	@Override
	public synchronized void mark(int readlimit)
	{
		pushback.mark(readlimit);
	}
	
	@Override
	public long skip(long n) throws IOException
	{
		return pushback.skip(n);
	}
	
	@Override
	public void close() throws IOException
	{
		pushback.close();
	}
	
	@Override
	public int read() throws IOException
	{
		return pushback.read();
	}
	
	public final TextEncoding getBom()
	{
		return bom;
	}
	
	@Override
	public int available() throws IOException
	{
		return pushback.available();
	}
}
