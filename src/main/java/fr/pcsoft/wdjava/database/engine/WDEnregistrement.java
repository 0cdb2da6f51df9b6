/*
 * Values live in an insertion-ordered map that prepare and fill replace wholesale, each also
 * setting the source file, while linkField only records an item; getElement and getSource both
 * return that same file.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A WLanguage "Enregistrement" variable: a copy of a record of a data file (item values by name), and the
 * file it comes from.
 */
public class WDEnregistrement extends WDObjet
{
	private HFElement element = null;
	private FieldDef rubriqueLiee = null;
	private LinkedHashMap<String, Object> valeurs = new LinkedHashMap<String, Object>();

	@Override
	public String getNomType()
	{
		return "Enregistrement";
	}

	/** The data file the record belongs to. */
	public HFElement getElement()
	{
		return element;
	}

	public HFElement getSource()
	{
		return element;
	}

	/** Links the record to an item of its file (null: to none). */
	public void linkField(FieldDef rubrique)
	{
		rubriqueLiee = rubrique;
	}

	public FieldDef getRubriqueLiee()
	{
		return rubriqueLiee;
	}

	/** Makes the record one of that file, empty until filled. */
	public void prepare(HFElement source)
	{
		element = source;
		// A fresh map, so values from an earlier fill are dropped.
		valeurs = new LinkedHashMap<String, Object>();
	}

	/** Fills the record with the values read from its file. */
	public void fill(Map<String, Object> lues, HFElement source)
	{
		element = source;
		// The map is copied and keeps the order of lues, so later changes to lues do not reach the
		// record.
		valeurs = new LinkedHashMap<String, Object>(lues);
	}

	/** The item values, in the file's order; null when the record was never filled. */
	public Object[] getRecordData()
	{
		// A record filled with an empty map also gives null.
		return valeurs.isEmpty() ? null : valeurs.values().toArray();
	}
}
