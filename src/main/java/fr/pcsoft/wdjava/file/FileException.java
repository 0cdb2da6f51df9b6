/*
 * Exception for file access errors, built from a message, a message with detail, or a code with a
 * message, all passed unchanged to SizedEntry.
 */
package fr.pcsoft.wdjava.file;

/**
 * Erreur d'accès à un fichier : message, détail ou code associé (voir {@link SizedEntry}).
 */
public class FileException extends SizedEntry {

	private static final long serialVersionUID = 1L;

	public FileException(String message) {
		super(message);
	}

	public FileException(String message, String detail) {
		super(message, detail);
	}

	public FileException(int code, String message) {
		super(code, message);
	}
}
