/*
 * Builds the SQL text for a JDBC table dialect: a table statement with a trailing block of key
 * constraints, per-column definitions picked by field type, and index, constraint and quoting
 * strings, all assembled from the static `quoteFormat` table by position. `isAutoIncrement` and
 * `getNextId` run queries on the inherited `connection`. On an `SQLException` they store the
 * vendor error code in the inherited `count` and the message in `lastError`. `getErrorCode` reads
 * `count` afterwards, so it reflects only the most recent failure recorded by these methods.
 */
package fr.pcsoft.wdjava.database.dialect;

import fr.pcsoft.wdjava.database.engine.Cursor2;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HFElement;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

/**
 * Dialect whose text pieces all come from `quoteFormat`, indexed by fixed positions.
 */
public class EscapingDialect extends JdbcTableDialect implements Cursor2 {

	/**
	 * Thirty-nine entries, built once at class load by passing each key through `prepareKey` and
	 * then `decodeString`. Methods refer to them by index, so reordering or removing one shifts
	 * every later index.
	 */
	private static final String[] quoteFormat = {
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey(""))
	};

	public EscapingDialect(){
	}

	@Override
	public String[] buildCreateTableStatements(HFElement element) {
		// The statement starts with entry 34 and the element's SQL name. Columns go into `sbSQL`,
		// and constraint text goes into `sConstraint`, which is appended after all columns.
		StringBuffer sbSQL = new StringBuffer(quoteFormat[34])
			.append(element.getSqlName(true,this))
			.append("");

		StringBuffer sConstraint = new StringBuffer();
		// Ensures entry 35 is appended at most once. Only the auto-increment branch and the
		// unique-without-primary-key branch set this flag.
		boolean bPrimaryAdded = false;
		for (FieldDef field : element.getFields().values()) {
			// Composite fields add no column of their own. They appear only in the constraint
			// block, as a list of their sub-fields.
			if (!field.isComposite())
				sbSQL.append(buildColumnDefinition(element, field))
					.append(quoteFormat[3]);
			if(field.isAutoIncrement()) {
				// A second auto-increment field gets entry 36 instead of 35.
				if(bPrimaryAdded)
					sConstraint.append(quoteFormat[36]);
				else{
					bPrimaryAdded = true;
					sConstraint.append(quoteFormat[35]);
				}
			}else if(!field.isUnique()){
				// For non-unique fields, key type 1 adds entry 36 and key type 2 adds entry 38.
				// Any other key type adds no prefix.
				if (field.getKeyType() == 1) {
					sConstraint.append(quoteFormat[36]);
				} else if (field.getKeyType() == 2) {
					sConstraint.append(quoteFormat[38]);					
				}
			}else if(!bPrimaryAdded && !element.hasPrimaryKey()){	
				sConstraint.append(quoteFormat[35]);
				bPrimaryAdded=true;
			}else sConstraint.append(quoteFormat[36]);
			
			if(field.isComposite()) {
				sConstraint.append(field.getSqlName(true,this)).append("");
				int i=0;
				// Sub-field keys are joined with entry 3 between them. For sub-fields a, b, c the
				// result is a, entry 3, b, entry 3, c, with no separator before the first.
				for(Iterator iterator = field.getSubFields().keySet().iterator();iterator.hasNext();) {
					if(i>0)sConstraint.append(quoteFormat[3]);
					sConstraint.append(iterator.next());
					i++;
				}
				sConstraint.append("");
			}else if(field.isKey() || field.isAutoIncrement()){
				sConstraint.append("").append(field.getSqlName(true,this));
				int type = field.getType();
				// Long text keys get an explicit prefix length
				if((type==2 || type==39) && field.getSize()>256){
					sConstraint.append("");
					sConstraint.append(field.getSize());
					sConstraint.append(quoteFormat[37]);					
				}else
					sConstraint.append("");
			}
		}
		String sCreateSQL = sbSQL.toString().trim();
		// After trimming, only one final comma is removed. For example, "x, " trims to "x," and
		// then becomes "x" before the trimmed constraints are appended.
		sCreateSQL = (sCreateSQL.lastIndexOf(',')==sCreateSQL.length()-1?sCreateSQL.substring(0,sCreateSQL.length()-1):sCreateSQL)+sConstraint.toString().trim();		
		return new String[]{sCreateSQL+""};
	}
	
	@Override
	public boolean isAutoIncrement(HFElement element, FieldDef field) {
		Statement stat = null;
		try {
			// The query is entries 30, field name, 4, element name and 29. Only the metadata of
			// result column 1 is consulted.
			StringBuffer sbSQL = new StringBuffer()
				.append(quoteFormat[30])
				.append(field.getSqlName(true,this))
				.append(quoteFormat[4])
				.append(element.getSqlName(true,this))
				.append(quoteFormat[29]);
			stat = connection.createStatement();
			stat.executeQuery(sbSQL.toString());
			return stat.getResultSet().getMetaData().isAutoIncrement(1);
		} catch (SQLException e) {
			// `count` holds the native vendor code, and `getErrorCode` translates it later.
			count = e.getErrorCode();
			lastError = e.getLocalizedMessage();
		} finally {
			if (stat != null) {
				try {
					// An error on close overwrites any code and message stored by the query. The
					// method still returns false.
					stat.close();
				} catch (SQLException e) {
					count = e.getErrorCode();
					lastError = e.getLocalizedMessage();
				}
			}
		}
		return false;
	}
	
	@Override
	public String buildColumnDefinition(HFElement element, FieldDef field) {
		StringBuffer sbSQL = new StringBuffer("");
		
		// Set to false for long text and types 24 and 38. Those fields never emit a default and
		// fall through to the not-null check.
		boolean bEscapeDefaultValue = true;
		
		sbSQL.append(field.getSqlName(true,this));
		sbSQL.append(" ");
				
		// Types not listed here get no type fragment, so only the name and a space precede any
		// default or not-null text. Several types share a fragment: 4 and 37, 5 and 35, 29 and 40,
		// 17 and 41.
		switch(field.getType()){
			case 2 :
			case 39 :
				int length = field.getSize();
				// For example, size 100 appends entry 13 and "100". Size 257 appends entry 21 and
				// suppresses the default.
				if(length<=256) {
					sbSQL.append(quoteFormat[13]);
					sbSQL.append(length);
					sbSQL.append("");
				}else {
					sbSQL.append(quoteFormat[21]);
					bEscapeDefaultValue = false;
				}
				break;
			case 3 :
				sbSQL.append(quoteFormat[17]);
				break;
			case 4 :
				sbSQL.append(quoteFormat[11]);
				break;
			case 5 :
				sbSQL.append(quoteFormat[22]);
				break;
			case 6 :
				sbSQL.append(quoteFormat[14]);
				break;
			case 7 :
				sbSQL.append(quoteFormat[6]);
				break;
			case 9 :
				sbSQL.append(quoteFormat[23]);
				break;
			case 11 :
				sbSQL.append(quoteFormat[16]);
				break;
			case 12 :
				sbSQL.append(quoteFormat[12]);
				break;
			case 14 :
				sbSQL.append(quoteFormat[15]);
				break;
			case 17 :
				sbSQL.append(quoteFormat[19]);
				break;
			case 24 :
				sbSQL.append(quoteFormat[27]);
				bEscapeDefaultValue = false;
				break;
			case 25 :
				sbSQL.append(quoteFormat[18]);
				break;
			case 26 :
				sbSQL.append(quoteFormat[9]);
				break;
			case 27 :
				sbSQL.append(quoteFormat[20]);
				break;
			case 28 :
				sbSQL.append(quoteFormat[13]);
				sbSQL.append(field.getSize());
				sbSQL.append("");
				break;
			case 29 :
				sbSQL.append(quoteFormat[7]);
				break;
			case 30 :
				sbSQL.append(quoteFormat[8]);
				break;
			case 34 :
				sbSQL.append(quoteFormat[25]);
				break;
			case 35 :
				sbSQL.append(quoteFormat[22]);
				break;
			case 36 :
				sbSQL.append(quoteFormat[26]);
				break;
			case 37 :
				sbSQL.append(quoteFormat[11]);
				break;
			case 38 :
				sbSQL.append(quoteFormat[28]);
				bEscapeDefaultValue = false;
				break;
			case 40 :
				sbSQL.append(quoteFormat[7]);
				break;
			case 41 :
				sbSQL.append(quoteFormat[19]);
				break;
		}
		// A formatted default replaces the not-null fragment. Entry 10 is added only when no
		// default is emitted and the field is not nullable.
		if (field.getDefaultValue() != null && bEscapeDefaultValue) {
			sbSQL.append(quoteFormat[24]);
			sbSQL.append(formatValue(field, field.getDefaultValue(), 0));
		} else if (!field.isNullable()) {
			sbSQL.append(quoteFormat[10]);
		}
		return sbSQL.toString();
	}

	@Override
	public long getNextId(HFElement element, FieldDef field) {
		Statement stat = null;
		try {
			StringBuffer sbSQL = new StringBuffer()
				.append(quoteFormat[32])
				.append(field.getSqlName(true,this))
				.append(quoteFormat[31])
				.append(element.getSqlName(true,this));
			stat = connection.createStatement();			
			stat.executeQuery(sbSQL.toString());
			long nLastID = 0;
			// Returns the first column of the first row. An empty result gives 0, and an
			// `SQLException` gives -1.
			if(stat.getResultSet().next())
				nLastID = stat.getResultSet().getLong(1);
			return nLastID;
		} catch (SQLException e) {
			count = e.getErrorCode();
			lastError = e.getLocalizedMessage();
		} finally {
			if (stat != null) {
				try {
					stat.close();
				} catch (SQLException e) {
					count = e.getErrorCode();
					lastError = e.getLocalizedMessage();
					// A failed close makes the whole call fail
					return -1;
				}
			}
		}
		return -1;
	}

	@Override
	public String buildConstraintSql(String constraintName,String childTable, String childField, String motherTable, long updateAction,long deleteAction,String childAction,boolean bMother) {
		// The name, child table, child field and mother table are joined with no separator between
		// the last three. The update and delete actions are appended as numbers separated by entry
		// 3.
		return new StringBuffer("")
			.append(quoteFormat[5])
			.append(constraintName)
			.append(quoteFormat[4])
			.append(childTable)
			.append(childField)
			.append(motherTable)
			.append(quoteFormat[0])
			.append(updateAction)
			.append(quoteFormat[3])
			.append(deleteAction)
		.toString();
	}
	
	@Override
	public String buildIndexSql(String name,String table, String field, String storage,int order) {
		StringBuffer sbSQL = new StringBuffer("");
		sbSQL.append(quoteFormat[5]);
		sbSQL.append(name);
		sbSQL.append(quoteFormat[4]);
		sbSQL.append(table);
		sbSQL.append(field);
		sbSQL.append(storage);
		// A negative `order` such as -1 omits the order suffix. 0 and above append entry 0 and the
		// number.
		if(order > -1){
			sbSQL.append(quoteFormat[0]);
			sbSQL.append(order);
		}
		return sbSQL.toString();
	}
	
	@Override
	public boolean hasOption(String s, int length) {
		// Only a positive length is folded into the option string. For example, s "X" with length
		// 10 becomes "X", entry 0, "10". A length of 0 or less passes `s` unchanged.
		return super.hasOption((length>0?s+quoteFormat[0]+length:s), length);
	}
	
	@Override
	public boolean supportsLimit(){
		return true;
	}
	
	public String getAutoIncrementKeyword() {
		return quoteFormat[1];
	}
	
	@Override
	public String getDriverClassName() {
		return quoteFormat[2];
	}

	@Override
	public String quoteName(String s) {
		// Adds a prefix only. Nothing is appended after the name.
		return quoteFormat[33]+s;
	}
	
	// Maps the native error code to the engine's error code
	@Override
	public int getErrorCode(){
		// Any code not listed, including 0, maps to 99.
		switch(count){
			case 1062 : return 1;
			case 1146 : return 70018;
			case 1054 : return 3;
		}
		return 99;
	}
	
	// Decodes an obfuscated string constant
	private static String decodeString(char[] s) {
		// XORs each character in place with one of five masks chosen by index mod 5, so indices 0
		// and 5 share a mask. The result is interned.
		char c;
		int length = s.length;
		for (int i = 0; i < length; i++) {
			c = s[i];
			switch (i%5) {
				case 3:
					c = (char) (c ^ '1');
					break;
				case 2:
					c = (char) (c ^ 22);
					break;
				case 1:
					c = (char) (c ^ '/');
					break;
				case 0:
					c = (char) (c ^'e');
					break;
				default:
					c = (char) (c ^'m');
			}
			s[i] = c;			
		}
		return new String(s).intern();
	}

	private static char[] prepareKey(String key) {
		char[] chars = key.toCharArray();
		// A one-character key is masked with 'm' here and again with 'e' at index 0 in
		// `decodeString`.
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^'m');
		return chars;
	}

}
