/*
 * Lists the option files to read; each file name is the constant's name in lower case in the root
 * locale plus .properties.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Les fichiers d'options lus par ConfigProperties.
 */
public enum AppOption
{
	APP,
	BUILD,
	DEBUG,
	GPW,
	LIVE_UPDATE,
	SYSTEM,
	TLM;

	/** Nom du fichier de propriétés de l'option. */
	public String getFileName()
	{
		// Locale.ROOT keeps the result the same under any default locale, e.g. LIVE_UPDATE gives
		// live_update.properties.
		return name().toLowerCase(java.util.Locale.ROOT) + ".properties";
	}
}
