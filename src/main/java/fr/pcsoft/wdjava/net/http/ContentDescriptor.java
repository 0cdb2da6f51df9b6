package fr.pcsoft.wdjava.net.http;

/**
 * Description du contenu d'une partie d'une requête au format "Multipart" : type MIME, jeu de caractères, taille.
 */
interface ContentDescriptor
{
	/** Type MIME complet (type/sous-type) de la donnée. */
	public String getMimeType();

	/** Type (partie avant le '/') de la valeur MIME donnée à la construction. */
	public String getType();

	/** Sous-type (partie après le '/'), null s'il n'y en a pas. */
	public String getSubtype();

	/** Valeur MIME donnée à la construction. */
	public String getValue();

	/** Jeu de caractères de la donnée, null pour une donnée binaire. */
	public String getCharsetName();

	/** Taille de la donnée en octets. */
	public long getContentLength();
}
