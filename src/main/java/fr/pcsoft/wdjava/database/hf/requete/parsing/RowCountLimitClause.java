/*
 * Turns a query's row limit into SQL as a fixed text followed by the row count. Limit types 1 and
 * 2 build that text from either a parameter's SQL or the literal count. Types 3 and 4 throw
 * WDInvalidSQLException, and any other type falls back to SqlRequeteBuilder. The strings table is
 * built once at class load by passing each literal through prepareEncoded, then unscramble.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.engine.SqlFormatter;

public class RowCountLimitClause				
				extends SqlRequeteBuilder {
	private static final String[] strings={unscramble(prepareEncoded("")), unscramble(prepareEncoded(""))};
	
	public RowCountLimitClause(SqlFormatter p_formatter) {
		super(p_formatter);
	}
		
	
	@Override
	public String limitToSql( WDDescRequeteWDR.Limit p_limit ) throws WDInvalidSQLException {

		String code = null;
		switch( p_limit.getType() ) {
			case 1:
			case 2:
				// Registers the limit as the current clause first, so the getCodeSQL call below
				// runs with it set.
				setCurrentClause(p_limit);							
	
				WDDescRequeteWDR.Parametre param = p_limit.getParamNbEnregs();
				if( param != null ) {
					code = param.getCodeSQL(this);									
					// An empty rendering returns null, so no limit text is produced instead of the
					// fixed text alone.
					if( StringUtils.isEmpty(code) ) {
						return null;
					}
				} else {
					// Without a parameter the count is written literally, e.g. 10 becomes "10".
					code = String.valueOf(p_limit.getNbEnregs());
				}								

				return strings[1] + code;
				
			case 3:
			case 4:
				throw new WDInvalidSQLException(strings[0]);
		}
		
		return super.limitToSql(p_limit);
	}
	/**
	 * XORs each char in place with a key picked by index mod 5 (125, 91, 56, 66, 33), e.g. index 7
	 * uses 56, then interns the result.
	 */
	private static String unscramble(char[] buff) {
		for (int i = 0, l = buff.length; l > i; ++i) {
			char ch = buff[i];						
			switch( i%5 ) {
				case 0:
					ch ^= 125;
					break;
				case 1:
					ch ^= 91;
					break;
				case 2:
					ch ^= 56;
					break;
				case 3:
					ch ^= 66;
					break;
				default:
					ch ^= 33;
			}
			buff[i] = ch;
		}
		return new String(buff).intern();					
	}
	/**
	 * A single-char input is XORed with 33 here, then with 125 by unscramble at index 0.
	 */
	private static char[] prepareEncoded(String p_encoded) {
		char[] buff=p_encoded.toCharArray();		
		if (buff.length == 1) {
			buff[0] ^= 33;
		}
		return buff;		
	}
}
