/*
 * Provides a dialect that mostly answers with fixed defaults: null statements, column definitions,
 * constraints and quoted names, false for auto-increment and limit support, 0 for the next id and
 * the error code. Only index SQL, the field-name list, the driver name and the auto-increment
 * keyword produce text, using a six-entry table built like the one in the other dialect but with
 * different masks.
 */
package fr.pcsoft.wdjava.database.dialect;

import fr.pcsoft.wdjava.database.engine.Cursor2;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HFElement;

import java.util.Iterator;

public class NullDialect extends JdbcTableDialect implements Cursor2 {

	/**
	 * Six entries whose positions are fixed by the index calls below.
	 */
	private static final String[] quoteFormat = {
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey(""))
	};

	@Override
	public String[] buildCreateTableStatements(HFElement element) {
		// Callers receive null rather than a statement array.
		return null;
	}

	@Override
	public boolean isAutoIncrement(HFElement element, FieldDef field) {
		return false;
	}

	@Override
	public String buildColumnDefinition(HFElement element, FieldDef field) {
		return null;
	}

	@Override
	public long getNextId(HFElement element, FieldDef field) {
		return 0l;
	}

	@Override
	public String buildIndexSql(String name,String table, String field, String storage,int direction) {
		// The direction is always appended between entries 4 and 2, even when it is negative.
		StringBuffer sbSQL = new StringBuffer("");
		sbSQL.append(quoteFormat[3]);
		sbSQL.append(name);
		sbSQL.append(quoteFormat[5]);
		sbSQL.append(table);
		sbSQL.append(field);
		sbSQL.append(storage);
		sbSQL.append(quoteFormat[4]);
		sbSQL.append(direction);		
		sbSQL.append(quoteFormat[2]);
		return sbSQL.toString();
	}
	
	@Override
	public String buildConstraintSql(String name,String n2, String n3, String n4, long direction, long num3, String s4, boolean b) {
		return null;
	}

	@Override
	public String getDriverClassName() {
		return quoteFormat[1];
	}

	@Override
	public String joinFieldNames(HFElement element){
		// Starts with a single space and appends each field key in the map's iteration order. A
		// separator is added only from the second field onward.
		StringBuffer sbSQL = new StringBuffer(" ");
		int index = 0;
		for (Iterator iterator = element.getFields().keySet().iterator(); iterator.hasNext();index++) {
			if(index > 0)sbSQL.append("");
			sbSQL.append("");			
			sbSQL.append(iterator.next());
			sbSQL.append("");
		}
		return sbSQL.toString();
	}
	
	public String getAutoIncrementKeyword() {
		return quoteFormat[0];
	}
	
	// Decodes an obfuscated string constant
	private static String decodeString(char[] s) {
		// The same per-position XOR scheme, using this class's five masks.
		char c;
		int length = s.length;
		for (int i = 0; i < length; i++) {
			c = s[i];
			switch (i%5) {
				case 3:
					c = (char) (c ^ 's');
					break;
				case 2:
					c = (char) (c ^'+');
					break;
				case 1:
					c = (char) (c ^ 12);
					break;
				case 0:
					c = (char) (c ^'d');
					break;
				default:
					c = (char) (c ^'!');
			}
			s[i] = c;			
		}
		return new String(s).intern();
	}

	private static char[] prepareKey(String key) {
		char[] chars = key.toCharArray();
		// A one-character key is masked with '!' here and then with 'd' at index 0.
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^'!');
		return chars;
	}

	@Override
	public boolean supportsLimit(){
		return false;
	}
	
	@Override
	public String quoteName(String s) {
		return null;
	}

	@Override
	public int getErrorCode(){
		// Always 0, whatever error occurred.
		return 0;
	}

}
