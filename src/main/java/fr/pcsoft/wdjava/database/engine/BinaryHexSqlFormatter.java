package fr.pcsoft.wdjava.database.engine;

/**
 * Mark of a SqlFormatter whose database takes binary values written in the query text as hexadecimal literals:
 * the query builder then writes a binary parameter as such a literal, and leaves it as it is.
 */
public interface BinaryHexSqlFormatter
{
}
