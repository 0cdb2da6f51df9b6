/*
 * Names an analysis and resolves "File.Item" texts to items through its HF context.
 */
package fr.pcsoft.wdjava.database.engine;

/**
 * The analysis of an HF context: its name and the items of its data files, written "File.Item".
 */
public class DataBaseDef
{
	private final WDHF_Contexte contexte;
	private final String nom;

	public DataBaseDef(WDHF_Contexte contexte, String nom)
	{
		this.contexte = contexte;
		this.nom = nom;
	}

	public String getName()
	{
		return nom;
	}

	/** The item "File.Item" of the analysis; null when the file or the item is unknown. */
	public FieldDef getFieldDef(String nomComplet)
	{
		// Splits at the first dot, so "Client.Adresse.Ville" asks file "Client" for item
		// "Adresse.Ville". No dot (-1) or a leading dot (0) gives null.
		int point = nomComplet.indexOf('.');
		if (point <= 0)
		{
			return null;
		}
		HFElement fichier = contexte.findElement(nomComplet.substring(0, point), false);
		return fichier == null ? null : fichier.findRubrique(nomComplet.substring(point + 1));
	}
}
