/*
 * Checked exception whose message names the battery information that could not be read, as
 * BatterieManager throws it.
 */
package fr.pcsoft.wdjava.energie;

/**
 * État de la batterie illisible (le système ne donne pas l'état de l'alimentation).
 */
public class BatterieException extends Exception {

	private static final long serialVersionUID = 1L;

	public BatterieException(String message) {
		super(message);
	}
}
