/*
 * Exception for a failed FTP command; it only passes its message on to FtpException.
 */
package fr.pcsoft.wdjava.ftp;

/**
 * Échec d'une commande FTP (transfert, suppression, listage...) : le message porte la commande et la réponse du
 * serveur.
 */
public class FtpCommandException extends FtpException
{
	public FtpCommandException(String message)
	{
		super(message);
	}
}
