/*
 * Opens a path by trying, in order, an existing file, a URL, the app's resource cache and finally
 * its assets. It returns null on empty input, on any IOException and when the application is not
 * yet set up.
 */
package fr.pcsoft.wdjava.core.resources;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Ouverture d'un contenu désigné par un chemin : fichier, adresse (http, file...), ressource brute ou asset de
 * l'application.
 */
public final class ResourceLoader
{
	private ResourceLoader()
	{
	}

	/** Flux du contenu, null s'il est introuvable. */
	public static InputStream openStream(String chemin)
	{
		if (chemin == null || chemin.isEmpty())
		{
			return null;
		}
		try
		{
			File fichier = new File(chemin);
			if (fichier.isFile())
			{
				return new FileInputStream(fichier);
			}
			// indexOf must be greater than 0, so the scheme before "://" cannot be empty and
			// "://x" is not treated as a URL.
			if (chemin.indexOf("://") > 0)
			{
				return new URL(chemin).openStream();
			}
			if (AppManager.isInstanciated())
			{
				// Only the last path segment is looked up here; for example, "dir/a.txt" is
				// searched as "a.txt".
				InputStream is = ResourceCache.openResourceStream(fichier.getName(), true);
				if (is != null)
				{
					return is;
				}
				// Asset paths are relative, so a leading slash is removed: "/x.dat" opens the
				// asset "x.dat".
				return AppManager.getInstance().getApplicationContext().getAssets().open(chemin.startsWith("/") ? chemin.substring(1) : chemin);
			}
		}
		catch (IOException e)
		{
			return null;
		}
		return null;
	}
}
