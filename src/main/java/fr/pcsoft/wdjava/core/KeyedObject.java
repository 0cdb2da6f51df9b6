/*
 * Contract for items carrying an Object key, with a hasKey test.
 */
package fr.pcsoft.wdjava.core;

/**
 * Élément désigné par une clé dans une collection clé/valeur.
 */
public interface KeyedObject
{
	Object getKey();

	boolean hasKey();
}
