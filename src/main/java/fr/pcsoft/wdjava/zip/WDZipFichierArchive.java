/*
 * Typed wrapper for a zipFichierArchive value, built the same way as zipArchive: same nature 42,
 * no properties, but subtype 2, so the pair of codes marks an archived file rather than an
 * archive.
 */
package fr.pcsoft.wdjava.zip;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDObjetPOOJNI;

/**
 * Variable de type zipFichierArchive : fichier d'une archive, tenu par le moteur natif (module zip 42) sous un
 * identifiant ; ZipArchiveJni passe ces identifiants pour ajouter une liste de fichiers à une archive.
 */
public class WDZipFichierArchive extends WDObjetPOOJNI
{
	public WDZipFichierArchive()
	{
		// One constructor passes an empty String array and true to the superclass; the other wraps
		// a long identifier.
		super(new String[0], true);
	}

	public WDZipFichierArchive(long identifiant)
	{
		super(identifiant);
	}

	@Override
	public String getNomType()
	{
		return "zipFichierArchive";
	}

	@Override
	protected int getPropertyIndex(EWDPropriete prop)
	{
		erreurPropriete(prop);
		return 0;
	}

	@Override
	protected int getNatureCode()
	{
		return 42;
	}

	@Override
	protected int getSubtypeCode()
	{
		return 2;
	}
}
