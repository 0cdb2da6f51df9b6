/*
 * Each method ends the transaction one way and reports the outcome as a boolean.
 */
package fr.pcsoft.wdjava.core.types.database;

/**
 * A transaction opened on a data source: it ends by being validated or cancelled.
 */
public interface TransactionHandle
{
	boolean valide();

	boolean annule();
}
