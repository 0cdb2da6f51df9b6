package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.dialect.EscapingDialect;
import fr.pcsoft.wdjava.database.hf.requete.parsing.SqlRequeteBuilder;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Iterator;

/**
 * Classe abstraite décrivant les méthodes nécessaires au formatage des
 * instructions SQL en fonction d'une base de données cible.
 */
public abstract class SqlFormatter
		implements Cursor2, Cloneable {

	/**
	 * Préfixe du formatter.
	 */
	protected String prefix = "";

	/**
	 * Caractère d'échappement.
	 */
	protected static final char escapeChar = '\\';

	/**
	 * Chaines chiffrées utilisées pour la construction des requêtes.
	 */
	private static final String[] literals = {
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
			decodeChars(toCharBuffer("")), decodeChars(toCharBuffer(""))
	};

	/**
	 * Compteur générique utile à la gestion des formatter
	 */
	protected int count = 0;

	/**
	 * Dernier message d'erreur survenu avec le SqlFormatter.
	 */
	protected String lastError = "";

	/**
	 * Valeur par défaut d'une colonne.
	 */
	protected String defaultValue = null;

	public abstract boolean isReady();

	public abstract boolean isIndexed(HFElement el, FieldDef col);

	public abstract boolean hasOption(String hint,
	                                  int values);

	public abstract boolean isQuoted();

	/**
	 * Permet de mettre à disposition la chaine utilisée pour déclarer un échappement
	 * de caractère dans les requêtes SQL.
	 * 
	 * @return Le résultat de cette demande
	 */
	public abstract String getEscapeString();

	public abstract boolean isSupported();

	public abstract boolean isUnique();

	/**
	 * Permet de mettre à disposition la chaine utilisée pour entourer un nom.
	 * 
	 * @return Le résultat de cette demande
	 */
	public abstract String getQuote();

	public abstract boolean isOrdered();

	public abstract int getMaxLength();

	public abstract boolean isNullable();

	public abstract boolean isEmpty();

	public abstract boolean isDirty();

	public abstract Object getValue();

	public abstract boolean setFlag(String name,
	                                boolean value);

	public abstract String combine(String left,
	                               String right);

	public abstract boolean checkRow(String table,
	                                 String field,
	                                 String primary,
	                                 String id,
	                                 String key);

	/**
	 * Met à disposition le nom du <b>SqlFormatter</b>.
	 * 
	 * @return Le résultat de cette demande
	 */
	public abstract String getName();

	public abstract boolean execute(String instr,
	                                int bEnsure,
	                                Object[] defaultValues);

	public abstract Object[] subArray(Object[] list,
	                                  int start,
	                                  int end);

	public abstract String[] getFieldNames(HFElement el);

	public abstract void close();

	public abstract boolean executeFormat(String format,
	                                      Object[] args);

	public abstract boolean executeAll(String[] object);

	public abstract String getDefinition(HFElement el,
	                                     FieldDef field);

	public abstract long getSize(HFElement table,
	                             FieldDef column);

	public abstract Integer getIntValue(int start,
	                                    boolean len);

	/**
	 * Mettre à disposition le préfixe du formatter.
	 * 
	 * @return Le résultat de cette demande
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Entoure la valeur fournie par le quote du formatter, si celui-ci n'est pas vide.
	 * 
	 * @param value La valeur à entourer
	 * @return La valeur entourée, ou la valeur d'origine si le quote est vide
	 */
	public String wrap(String value) {
		String quote = getQuote().trim();
		return StringUtils.isEmpty(quote) ? value : new StringBuffer(value.length() + 2 * quote.length())
				.append(quote).append(value).append(quote)
				.toString();
	}

	public abstract Object convert(Object value,
	                               int type);

	/**
	 * Permet de formater la chaine passée en paramète pour qu'elle corresponde à un
	 * nom compatible avec la syntaxe SQL du formatter.
	 * 
	 * @param name Chaine de caractères à formater.
	 * @return La chaine de caractères formatée.
	 */
	public abstract String formatName(String name);

	/**
	 * Créé une chaine représentant l'objet fourni sous une forme utilisable comme
	 * une valeur dans une requête SQL, selon le type de la colonne.
	 * 
	 * @param field Description de la colonne que l'on souhaite renseigner.
	 * @param value Valeur que l'on souhaite écrire dans une requête SQL.
	 * @param mode  Mode transmis à {@link #escapeLiteral(String, int)}.
	 * @return Le résultat de cette demande
	 */
	public String formatValue(FieldDef field,
	                          Object value,
	                          int mode) {
		if (value == null) {
			return literals[6];
		}

		if( field.isNumericType() ) {
			boolean isNumber = value instanceof Number;
			if( isNumber && Double.isInfinite(((Number) value).doubleValue()) ) {
				if( ((Number) value).doubleValue() == Double.POSITIVE_INFINITY ) {
					return field.getMaxValue().toString();
				}
				return field.getMinValue().toString();
			}

			int type = field.getType();
			switch (type) {
				case 3:
				case 4:
				case 5:
				case 9:
				case 26:
				case 36:
				case 38:
					if (isNumber) {
						return String.valueOf(((Number) value).intValue());
					}
					else if (value instanceof WDObjet) {
						return String.valueOf(((WDObjet) value).getInt());
					}
					else {
						return String.valueOf(DataConverter.parseInt(value.toString()));
					}

				case 6:
				case 7:
					if (isNumber) {
						return value.toString();
					}
					else if (value instanceof WDObjet) {
						return String.valueOf(((WDObjet) value).getDouble());
					}
					else {
						return String.valueOf(DataConverter.parseDecimal(value.toString()));
					}

				case 17:
				case 41:
					if (isNumber) {
						return value.toString();
					}
					else if (value instanceof WDObjet) {
						return String.valueOf(type == 41 ? ((WDObjet) value).getBigDecimal()
						                                 : ((WDObjet) value).getCurrency());
					}
					else {
						return String.valueOf(DataConverter.parseDecimal(value.toString()));
					}

				case 24:
				case 25:
				case 27:
					if (isNumber) {
						return String.valueOf(((Number) value).longValue());
					}
					else if (value instanceof WDObjet) {
						return String.valueOf(((WDObjet) value).getLong());
					}
					else {
						return String.valueOf(DataConverter.toLong(value.toString()));
					}

				case 37:
					return (value instanceof Boolean ? ((Boolean) value).booleanValue()
					                                 : (value instanceof WDObjet ? ((WDObjet) value)
					                                 		.getBoolean() : DataConverter.isNonZero(value.toString()))) ? "" : "";

				default:
					return value.toString();
			}
		}

		String strValue = value.toString();
		switch (field.getType()) {
			case 34:
				if( value instanceof Timestamp ) {
					return literals[5] + strValue + literals[9];
				} else if( value instanceof Date ) {
					return literals[5] + new Timestamp(((Date) value).getTime()) + literals[9];
				} else if( value instanceof Time ) {
					return literals[5] + new Timestamp(((Time) value).getTime()) + literals[9];
				}
				break;
			case 14:
				if( value instanceof Date ) {
					return literals[7] + strValue + literals[9];
				} else if( value instanceof Timestamp ) {
					return literals[5] + strValue + literals[9];
				}
				break;
			case 11:
				if( value instanceof Time ) {
					return literals[8] + strValue + literals[9];
				} else if( value instanceof Timestamp ) {
					return literals[5] + strValue + literals[9];
				}
				break;
			case 30:
				return literals[6];
		}

		return escapeLiteral(strValue, mode);
	}

	/**
	 * Renvoie le mot-clé SQL correspondant au type fourni.
	 * 
	 * @param type Identifiant du type d'une colonne.
	 * @return Chaine correspondante au type SQL, chaine vide si le type est inconnu
	 */
	public String keywordForType(int type) {
		switch (type) {
			case 7:
				return literals[18];
			case 8:
				return literals[35];
			case 71:
				return literals[32];
			case 72:
			case 110:
				return literals[30];
			case 84:
				return literals[53];
			case 88:
				return literals[34];
			case 94:
				return literals[38];
			case 97:
				return literals[48];
			case 100:
				return literals[21];
			case 103:
				return literals[55];
			case 106:
				return literals[39];
			case 144:
				return literals[20];
			case 131:
				return literals[37];
			case 132:
				return literals[15];
			case 22:
				return literals[43];
			case 23:
				return literals[49];
			case 24:
				return literals[44];
			case 25:
				return literals[47];
			case 26:
				return literals[11];
			case 27:
				return literals[40];
			case 28:
				return literals[41];
			case 29:
				return literals[22];
			case 30:
				return literals[24];
			case 31:
				return literals[64];
			case 32:
				return literals[36];
			case 33:
				return literals[6];
			case 34:
				return literals[56];
			case 35:
				return literals[12];
			case 36:
				return literals[51];
			case 37:
				return literals[50];
			case 38:
				return literals[58];
			case 39:
				return literals[26];
			case 42:
				return literals[28];
			case 43:
				return literals[23];
			case 44:
				return literals[13];
			case 45:
				return literals[52];
			case 46:
				return literals[42];
			case 50:
			case 51:
				return literals[14];
			case 52:
				return literals[61];
			case 53:
				return literals[60];
			case 54:
			case 55:
				return literals[31];
			case 56:
				return literals[62];
			case 57:
				return literals[63];
			case 59:
				return literals[46];
			case 60:
				return literals[33];
			case 61:
				return literals[25];
			case 62:
				return literals[54];
			case 63:
				return literals[57];
			case 64:
				return literals[27];
			case 65:
				return literals[45];
			case 66:
				return literals[16];
			case 67:
				return literals[59];
			case 68:
				return literals[19];
			case 69:
				return literals[29];
			default:
				// Type inconnu : signale une mauvaise utilisation du SqlFormatter
				DebugAssertLog.assertFail(literals[17]);
				return "";
		}
	}

	/**
	 * Construit la liste des noms de colonnes de l'élément, en ignorant les
	 * colonnes composées.
	 * 
	 * @param el L'HFElement dont on liste les colonnes
	 * @return La liste des colonnes
	 */
	public String getColumnList(HFElement el) {
		StringBuffer buffer = new StringBuffer(" ");
		int written = 0;
		for (FieldDef field : el.getFields().values()) {
			if (!field.isComposite()) {
				if (written > 0) {
					buffer.append("");
				}
				buffer.append(field.getFieldName());
				written++;
			}
		}
		return buffer.toString();
	}

	/**
	 * Construit la déclaration de liaison associée à la colonne fournie.
	 * 
	 * @param el    L'HFElement auquel appartient la colonne
	 * @param field Description de la colonne
	 * @return La déclaration construite, chaine vide si la colonne n'a pas de liaison
	 */
	public static String buildLinkDefinition(HFElement el, FieldDef field) {
		StringBuffer buffer = new StringBuffer();
		String tableName = el.getSqlName(true, null);
		int written = 0;
		String localName = el.getSqlName(false, null);
		if (field.isComposite()) {
			if (field.getLinkType() != 1 && !field.isUniqueLink()) {
				buffer = new StringBuffer(literals[0]);
			} else {
				buffer = new StringBuffer(literals[4]);
			}
			buffer.append(localName);
			buffer.append("");
			buffer.append(field.getSqlName(false, null));
			buffer.append(literals[3]);
			buffer.append(literals[1]);
			buffer.append(tableName);
			buffer.append("");
			Iterator iterator = field.getSubFields().keySet().iterator();
			while (iterator.hasNext()) {
				if (written > 0) {
					buffer.append(literals[2]);
				}
				buffer.append((String) iterator.next());
				written++;
			}
			buffer.append("");
		} else if (!field.isUniqueLink() && !field.isForcedLink() && field.getLinkType() != 1) {
			if (field.getLinkType() == 2) {
				buffer = new StringBuffer(literals[0]);
				buffer.append(localName);
				buffer.append("");
				buffer.append(field.getSqlName(false, null));
				buffer.append(literals[3]);
				buffer.append(literals[1]);
				buffer.append(tableName);
				buffer.append("");
				buffer.append(field.getSqlName(true, null));
				buffer.append("");
			}
		} else {
			buffer = new StringBuffer(literals[4]);
			buffer.append(localName);
			buffer.append("");
			buffer.append(field.getSqlName(false, null));
			buffer.append(literals[3]);
			buffer.append(literals[1]);
			buffer.append(tableName);
			buffer.append("");
			buffer.append(field.getSqlName(true, null));
			buffer.append("");
		}
		return buffer.toString();
	}

	public abstract int findIndex(HFElement el,
	                              ResultCursor cursor);

	/**
	 * Libère le préfixe et le dernier message d'erreur.
	 */
	public void reset() {
		prefix = null;
		lastError = null;
	}

	/**
	 * Remet à zéro le compteur et le dernier message d'erreur.
	 */
	public void resetState() {
		count = 0;
		lastError = "";
	}

	/**
	 * Permet d'obtenir le dernier message d'erreur survenu avec le SqlFormatter.
	 * 
	 * @return Le dernier message d'erreur survenu avec le SqlFormatter
	 */
	public String getLastError() {
		return lastError;
	}

	/**
	 * Permet de connaître la valeur du compteur du formatter.
	 * 
	 * @return Le résultat de cette demande
	 */
	public int getCount() {
		return count;
	}

	public abstract String buildSql(String fields,
	                                String where,
	                                String from,
	                                String orderBy,
	                                int queryType);

	public abstract String buildRange(String tableName,
	                                  String fields,
	                                  String where,
	                                  String joinMode,
	                                  long start,
	                                  long end,
	                                  String orderBy,
	                                  boolean between);

	/**
	 * Renvoie une copie du formatter, ou le formatter lui-même si la copie échoue.
	 * 
	 * @return La copie du formatter
	 */
	public SqlFormatter copy() {
		SqlFormatter result = null;
		try {
			result = (SqlFormatter)super.clone();
		}
		catch (CloneNotSupportedException e) {
			// La copie n'a pas pu se faire : on signale l'erreur et on renvoie
			// l'instance courante.
			DebugAssertLog.logError(literals[10], e);
			result = this;
		}
		return result;
	}

	/**
	 * Crée un parseur de requête associé à ce formatter.
	 * 
	 * @return Le parseur créé
	 */
	public SqlRequeteBuilder createParser() {
		return new SqlRequeteBuilder(this);
	}

	/**
	 * Encadre et échappe une chaine littérale pour une requête SQL.<br>
	 * Les apostrophes sont doublées ; avec les modes 2, 64 et 128 les caractères
	 * '%' et '_' sont aussi échappés.
	 *
	 * @param data Chaine à échapper
	 * @param mode Mode d'échappement
	 * @return La chaine échappée
	 */
	public final String escapeLiteral(String data,
	                                  int mode) {
		boolean escapeWildcards = (mode == 2) || (mode == 64) || (mode == 128);
		boolean hasEscaped = false;
		StringBuffer buffer = new StringBuffer(data.length() + 2);
		buffer.append("");
		if ((mode == 64) || (mode == 128)) {
			buffer.append("");
		}
		for (int i = 0, l = data.length(); i < l; i++) {
			char car = data.charAt(i);
			switch (car) {
				case '%':
				case'_':
					// Caractères jokers d'une instruction LIKE : échappés si le mode le demande.
					if (escapeWildcards) { 
						hasEscaped = true;
						buffer.append(SqlFormatter.escapeChar).append(car);
					}
					else {
						buffer.append(car);
					}
					break;
				case '\'':
					// Dans le cas où la chaine de caractère contient un apostrophe, il faut
					// le remplacer par une double apostrophe.
					buffer.append(car).append(car);
					break;

				case escapeChar:
					if (this instanceof EscapingDialect) {
						buffer.append(car).append(car);
					}
					else {
						buffer.append(car);
					}
					break;

				default:
					buffer.append(car);
			}
		}
		if ((mode == 2) || (mode == 64)) {
			buffer.append("");
		}
		buffer.append("");
		if (hasEscaped) {
			String escapeString = getEscapeString();
			if (!StringUtils.isEmpty(escapeString)) {
				buffer.append(' ').append(escapeString);
			}
		}
		return buffer.toString();
	}

	/**
	 * Décode une chaine chiffrée par un XOR cyclique sur cinq clés.
	 * 
	 * @param array Caractères chiffrés, décodés sur place
	 * @return La chaine décodée
	 */
	private static String decodeChars(char[] array) {
		for (int i = 0, l = array.length; l > i; i++) {
			char car = array[i];
			int offset = i % 5;
			char mask;
			switch (offset) {
				case 0:
					mask = '^';
					break;
				case 1:
					mask = 0x18;
					break;
				case 2:
					mask = '_';
					break;
				case 3:
					mask = 0x1D;
					break;
				default:
					mask = 0xB;
			}
			array[i] = (char)(car ^ mask);
		}
		return new String(array).intern();
	}

	/**
	 * Permet de convertir une chaine en caractères.
	 * 
	 * @param value Chaine à convertir en tableau de caractères.
	 * @return Le tableau de caractères
	 */
	private static char[] toCharBuffer(String value) {
		char[] array = value.toCharArray();
		if (array.length == 1) {
			array[0] ^= 0xB;
		}
		return array;
	}
}
