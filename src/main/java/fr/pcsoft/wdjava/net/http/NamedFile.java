package fr.pcsoft.wdjava.net.http;

import java.io.File;

/**
 * Classe permettant la représentation d'un fichier afin de pouvoir lui associer un nom de contenu
 * spécifique (Content-Name).
 */
public class NamedFile
    extends File
{

	/**
	 * Constructeur permettant de créer un nouvel objet définissant le fichier spécifié.
	 * Le nom de contenu passé n'est pas conservé.
	 * @param file Fichier à représenter
	 * @param _csContentName Nom de contenu (Content-Name), ignoré
     */
	public NamedFile(File file, String _csContentName)
	{
		super( file.getPath() );
	}

	/**
	 * Nom de contenu associé au fichier
     */
	private String contentName = "";

	/**
	 * Renvoi le nom de contenu associé au fichier
	 * @return Nom de contenu associé au fichier
     */
	public String getContentName()
	{
		return contentName;
	}
}
