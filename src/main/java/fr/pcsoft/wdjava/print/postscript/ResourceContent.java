/*
 * Immutable holder of one string set at construction; PsFont stores the base font name in it.
 */
package fr.pcsoft.wdjava.print.postscript;

/** Contenu d'une ressource nommée du document (pour une police : le nom de la police de base). */
public class ResourceContent {

	private final String value;

	public ResourceContent(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
