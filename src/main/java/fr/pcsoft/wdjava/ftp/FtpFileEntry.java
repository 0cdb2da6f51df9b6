/*
 * Describes one entry of an FTP listing: name, optional full path, date, directory and hidden
 * flags, size and symlink target. The date strings all come from one shared SimpleDateFormat,
 * built on first use from a pattern that decode produces at class load. getTimestamp returns the
 * whole formatted date, and getDateString and getTimeString return fixed slices of it. A date must
 * be set before any of the three is called.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.file.FileManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FtpFileEntry
{
	private static final String	dateFormatPattern	= decode(toKeyChars(""));
	/**
	 * Shared by every instance and created on first use by getDateFormat.
	 */
	private static SimpleDateFormat	dateFormat	=	null;

	/**
	 * An empty or null target means the entry is not a link, as isLink checks.
	 */
	private String	symlinkTarget	= "";
	private String	name			= "";
	private Date	date			= null;
	private boolean	directory		= false;
	private boolean	hidden			= false;
	private long	size			= 0;
	
	/** Chemin complet de l'entrée sur le serveur (répertoire parent + nom). */
	private String	path			= null;

	/**
	 * Falls back to the bare name until setPath stores a full path.
	 */
	public String getPath()
	{
		return path != null ? path : name;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	/** Vrai pour un lien symbolique (entrée qui a une cible). */
	public boolean isLink()
	{
		return symlinkTarget != null && symlinkTarget.length() > 0;
	}

	public void setDirectory(boolean directory)
	{
		this.directory = directory;
	}
	
	public boolean isDirectory()
	{
		return directory;
	}
	
	/**
	 * Appends the hidden part before the directory part.
	 */
	public String getModeString()
	{
		boolean hidden = this.isHidden();
		String mode = "";
		if (hidden)
		    mode += "";
		if (this.isDirectory())
		    mode += "";
		return mode;
	}
	
	public void setSymlinkTarget(String symlinkTarget)
	{
		this.symlinkTarget = symlinkTarget;
	}
	
	public FtpFileEntry(String name, Date date, boolean directory, boolean hidden, long size)
	{
		super();
		this.name = name;
		this.date = date;
		this.directory = directory;
		this.hidden = hidden;
		this.size = size;
	}
	
	/**
	 * Leaves date null, both flags false and size 0 until the setters fill them.
	 */
	public FtpFileEntry(String name)
	{
		super();
		this.name = name;
	}
	
	public boolean isHidden()
	{
		return hidden;
	}
	
	public void setName(String name)
	{
		this.name = name.indexOf("") >= 0 ? FileManager.convertPath(name, 12) : name;
	}
	
	public String getTimeString()
	{
		// Takes characters 8 to 13 of the full timestamp, while getDateString takes 0 to 7. Both
		// need the pattern to produce at least 14 characters.
		return getDateFormat().format(date).substring(8, 14);
	}
	
	private SimpleDateFormat getDateFormat()
	{
		if(dateFormat==null)
		{
			dateFormat = new SimpleDateFormat(dateFormatPattern);
		}
		return dateFormat;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setDate(Date date)
	{
		this.date = date;
	}
	
	public String getDateString()
	{
		return getDateFormat().format(date).substring(0, 8);
	}
	
	public void setSize(String filesize)
	{
		try
		{
			// Text that is not a long, such as "12a" or null, is ignored and the previous size is
			// kept.
			size = Long.parseLong(filesize);
		}
		catch (NumberFormatException e)
		{}
	}
	
	public String getSymlinkTarget()
	{
		return symlinkTarget;
	}
	
	public String getTimestamp()
	{
		return getDateFormat().format(date);
	}
	
	public long getSize()
	{
		return size;
	}
	
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	/**
	 * Applies the same position-modulo-5 XOR cycle as the other decode helpers, with this class's
	 * own five keys.
	 */
	private static String decode(char[] ca)
	{
		for (int i = 0, cl = ca.length; cl > i; i++)
		    ca[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 60 : 107 : 19
		        : 111
		            : 113;
		return new String(ca).intern();
	}

	private static char[] toKeyChars(String key)
	{
		char[] ca = key.toCharArray();
		// A one-character key is XORed with 60 first.
		if (ca.length == 1)
		    ca[0] ^= 60;
		return ca;
	}
}
