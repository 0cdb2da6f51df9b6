package fr.pcsoft.wdjava.core.types.database;

/**
 * An object that gives access to a data source (data file, query): the source itself, or a variable
 * holding one.
 */
public interface ISourceDonnees
{
	/**
	 * The data source reached through this object; with creer, a variable that holds none yet is given one.
	 */
	ISourceDonnees getSourceDonnees(boolean creer);
}
