/*
 * Static helpers that produce SQL text for an element without a dialect instance. Column
 * definitions group many field types onto five type fragments from the `fragments` table. The
 * table builder returns the table statement first, followed by link definitions from
 * `SqlFormatter` for key fields. Index-like strings are built by `buildSql` and `buildRange`, and
 * `convert` reformats date, time and date-time values. Names are requested with a null dialect,
 * but defaults are formatted through `element.getDialect()`.
 */
package fr.pcsoft.wdjava.database.hf.sql;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.database.engine.Cursor2;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.SqlFormatter;

import java.util.LinkedList;

/**
 * Every member is static, so callers need no instance.
 */
public class EditorOptions implements Cursor2 {

	/**
	 * Thirteen entries used by fixed position, produced by `toCharBuffer` then `decodeChars`.
	 */
	private static final String[] fragments = {
		decodeChars(toCharBuffer("")),
		decodeChars(toCharBuffer("")),
		decodeChars(toCharBuffer("")),
		decodeChars(toCharBuffer("")),
		decodeChars(toCharBuffer("")),
		decodeChars(toCharBuffer("")),
		decodeChars(toCharBuffer("")),
		decodeChars(toCharBuffer("")),
		decodeChars(toCharBuffer("")),
		decodeChars(toCharBuffer("")),
		decodeChars(toCharBuffer("")),
		decodeChars(toCharBuffer("")),
		decodeChars(toCharBuffer(""))};

	public static final String buildSql(String query, String n1, String n2, String n3, int flags) {
		StringBuffer sbSQL = new StringBuffer("");
		sbSQL.append(fragments[2]);
		sbSQL.append(query);
		sbSQL.append(fragments[3]);
		sbSQL.append(n1);
		sbSQL.append(n2);
		sbSQL.append(n3);	
		// A negative `flags` omits the trailing part. 0 and above append entry 4 and the value.
		if(flags > -1){
			sbSQL.append(fragments[4]);
			sbSQL.append(flags);
		}
		return sbSQL.toString();
	}
	
	public static final String buildColumnDefinition(HFElement element, FieldDef field) {
		
		StringBuffer sbSQL = new StringBuffer("");
		
		sbSQL.append(field.getSqlName(true,null));
		sbSQL.append(" ");
				
		// Column type depending on the field type; unknown types get none
		switch(field.getType()){
			case 2 :
			case 11 :
			case 12 :
			case 14 :
			case 17 :
			case 29 :
			case 34 :
			case 35 :
			case 39 :
			case 40 :
				sbSQL.append(fragments[12]);							
				break;
			case 3 :
			case 4 :
			case 5 :
			case 9 :
			case 25 :
			case 26 :
			case 27 :
			case 36 :
			case 37 :
				sbSQL.append(fragments[11]);						
				break;
			case 6 :
			case 7 :
			case 41 :
				sbSQL.append(fragments[10]);						
				break;
			case 24 :
			case 38 :
				sbSQL.append(fragments[9]);				
				break;
			case 28 :
			case 30 :
				sbSQL.append(fragments[6]);						
				break;
		}
		
		// Auto-increment fields never get a default. A non-nullable auto-increment field with a
		// default still receives entry 7.
		if (field.getDefaultValue() != null && !field.isAutoIncrement()) {
			sbSQL.append(fragments[8]);
			sbSQL.append(element.getDialect().formatValue(field, field.getDefaultValue(), 0));
		} else if (!field.isNullable()) {
			sbSQL.append(fragments[7]);
		}
		return sbSQL.toString();
	}

	public static final String[] buildCreateTableStatements(HFElement element){
		
		// Link definitions are collected here in field order, and the table statement is inserted
		// in front of them at the end.
		LinkedList sql = new LinkedList();
		StringBuffer sbSQL = new StringBuffer(fragments[1]);

		sbSQL.append(element.getSqlName(true,null));
		sbSQL.append("");

		for (FieldDef field : element.getFields().values()) {
			if(!field.isComposite()){
				sbSQL.append(buildColumnDefinition(element, field));
				sbSQL.append(fragments[0]);
			}
			// Key fields yield a link definition even when composite. Null or empty results are
			// dropped.
			if (field.isKey()) {
				String constraintSQL = SqlFormatter.buildLinkDefinition(element, field);
				if (constraintSQL != null && !constraintSQL.equals(""))
					sql.add(constraintSQL);
			}
		}
		String sCreateSQL = sbSQL.toString().trim();
		// The table statement comes first, without its trailing separator
		sql.add(0,(sCreateSQL.lastIndexOf(',')==sCreateSQL.length()-1?sCreateSQL.substring(0,sCreateSQL.length()-1):sCreateSQL)+"");
		return (String[])sql.toArray(new String[sql.size()]);
	}

	/**
	 * Has the same shape as `buildSql`, but `num` always follows entry 4 and `num2` follows entry
	 * 0, with no sign check.
	 */
	public static final String buildRange(String n1, String n2, String n3, String direction, long num, long num2, String s4, boolean b) {
		return new StringBuffer("")
			.append(fragments[2])
			.append(n1)
			.append(fragments[3])
			.append(n2)
			.append(n3)
			.append(direction)
			.append(fragments[4])
			.append(num)
			.append(fragments[0])
			.append(num2)
		.toString();
	}
	
	public static final String formatName(String s) {
		return fragments[5]+s;
	}
	
	public static final Object convert(Object value, int fieldType) {
		// For types 11, 14 and 34, `value.toString()` is parsed and reformatted, so a null value
		// throws `NullPointerException`. Other types are returned as they are.
		switch (fieldType) {
			case 11:
				return DataConverter.formatDateIso(new WDDate(value.toString()));
			case 14:
				return DataConverter.formatHeure(new WDHeure(value.toString()));
			case 34 :
				return DataConverter.formatDateTimeWithSeparators(new WDDateHeure(value.toString()));
			default:
				return value;
		}
	}
		
	// Decodes an obfuscated string constant
	private static String decodeChars(char[] chars) {
		// Applies one of five XOR masks by index mod 5, in place, and interns the result.
		char c;
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			c = chars[i];
			switch (i%5) {
				case 0:
					c = (char) (c ^ '%');
					break;
				case 1:
					c = (char) (c ^ 'Y');
					break;
				case 2:
					c = (char) (c ^'b');
					break;
				case 3:
					c = (char) (c ^'f');
					break;
				default:
					c = (char) (c ^'I');
			}
			chars[i] = c;			
		}
		return new String(chars).intern();
	}
	
	private static char[] toCharBuffer(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		// A single character is masked with 'I' here and then with '%' at index 0.
		if (length == 1)
			chars[0] = (char) (chars[0] ^'I');
		return chars;
	}

}
