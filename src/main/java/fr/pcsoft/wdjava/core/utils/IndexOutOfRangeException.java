/*
 * Checked exception carrying an int index; the index, as text, is also the exception message.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Indice en dehors d'une liste.
 */
public class IndexOutOfRangeException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int index;

	public IndexOutOfRangeException(int index) {
		super(String.valueOf(index));
		this.index = index;
	}

	/** Indice fautif (à partir de 1). */
	public int getIndex() {
		return this.index;
	}
}
