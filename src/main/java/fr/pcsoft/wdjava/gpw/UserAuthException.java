package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class UserAuthException extends ExecutionListener {

	/**
	 * Code d'erreur de cette exception.
	 */
	private int codeErreur;

	/**
	 * Récupère le code d'erreur associé à cette exception.
	 * @return le code d'erreur associé à cette exception.
	 */
	@Override
	public int getErrorCode() {
		return codeErreur;
	}

	/**
	 * Constructeur de l'exception.
	 * @param codeErreur code d'erreur associée.
	 * @param message message relatif à l'erreur.
	 */
	UserAuthException(int codeErreur, String message) {
		this(message);
		this.codeErreur = codeErreur;
	}

	/**
	 * Constructeur de l'exception.
	 * @param message message relatif à l'erreur.
	 */
	UserAuthException(String message) {
		super(message);
	}

}// class
