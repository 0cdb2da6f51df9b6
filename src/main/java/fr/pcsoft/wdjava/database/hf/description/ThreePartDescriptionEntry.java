/*
 * Builds a table's description records with the table name, version and key first, so the
 * inherited accessors read them; the long form appends five more parts.
 */
package fr.pcsoft.wdjava.database.hf.description;

/**
 * A full description record of a table: name, version, key, attribute, row count, column names, column
 * count and definition date (or, read from a line, its first three parts).
 */
public class ThreePartDescriptionEntry extends DescriptionEntry
{
	public ThreePartDescriptionEntry(String nomTable, String version, String cle)
	{
		super(new String[] { nomTable, version, cle });
	}

	public ThreePartDescriptionEntry(String nomTable, String version, String cle, String attribut, String nbLignes, String nomsColonnes, String nbColonnes, String dateDefinition)
	{
		// These parts are tab-joined in this order to form the record's line.
		super(new String[] { nomTable, version, cle, attribut, nbLignes, nomsColonnes, nbColonnes, dateDefinition });
	}
}
