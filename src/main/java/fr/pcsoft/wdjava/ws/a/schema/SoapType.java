/*
 * Maps schema simple type names to the few value kinds used for SOAP values. Several names share
 * one kind, and lookup ignores both case and any prefix.
 */
package fr.pcsoft.wdjava.ws.a.schema;

/**
 * Types simples du schéma XML (espace http://www.w3.org/2001/XMLSchema) que gèrent les valeurs SOAP ;
 * toString() donne le nom du type dans le schéma.
 */
public enum SoapType
{
	STRING("string"),
	INTEGER("int", "integer", "short", "byte", "unsignedShort", "unsignedByte", "nonNegativeInteger",
			"positiveInteger", "negativeInteger", "nonPositiveInteger"),
	LONG("long", "unsignedInt", "unsignedLong"),
	DOUBLE("double", "float"),
	DECIMAL("decimal"),
	DATE_TIME("dateTime"),
	DATE("date"),
	TIME("time"),
	BOOLEAN("boolean"),
	BASE_64("base64Binary"),
	BASE_64_2("base64"),
	DURATION("duration");

	/**
	 * The first name is the one toString writes back; the others are only accepted on lookup, so
	 * "short" reads as INTEGER but INTEGER prints as "int".
	 */
	private final String[] noms;

	private SoapType(String... noms)
	{
		this.noms = noms;
	}

	@Override
	public String toString()
	{
		return noms[0];
	}

	/** Type du nom (local, un préfixe éventuel est ignoré) ; STRING pour un nom inconnu. */
	public static SoapType getTypeFromString(String nom)
	{
		if (nom != null)
		{
			// Only the text after the first colon is compared, so "xsd:unsignedInt" and
			// "unsignedInt" both give LONG.
			int i = nom.indexOf(':');
			String local = i >= 0 ? nom.substring(i + 1) : nom;
			for (SoapType t : values())
				for (String n : t.noms)
					if (n.equalsIgnoreCase(local))
						return t;
		}
		// A null name, or one that no constant matches, falls back to STRING, so unknown types are
		// handled as text.
		return STRING;
	}
}
