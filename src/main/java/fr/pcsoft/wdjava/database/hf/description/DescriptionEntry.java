/*
 * Holds a tab-separated description record both as its parts and as its line; subclasses only
 * choose the order of the parts.
 */
package fr.pcsoft.wdjava.database.hf.description;

/**
 * A description record made of its parts (tab-separated in its line): here a table name and its version.
 */
public class DescriptionEntry implements HFDescription
{
	/**
	 * The array passed in, held as is; part 0 is the table name and part 1 the version.
	 */
	protected final String[] parties;
	private String ligne;

	protected DescriptionEntry(String[] parties)
	{
		this.parties = parties;
		this.ligne = String.join("\t", parties);
	}

	/** A record read from a line of one part. */
	public DescriptionEntry(String ligne)
	{
		this(new String[] { ligne });
	}

	public DescriptionEntry(String nomTable, String version)
	{
		this(new String[] { nomTable, version });
	}

	/**
	 * Replaces the line only: getTableName and getVersion still read the parts.
	 */
	public void setLine(String ligne)
	{
		this.ligne = ligne;
	}

	@Override
	public String getLine()
	{
		return ligne;
	}

	@Override
	public String getTableName()
	{
		return parties[0];
	}

	public String getVersion()
	{
		return parties.length > 1 ? parties[1] : "";
	}
}
