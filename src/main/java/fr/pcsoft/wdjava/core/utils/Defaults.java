/*
 * Holds a single private constant, a default size of four, marked unused.
 */
package fr.pcsoft.wdjava.core.utils;

public class Defaults {
	@SuppressWarnings("unused")
	private static final int DEFAULT_SIZE=4;
}
