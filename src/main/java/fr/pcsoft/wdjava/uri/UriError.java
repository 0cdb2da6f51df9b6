package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Permet de traiter les erreurs liées à la classe URI.
 * 
 */
public class UriError extends ExecutionListener {

	private int errorCode=0;
	
	/**
	 * Construit une nouvelle erreur associée au code erreur donné.<br>
	 * 
	 * @param codeErreur le code erreur associé
	 * @param message le message d'erreur
	 */
	public UriError(final int codeErreur,final String message) {
		super(message);
		errorCode=codeErreur;
	}

	
	/**
	 * Construit un objet de gestion d'erreur lors de la manipulation des URI.<br>
	 * @param message le message d'erreur
	 */
	public UriError(final String message) {
		super(message);
	}

	public UriError(final String message,final String stackTrace) {
		super(message,stackTrace);
	}
	
	/**
	 * Retourne le code de l'erreur associé à l'erreur actuelle (0 si non précisé).<br>
	 * @return le code de l'erreur
	 */
	@Override
	final public int getErrorCode() {
		return errorCode;
	}
}
