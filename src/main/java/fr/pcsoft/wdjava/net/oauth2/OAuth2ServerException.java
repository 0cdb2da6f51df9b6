/*
 * Unchecked exception whose text sits in its own field, read through getErrorMessage; getMessage
 * stays null.
 */
package fr.pcsoft.wdjava.net.oauth2;

final class OAuth2ServerException extends RuntimeException {
	private String errorMessage;

	public final String getErrorMessage() {
		return this.errorMessage;
	}

	public OAuth2ServerException(String pErrorMessage) {
		this.errorMessage = pErrorMessage;
	}
}
