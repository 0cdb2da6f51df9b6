/*
 * Key/value pair whose getKey narrows the key of KeyedObject to K.
 */
package fr.pcsoft.wdjava.core;

/**
 * Couple clé/valeur (membre de variant, élément d'une collection associative).
 */
public interface KeyValuePair<K, V> extends KeyedObject
{
	@Override
	K getKey();

	V getValue();

	boolean hasValue();
}
