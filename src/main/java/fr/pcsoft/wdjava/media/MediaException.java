package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

/**
 * Exception relevant du module multimédia.
 */
@SuppressWarnings("WeakerAccess")
public class MediaException extends ExecutionListener {
	private int errorCode=0;
	/**
	 * Constructeur prenant en paramètre le message et le détail de l'exception.
	 * @param message Message saisi dans l'exception (parlant).
	 * @param detail Message de contexte à associer à l'exception.
	 */
	public MediaException(String message,String detail) {
		super(message,detail);
	}
	/**
	 * Constructeur prenant simplement en paramètre le message.
	 * @param message Message saisi dans l'exception (parlant).
	 */
	public MediaException(String message) {
		super(message);
	}
	/**
	 * Constructeur prenant en paramètre le message de l'exception et son code.
	 * @param message Message saisi dans l'exception (parlant).
	 * @param errorCode Code de l'erreur à conserver.
	 */
	public MediaException(String message,int errorCode) {
		super(message);
		this.errorCode=errorCode;
	}
	@Override
	public int getErrorCode() {
		return errorCode;
	}
}
