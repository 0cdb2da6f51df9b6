/*
 * Typed wrapper for a zipArchive value: it gives its type name, exposes no property, and hands the
 * superclass nature 42 with subtype 1, which sets it apart from zipFichierArchive.
 */
package fr.pcsoft.wdjava.zip;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDObjetPOOJNI;

/**
 * Variable de type zipArchive : archive ouverte, tenue par le moteur natif (module zip 42) sous un identifiant ;
 * ZipArchiveJni s'en sert pour les fonctions Zip.
 */
public class WDZipArchive extends WDObjetPOOJNI
{
	public WDZipArchive()
	{
		super(new String[0], true);
	}

	public WDZipArchive(long identifiant)
	{
		super(identifiant);
	}

	@Override
	public String getNomType()
	{
		return "zipArchive";
	}

	@Override
	protected int getPropertyIndex(EWDPropriete prop)
	{
		// Every property access is reported as an error; 0 is returned only if erreurPropriete
		// returns normally.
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
		return 1;
	}
}
