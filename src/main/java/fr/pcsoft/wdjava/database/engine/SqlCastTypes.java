/*
 * A pure lookup with no state: a switch turns an item type code into one of seven SQL type names,
 * and getTypeName is its only entry point.
 */
package fr.pcsoft.wdjava.database.engine;

/**
 * SQL types a query converts a value to (CAST(x AS type)), by the HF type code of the items.
 */
public final class SqlCastTypes
{
	private SqlCastTypes()
	{
	}

	public static String getTypeName(int type)
	{
		switch (type)
		{
			case 3:
			case 4:
			case 5:
			case 9:
			case 24:
			case 25:
			case 26:
			case 27:
			case 36:
			case 37:
			case 38:
				return "INTEGER";
			case 6:
			case 7:
				return "REAL";
			case 17:
			case 41:
				return "DECIMAL";
			case 11:
				return "TIME";
			case 14:
				return "DATE";
			case 34:
				return "TIMESTAMP";
			case 28:
			case 30:
				return "BLOB";
			// Any other code, negative ones included, gives TEXT.
			default:
				return "TEXT";
		}
	}
}
