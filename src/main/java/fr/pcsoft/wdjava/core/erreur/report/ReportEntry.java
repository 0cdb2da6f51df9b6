package fr.pcsoft.wdjava.core.erreur.report;

public final class ReportEntry
	implements ReportElement
{
//el{ Imports
//ec}
//el{ Enumerations
//ec}
//el{ Constants
//ec}
//el{ Statics
//ec}
//el{ Attributes
	public final String key;
	public final String value;
//ec}
//el{ Constructeur
	public ReportEntry(String key, String value)
	{
		this.key = key;
		this.value = value;
	}
//ec}
//el{ Methods
	public final String getValue()
	{
		return value;
	}
	
	public final String getKey()
	{
		return key;
	}
	
	@Override
	public boolean isSensitive()
	{
		return false;
	}
//ec}
//el{ SecondaryClasses
//ec}
}
