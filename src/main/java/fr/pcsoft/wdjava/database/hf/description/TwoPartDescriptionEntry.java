/*
 * Builds record-kind description records with the table name always first and the version second,
 * whatever the argument order.
 */
package fr.pcsoft.wdjava.database.hf.description;

/**
 * A description record of a table's record kind: version, kind, table, description and position (or, read
 * from a line of two parts, a table and its version).
 */
public class TwoPartDescriptionEntry extends DescriptionEntry
{
	public TwoPartDescriptionEntry(String nomTable, String version)
	{
		super(new String[] { nomTable, version });
	}

	public TwoPartDescriptionEntry(String version, String typeEnregistrement, String nomTable, String description, String position)
	{
		// The arguments come version first but are stored as table, version, kind, so getTableName
		// and getVersion still read the right parts.
		super(new String[] { nomTable, version, typeEnregistrement, description, position });
	}
}
