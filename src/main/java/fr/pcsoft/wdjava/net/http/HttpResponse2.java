package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.io.InputStream;

public interface HttpResponse2
{
	/**
	 * <p> Ferme la connection avec le serveur associé à la réponse. </p>
	 */
	void disconnect();
	/**
	 * <p> Retourne le message de status associé à la réponse. </p>
	 * @return Message de status.
	 */
	String getStatusMessage();
	/**
	 * <p> Retourne le code de retour associé à la réponse. </p>
	 * @return Code de retour.
	 */
	int getStatusCode();
	/**
	 * <p> Retourne les entetes associées à la réponse. </p>
	 * @return Chaine des entetes associées avec un separateur.
	 */
	String getHeaders();
	/**
	 * <p> Retourne le Content-Type de la réponse. </p>
	 * @return Content-Type associé à la réponse.
	 */
	String getContentType();
	/**
	 * <p> Retourne la longueur de la réponse. </p>
	 * @return Taille du Content-Length associée à la réponse.
	 */
	int getContentLength();
	/**
	 * <p> Retourne le stream associé à la partie données de la réponse. </p>
	 * @return Stream des données de la réponse.
	 * @throws IOException 
	 * 	Erreur lors de la récupération des données de la réponse.
	 */
	InputStream getInputStream() throws IOException ;
	/**
	 * <p> Retourne le stream associé à la partie erreur de la réponse. </p>
	 * @return Stream d'erreur de la réponse.
	 * @throws IOException 
	 * 	Erreur lors de la récupération des erreurs de la réponse.
	 */
	InputStream getErrorStream() throws IOException ;
}
