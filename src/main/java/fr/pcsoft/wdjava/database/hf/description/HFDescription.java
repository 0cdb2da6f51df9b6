/*
 * Exposes one description record's raw line and the table it describes.
 */
package fr.pcsoft.wdjava.database.hf.description;

/**
 * A record of an HF context description: the line it was read from, and the table it describes.
 */
public interface HFDescription
{
	String getLine();

	String getTableName();
}
