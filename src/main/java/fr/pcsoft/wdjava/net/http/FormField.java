/*
 * Immutable name and value pair for one header of a multipart part.
 */
package fr.pcsoft.wdjava.net.http;

/**
 * En-tête (nom, valeur) d'une partie d'une requête au format "Multipart".
 */
final class FormField
{
	private final String name;
	private final String value;

	FormField(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
