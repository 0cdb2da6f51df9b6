/*
 * Declares a single accessor: the element's name.
 */
package fr.pcsoft.wdjava.core.types.database;

/**
 * An element of a database (file, query, view) known by its name.
 */
public interface DatabaseElement
{
	String getName();
}
