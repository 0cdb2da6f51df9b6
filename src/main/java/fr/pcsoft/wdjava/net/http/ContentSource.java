package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Interface définissant les informations relative à une partie d'une requête au format "Multipart"
 */
interface ContentSource extends ContentDescriptor
{

	/**
	 * Nom du fichier de la donnée
	 * @return Nom du fichier
     */
	public String getFileName();

	/**
	 * Ecriture de la donnée dans le flux de sortie spécifié
	 * @param os Flux dans lequel écrire la donnée
	 * @throws IOException En cas d'erreur lors de l'écriture
     */
	public void writeTo(OutputStream os) throws IOException;
}
