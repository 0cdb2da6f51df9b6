/*
 * Hardware-function failure that carries a numeric error code, returned by getCode; the
 * one-argument constructor sets that code to 0.
 */
package fr.pcsoft.wdjava.materiel;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Échec d'une fonction sur le matériel (volume, luminosité...), avec son code d'erreur.
 */
public class MaterielException extends ExecutionListener {

	private static final long serialVersionUID = 1L;

	private final int code;

	public MaterielException(String message, int code) {
		super(message);
		this.code = code;
	}

	public MaterielException(String message) {
		this(message, 0);
	}

	@Override
	public int getCode() {
		return code;
	}
}
