/*
 * The two ways of writing part headers for a multipart request.
 */
package fr.pcsoft.wdjava.net.http;

/**
 * Façon d'écrire les en-têtes des parties d'une requête "Multipart" : tous (STRICT) ou seulement ceux que lisent
 * les navigateurs, dans le jeu de caractères du contenu (BROWSER_COMPATIBLE).
 */
enum MultipartMode
{
	STRICT,
	BROWSER_COMPATIBLE
}
