/*
 * Collects named parameters and files for one HTTP form in two insertion-ordered maps, which
 * callers read back by name through iterators.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Formulaire HTTP : paramètres nommés et fichiers joints, dans l'ordre de leur ajout, envoyés par
 * WDHttpClient.sendFormRequest (encodé en URL ou en multipart quand il y a des fichiers).
 */
public class WDHTTPForm
{
	/**
	 * Names are unique within each map, but a parameter and a file may share a name because they
	 * live in separate maps.
	 */
	private final Map<String, WDObjet> params = new LinkedHashMap<String, WDObjet>();
	private final Map<String, NamedFile> files = new LinkedHashMap<String, NamedFile>();

	/** Ajoute (ou remplace) un paramètre. */
	public final void addParam(String name, WDObjet value)
	{
		// Adding a name twice keeps its first position and the last value, because LinkedHashMap
		// keeps insertion order when a value is replaced.
		params.put(name, value);
	}

	/** Joint (ou remplace) un fichier. */
	public final void addFile(String name, NamedFile file)
	{
		files.put(name, file);
	}

	public final int getNbFiles()
	{
		return files.size();
	}

	/** Noms des paramètres ; null sans paramètre. */
	public final Iterator<String> getParamIterator()
	{
		// Returns null rather than an empty iterator, so callers must test for null before
		// looping.
		return params.isEmpty() ? null : params.keySet().iterator();
	}

	public final WDObjet getParamByName(String name)
	{
		return params.get(name);
	}

	/** Noms des fichiers ; null sans fichier. */
	public final Iterator<String> getFileIterator()
	{
		// Null when no file is attached; getNbFiles gives 0 in that case.
		return files.isEmpty() ? null : files.keySet().iterator();
	}

	public final NamedFile getFileByName(String name)
	{
		return files.get(name);
	}
}
