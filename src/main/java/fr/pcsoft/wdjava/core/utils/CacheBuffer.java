package fr.pcsoft.wdjava.core.utils;

/**
 * Tampon de cache dont la partie chargée est décrite par une plage d'indices ({@link IntRange}).
 */
class CacheBuffer {
	/** La plage d'indices actuellement présente dans le tampon. */
	final IntRange plage = new IntRange(this);
}
