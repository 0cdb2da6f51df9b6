/*
 * Holds an open RandomAccessFile together with its absolute path, an optional index and the
 * encoding label FileManager reports for that file. The constructor opens the file in one of two
 * modes, chosen by modeEcriture. close closes the file, deletes it when deleteOnClose is set, and
 * then clears the fields through reset. setLocked takes or releases an exclusive lock through the
 * file's channel, and it needs the file to still be open.
 */
package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

@SuppressWarnings("unused")
public class FileHandle
{
	/**
	 * Built once at class load by passing a key string through toKeyChars and then decode.
	 */
	private static final String	writeMode	= decode(toKeyChars(""));
	private String				path		= "";
	private RandomAccessFile	file		= null;
	private Integer				index		= null;
	private boolean				deleteOnClose	= false;
	private String				encoding		= null;
	
	public final void setDeleteOnClose(boolean deleteOnClose)
	{
		this.deleteOnClose = deleteOnClose;
	}
	
	public final RandomAccessFile getFile()
	{
		return file;
	}
	
	public FileHandle(File fichier, Integer index, int modeEcriture) throws IOException
	{
		super();
		path = fichier.getAbsolutePath();
		this.index = index;
		// 0 picks the first mode; any other value picks writeMode.
		if (modeEcriture == 0)
			file = new RandomAccessFile(fichier, "");
		else
			file = new RandomAccessFile(fichier, writeMode);
			
		// encoding stays null when FileManager reports no encoding for the file.
		TextEncoding enc = FileManager.getEncoding(fichier);
		if (enc != null)
			encoding = enc.getLabel();
	}
	
	/**
	 * deleteOnClose and the lock field are left as they are.
	 */
	public void reset()
	{
		path = null;
		index = null;
		file = null;
		encoding = null;
	}
	
	public final void close() throws IOException
	{
		RandomAccessFile raf = getFile();
		try
		{
			if (raf != null) raf.close();
		}
		finally
		{
			// The file is deleted only once it has been closed
			if (deleteOnClose) (new File(path)).delete();
			// Runs in the finally block, so the handle is emptied even when closing throws.
			reset();
		}
	}
	
	public final String getEncoding()
	{
		return encoding;
	}
	
	public final String getPath()
	{
		return path;
	}
	
	public final Integer getIndex()
	{
		return index;
	}

	// Noms employés par les appelants.

	public final String getFileName()
	{
		return getPath();
	}

	public final RandomAccessFile getRandomAccessFile()
	{
		return getFile();
	}

	public final Integer getId()
	{
		return getIndex();
	}

	public final String getCharset()
	{
		return getEncoding();
	}

	/**
	 * Non-null exactly while this handle holds a lock.
	 */
	private java.nio.channels.FileLock verrou = null;

	/** Verrouille (ou déverrouille) le fichier pour les autres processus. */
	public final void setLocked(boolean bVerrou) throws IOException
	{
		// FileChannel.lock blocks until an exclusive lock on the whole file is granted. A lock
		// request while a lock is already held, or with no open file, does nothing.
		if (bVerrou && verrou == null && file != null)
		{
			verrou = file.getChannel().lock();
		}
		else if (!bVerrou && verrou != null)
		{
			verrou.release();
			verrou = null;
		}
	}
	
	@Override
	public String toString()
	{
		return path;
	}
	
	/**
	 * XORs each character with one of five keys, chosen by its position modulo 5, and returns the
	 * interned string.
	 */
	private static String decode(char[] ca)
	{
		for(int i = 0, cl = ca.length; cl > i; i++)
				ca[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 121 : 79 : 37 : 66 : 18;
		return new String(ca).intern();
	}
	
	/**
	 * Only a one-character key gets an extra XOR with 121 here; longer keys pass unchanged.
	 */
	private static char[] toKeyChars(String key)
	{
		char[] ca = key.toCharArray();
		if (ca.length == 1) ca[0] ^= 121;
		return ca;
	}
}
