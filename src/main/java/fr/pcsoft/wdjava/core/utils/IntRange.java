/*
 * Mutable min/max bounds tied to the CacheBuffer given at construction.
 */
package fr.pcsoft.wdjava.core.utils;

class IntRange {
	final CacheBuffer owner;

	public int min, max;

	IntRange(CacheBuffer cacheBuffer) {
        owner = cacheBuffer;
	}
}
