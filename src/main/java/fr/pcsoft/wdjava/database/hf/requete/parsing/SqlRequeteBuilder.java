/*
 * Renders a parsed query tree into SQL text for one SqlFormatter dialect. generateSql picks a
 * builder by request type, and the builder asks each clause and element for getCodeSQL(this).
 * Those calls come back into the matching *ToSql method here, which converts its own children the
 * same way. A null result from an element means there is nothing to emit, so each parent drops
 * that operand, clause or condition, while structural errors raise WDInvalidSQLException. Literals
 * and parameters are written through formatOperand, which uses a neighbouring column's field
 * definition when one exists. The fields currentRequete, currentClause, parameterValues and
 * dialect are shared by every nested call.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.HexCodec;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.engine.BinaryHexSqlFormatter;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.SqlCastTypes;
import fr.pcsoft.wdjava.database.engine.SqlFormatter;
import fr.pcsoft.wdjava.database.engine.WDHF_Contexte;

import java.util.LinkedList;
import java.util.Map;

public class SqlRequeteBuilder implements TokenCodes, WDDescRequeteWDR.ConstructeurSQL {
	/**
	 * Prefix that parameterToSql puts in front of a hex-encoded binary value; formatOperand looks
	 * for it so that such a parameter is passed through unchanged instead of being escaped a
	 * second time as text.
	 */
	private final static String binaryLiteralPrefix=unscramble(prepareEncoded(""));
	/**
	 * Table of 94 strings, decoded once when the class loads. Code reaches them only by index, as
	 * keywords, separators and exception messages, so reordering entries in buildConstants changes
	 * what every user emits.
	 */
	private final static String[] constants=buildConstants();
	/**
	 * The dialect supplies keywords by type code, identifier wrapping, literal escaping and value
	 * formatting; nearly every conversion path uses it, and nothing in this class sets it again
	 * after reset.
	 */
	public SqlRequeteBuilder(SqlFormatter dialect) {
		this.dialect=dialect;
	}
	/**
	 * Request being generated. generateSql saves and restores it around each call so a nested
	 * request leaves the outer one in place; orderByToSql and buildSelectClause read its Limit
	 * clause.
	 */
	private WDDescRequeteWDR.Requete currentRequete=null;
	public final void setCurrentRequete(WDDescRequeteWDR.Requete requete) {
		currentRequete=requete;
	}
	public final WDDescRequeteWDR.Requete getCurrentRequete() {
		return currentRequete;
	}
	/**
	 * Each build method stores its freshly created buffer here before any clause is converted.
	 */
	private StringBuilder outputBuffer=null;
	public final void setOutputBuffer(StringBuilder buffer) {
		outputBuffer=buffer;
	}
	public final StringBuilder getOutputBuffer() {
		return outputBuffer;
	}
	/**
	 * Clause most recently entered, set on entry by each clause converter. rubriqueToSql and
	 * fichierToSql read it to choose how to name columns and files, so the order in which clauses
	 * are converted changes their output.
	 */
	private WDDescRequeteWDR.Clause currentClause=null;
	public final WDDescRequeteWDR.Clause getCurrentClause() {
		return currentClause;
	}
	/**
	 * Clears the per-generation state, including the dialect; outputBuffer is left as it was.
	 */
	public final void reset() {
		currentRequete=null;
		currentClause=null;
		currentClause=null;
		dialect=null;
		parameterValues=null;
	}
	/**
	 * The Where clause must hold exactly one root element, the whole condition tree; any other
	 * count throws. A condition that renders empty gives null, so callers leave the clause out
	 * instead of emitting a bare prefix.
	 */
	public final String whereToSql(WDDescRequeteWDR.Where where) throws WDInvalidSQLException {
		setCurrentClause(where);
		if(where.getNbElement()!=1) {
			throw(new WDInvalidSQLException(constants[38]));
		}
		String codeSQL=where.getElementAt(0).getCodeSQL(this);
		if(!StringUtils.isEmpty(codeSQL))
			return constants[39]+codeSQL;
		return null;
	}
	/**
	 * Same shape as whereToSql, with its own message and prefix constants, for the Having clause.
	 */
	public final String havingToSql(WDDescRequeteWDR.Having having) throws WDInvalidSQLException {
		setCurrentClause(having);
		if(having.getNbElement()!=1) {
			throw(new WDInvalidSQLException(constants[80]));
		}
		String codeSQL=having.getElementAt(0).getCodeSQL(this);
		if(!StringUtils.isEmpty(codeSQL))
			return constants[81]+codeSQL;
		return null;
	}
	/**
	 * Dispatches on the expression's operator or function type code and converts children through
	 * getCodeSQL(this). Most cases return null as soon as a required operand renders null, so the
	 * enclosing expression can drop this one; element counts that the case cannot use throw
	 * WDInvalidSQLException.
	 */
	public final String expressionToSql(WDDescRequeteWDR.Expression expression) throws WDInvalidSQLException {
		StringBuilder sb=new StringBuilder("");
		int nbElem=expression.getNbElement();
		int typeFonctionOperateur=expression.getTypeOperateurOuFonction();
		switch(typeFonctionOperateur) {
			// Single-operand pass-through. For type 3 with a numeric element the SQL is returned
			// raw; otherwise formatOperand runs with no column context, which quotes a literal or
			// parameter unless it is numeric.
			case 1:
			case 3: {
				if(nbElem==1) {
					WDDescRequeteWDR.Element element=expression.getElementAt(0);
					String codeSQL=element.getCodeSQL(this);
					if(codeSQL!=null) {
						if(typeFonctionOperateur==3&&element.isNumerique())
							return ""+codeSQL;
						return formatOperand(element,codeSQL,null);
					}
					return null;
				}
				throw(new WDInvalidSQLException(constants[68]));
			}
			// One operand goes through buildFunctionArgs with a minimum of one argument. Two
			// operands become keyword(first, second); the second is formatted with the first as
			// its column context, so a literal beside a column takes that column's field format.
			case 7:
			case 8: {
				if(nbElem>=1&&nbElem<=2) {
					if(nbElem==1) {
						return buildFunctionArgs(expression,1);
					}
					expression.getExpression();
					WDDescRequeteWDR.Element element=expression.getElementAt(0);
					String codeSQL=element.getCodeSQL(this);
					WDDescRequeteWDR.Element element1=expression.getElementAt(1);
					String codeSQL1=element1.getCodeSQL(this);
					if(codeSQL==null) {
						return null;
					}
					String codeSQL2=formatOperand(element1,codeSQL1,element);
					sb.append(dialect.keywordForType(expression.getTypeOperateurOuFonction()));
					sb.append('(');
					sb.append(codeSQL);
					sb.append(constants[4]);
					sb.append(codeSQL2);
					sb.append(')');
					return sb.toString();
				}
				throw(new WDInvalidSQLException(constants[68]));
			}
			// Membership test: element 0 is the tested value and the remaining elements supply the
			// candidate values. Each candidate is formatted against element 0, so a column on the
			// left decides how the values are quoted.
			case 22: {
				WDDescRequeteWDR.Element element=expression.getElementAt(0);
				if(element==null) {
					throw(new WDInvalidSQLException(constants[55]));
				}
				sb.append(element.getCodeSQL(this));
				sb.append(' ');
				// A nonzero NOT_IN option puts the type-26 keyword before the membership keyword,
				// the same keyword used for every NOT_ option in this method.
				String option=expression.getOption(EWDOptionRequete.NOT_IN);
				if(option!=null) {
					if(DataConverter.isNonZero(option)) {
						sb.append(dialect.keywordForType(26));
						sb.append(' ');
					}
				}
				sb.append(dialect.keywordForType(typeFonctionOperateur));
				sb.append(constants[51]);
				int nbValues=0;
				int nbElemIn=expression.getNbElement();
				// With exactly two elements, the second renders as one delimited string that is
				// split into separate values below.
				if(nbElemIn==2) {
					String codeSQL=expression.getElementAt(1).getCodeSQL(this);
					if(codeSQL==null) {
						return null;
					}
					// the single operand holds a list of values separated by ';', tabs or line breaks
					LinkedList<String> listSelectValues=new LinkedList<>();
					// Worked example: "a;b\r\nc" yields a, b, c, because the CR-LF pair is
					// consumed as one separator. "a;;b" yields a, an empty value and b. A CR not
					// followed by LF is kept inside the value.
					int length=codeSQL.length();
					StringBuilder strValue=new StringBuilder();
					for(int i=0;i<length;i++) {
						char currentChar=codeSQL.charAt(i);
						// A NUL character skips every test and acts as a separator.
						if(currentChar!='\0') {
							if(currentChar=='\r') {
								if(i>=length-1||codeSQL.charAt(i+1)!='\n') {
									strValue.append(currentChar);
									continue;
								}
								i++;
							} else {
								// Single quotes are dropped wherever they appear, so 'x' becomes x
								// and formatOperand adds its own quoting afterwards.
								if(currentChar=='\'') {
									continue;
								}
								if(currentChar!=';'&&currentChar!='\t'&&currentChar!='\n') {
									strValue.append(currentChar);
									continue;
								}
							}
						}
						listSelectValues.add(strValue.toString());
						strValue.setLength(0);
					}
					// The pending text is added when it is non-empty, or when nothing was
					// collected at all. So "a;" gives only a, while an empty string still gives
					// one empty value.
					if(strValue.length()>0||listSelectValues.isEmpty()) {
						listSelectValues.add(strValue.toString());
					}
					listSelectValues.size();
					// Every split value uses element 1 as the operand, so formatOperand treats
					// them all as that parameter or literal, with element 0 as the column context.
					for(String value:listSelectValues) {
						if(nbValues>0) {
							sb.append(constants[4]);
						}
						sb.append(formatOperand(expression.getElementAt(1),value,element));
						nbValues++;
					}
					return sb.append("").toString();
				}
				// With three or more elements, each one from index 1 is a candidate; null
				// candidates are skipped. If none renders, the result is null even though the
				// tested value was already appended.
				for(int p=1;p<nbElemIn;p++) {
					WDDescRequeteWDR.Element el=expression.getElementAt(p);
					String codeSQL=el.getCodeSQL(this);
					if(codeSQL!=null) {
						if(nbValues>0) {
							sb.append(constants[4]);
						}
						sb.append(formatOperand(el,codeSQL,element));
						nbValues++;
					}
				}
				if(nbValues>0) {
					return sb.append("").toString();
				}
				return null;
			}
			// Range test: element 0 is the tested value, elements 1 and 2 are the bounds, and both
			// bounds are formatted against element 0. A missing bound element throws, but a bound
			// that renders null only narrows the output.
			case 23: {
				WDDescRequeteWDR.Element element=expression.getElementAt(0);
				if(element==null) {
					throw(new WDInvalidSQLException(constants[41]));
				}
				sb.append(element.getCodeSQL(this));
				WDDescRequeteWDR.Element ln=expression.getElementAt(1);
				if(ln==null) {
					throw(new WDInvalidSQLException(constants[53]));
				}
				String codeSQL=ln.getCodeSQL(this);
				if(codeSQL!=null) {
					codeSQL=formatOperand(ln,codeSQL,element);
				}
				ln=expression.getElementAt(2);
				if(ln==null) {
					throw(new WDInvalidSQLException(constants[53]));
				}
				String codeSQL0=ln.getCodeSQL(this);
				if(codeSQL0!=null) {
					codeSQL0=formatOperand(ln,codeSQL0,element);
				}
				// Both bounds give the keyword form with keywords 23 and 24. A lower bound alone
				// uses constants[61] and an upper bound alone uses constants[63]. With neither
				// bound the whole test returns null.
				if(codeSQL!=null&&codeSQL0!=null) {
					sb.append(' ');
					sb.append(dialect.keywordForType(typeFonctionOperateur));
					sb.append(' ');
					sb.append(codeSQL);
					sb.append(' ');
					sb.append(dialect.keywordForType(24));
					sb.append(' ');
					sb.append(codeSQL0);
				} else if(codeSQL!=null) {
					sb.append(constants[61]);
					sb.append(codeSQL);
				} else if(codeSQL0!=null) {
					sb.append(constants[63]);
					sb.append(codeSQL0);
				} else
					return null;
				// The negation text is inserted at position 0, ahead of the tested value, instead
				// of between value and keyword as in the other NOT_ options.
				String str=expression.getOption(EWDOptionRequete.NOT_BETWEEN);
				if(str!=null) {
					if(DataConverter.isNonZero(str)) {
						sb.insert(0,dialect.keywordForType(26)+constants[51]);
						sb.append("");
					}
				}
				return sb.toString();
			}
			// These types share buildFunctionArgs and differ only in the minimum count of present
			// arguments: 1, 3, 2 or 1.
			case 131:
			case 132:
				return buildFunctionArgs(expression,1);
			case 84:
			case 94:
				return buildFunctionArgs(expression,3);
			case 88:
				return buildFunctionArgs(expression,2);
			// No operands; the dialect keyword is the whole expression.
			case 97:
				return dialect.keywordForType(typeFonctionOperateur);
			case 103:
				return buildFunctionArgs(expression,1);
			case 114: {
				if(nbElem==1) {
					String codeSQL=expression.getElementAt(0).getCodeSQL(this);
					if(codeSQL!=null)
						return ""+codeSQL+""+dialect.keywordForType(67)+constants[45];
					return null;
				}
				throw(new WDInvalidSQLException(constants[68]));
			}
			// The TYPE_CAST option is parsed as an int and mapped to a type name by SqlCastTypes;
			// constants[49] is a format pattern that receives the operand and that name.
			case 135: {
				if(nbElem==1) {
					String codeSQL=expression.getElementAt(0).getCodeSQL(this);
					if(codeSQL!=null)
						return StringUtils.format(constants[49],new String[] {codeSQL,
								SqlCastTypes.getTypeName(DataConverter.parseInt(expression.getOption(EWDOptionRequete.TYPE_CAST)))});
					return null;
				}
				throw(new WDInvalidSQLException(constants[68]));
			}
			// Pattern match on two elements. If the pattern is neither a Parametre nor a Literal,
			// such as another column, it is formatted normally and likeMode stays 1. Otherwise the
			// options, or the startsWith and endsWith tests on the pattern text, select a mode for
			// dialect.escapeLiteral: 64 when matching anywhere (or both ends), 2 for start, 128
			// for end, and 1 for none.
			case 32: {
				if(nbElem==2) {
					WDDescRequeteWDR.Element element=expression.getElementAt(0);
					String codeSQL=element.getCodeSQL(this);
					WDDescRequeteWDR.Element element1=expression.getElementAt(1);
					String codeSQL1=element1.getCodeSQL(this);
					if(codeSQL!=null&&codeSQL1!=null) {
						String pattern;
						int likeMode;
						if(!(element1 instanceof WDDescRequeteWDR.Parametre)&&!(element1 instanceof WDDescRequeteWDR.Literal)) {
							pattern=formatOperand(element1,codeSQL1,element);
							likeMode=1;
						} else {
							String option=expression.getOption(EWDOptionRequete.LIKE_COMMENCE_PAR);
							boolean commencePar=(option!=null&&DataConverter.isNonZero(option))||codeSQL1.endsWith("");
							option=expression.getOption(EWDOptionRequete.LIKE_FINI_PAR);
							boolean finiPar=(option!=null&&DataConverter.isNonZero(option))||codeSQL1.startsWith("");
							option=expression.getOption(EWDOptionRequete.LIKE_CONTIENT);
							boolean contient=(option!=null&&DataConverter.isNonZero(option))||(commencePar&&finiPar);
							if(contient) {
								likeMode=64;
							} else if(commencePar) {
								likeMode=2;
							} else if(finiPar) {
								likeMode=128;
							} else {
								likeMode=1;
							}
							// For any mode other than 1, the first character is dropped when the
							// startsWith test holds and the last when the endsWith test holds. The
							// dialect then rebuilds the pattern from the bare value and the mode.
							if(likeMode!=1) {
								if(codeSQL1.startsWith("")) {
									codeSQL1=codeSQL1.substring(1);
								}
								String value=codeSQL1.endsWith("")?codeSQL1.substring(0,codeSQL1.length()-1):codeSQL1;
								pattern=dialect.escapeLiteral(value,likeMode);
							} else {
								pattern=formatOperand(element1,codeSQL1,element);
							}
						}
						String option=expression.getOption(EWDOptionRequete.NOT_LIKE);
						boolean notLike=option!=null&&DataConverter.isNonZero(option);
						option=expression.getOption(EWDOptionRequete.LIKE_CASE_SENSITIVE);
						boolean caseSensitive=option!=null&&DataConverter.isNonZero(option);
						// Only the plain mode without case sensitivity uses the fixed operator
						// constants 40 or 33. Every other combination spells out the dialect
						// keyword for type 32, with keyword 26 before it when NOT_LIKE is set.
						if(likeMode==1&&!caseSensitive) {
							sb.append(codeSQL);
							if(notLike) {
								sb.append(constants[40]);
							} else {
								sb.append(constants[33]);
							}
							sb.append(pattern);
						} else {
							sb.append(codeSQL);
							sb.append(' ');
							if(notLike) {
								sb.append(dialect.keywordForType(26));
								sb.append(' ');
							}
							sb.append(dialect.keywordForType(32));
							sb.append(' ');
							sb.append(pattern);
						}
						return sb.toString();
					}
					return null;
				}
				throw(new WDInvalidSQLException(constants[70]));
			}
			// Null test on one operand: operand, constants[60], keyword 26 when NOT_NULL is
			// nonzero, then keyword 33.
			case 33: {
				if(nbElem==1) {
					String codeSQL=expression.getElementAt(0).getCodeSQL(this);
					if(codeSQL!=null) {
						sb.append(codeSQL);
						sb.append(constants[60]);
						String option=expression.getOption(EWDOptionRequete.NOT_NULL);
						if(option!=null&&DataConverter.isNonZero(option)) {
							sb.append(dialect.keywordForType(26));
							sb.append(' ');
						}
						return sb.append(dialect.keywordForType(33)).toString();
					}
					return null;
				}
				throw(new WDInvalidSQLException(constants[68]));
			}
			// This type is never rendered; it always throws.
			case 58:
				throw(new WDInvalidSQLException(constants[47]));
			// The keyword is returned as is when the endsWith test holds; otherwise constants[42]
			// is appended to it.
			case 67: {
				String keyword=dialect.keywordForType(typeFonctionOperateur);
				return !keyword.endsWith("")?keyword+constants[42]:keyword;
			}
			// Throws with a message built by MessageFormatter and the extra true flag, unlike the
			// plain-message throws elsewhere.
			case 73:
				throw(new WDInvalidSQLException(MessageFormatter.getMessage(constants[56],new String[0]),true));
			// Returns the expression's own stored text unchanged, with no child conversion.
			case 74:
				return expression.getExpression();
			// Elements 0 to n-2 are the searched columns, placed between constants[66] and
			// constants[65]. The last element is the search value, formatted with the expression
			// itself as context. A nonzero MATCH_AGAINST_ALL adds constants[58]. If no column
			// renders, or the value renders null, the result is null.
			case 105: {
				if(nbElem>=2) {
					StringBuilder sbMatch=new StringBuilder(constants[66]);
					int nbColumns=0;
					int last=nbElem-1;
					for(int p=0;p<last;p++) {
						if(nbColumns>0) {
							sbMatch.append(constants[4]);
						}
						String codeSQL=expression.getElementAt(p).getCodeSQL(this);
						if(codeSQL!=null) {
							sbMatch.append(codeSQL);
							nbColumns++;
						}
					}
					if(nbColumns>0) {
						sbMatch.append(constants[65]);
						String option=expression.getOption(EWDOptionRequete.MATCH_AGAINST_ALL);
						if(option!=null&&DataConverter.isNonZero(option)) {
							sbMatch.append(constants[58]);
						}
						WDDescRequeteWDR.Element element=expression.getElementAt(last);
						String codeSQL=element.getCodeSQL(this);
						if(codeSQL!=null) {
							return sbMatch.append("").append(formatOperand(element,codeSQL,expression)).append("").toString();
						}
					}
					return null;
				}
				throw(new WDInvalidSQLException(constants[68]));
			}
			// Case with a subject: element 0 is compared, then pairs of when/then values follow
			// from index 1, and a leftover last element is the default branch. With 4 elements, p
			// stops at 3, which equals nbElem-1, so element 3 becomes the default. With 5
			// elements, p reaches 5 and there is no default.
			case 106: {
				if(nbElem>=3) {
					StringBuilder sbCase=new StringBuilder(constants[59]);
					WDDescRequeteWDR.Element element=expression.getElementAt(0);
					String codeSQL=element.getCodeSQL(this);
					if(codeSQL!=null) {
						sbCase.append(' ');
						sbCase.append(codeSQL);
						int p=1;
						while(p<nbElem-1) {
							sbCase.append(constants[54]);
							WDDescRequeteWDR.Element el=expression.getElementAt(p);
							codeSQL=el.getCodeSQL(this);
							if(codeSQL!=null) {
								sbCase.append(formatOperand(el,codeSQL,element));
								p++;
								el=expression.getElementAt(p);
								codeSQL=el.getCodeSQL(this);
								if(codeSQL!=null) {
									String value=formatOperand(el,codeSQL,element);
									sbCase.append(constants[44]);
									sbCase.append(value);
								}
							}
							p++;
						}
						if(p==nbElem-1) {
							WDDescRequeteWDR.Element el=expression.getElementAt(p);
							codeSQL=el.getCodeSQL(this);
							if(codeSQL!=null) {
								String value=formatOperand(el,codeSQL,element);
								sbCase.append(constants[67]);
								sbCase.append(value);
							}
						}
						sbCase.append(constants[46]);
						return sbCase.toString();
					}
					return null;
				}
				throw(new WDInvalidSQLException(constants[68]));
			}
			// Case without a subject: nbElem/2 condition/result pairs start at index 0, formatted
			// with no column context. With 5 elements, t ends at 4, which equals nbElem-1, so
			// element 4 is the default. With 4 elements, t ends at 4 and there is none.
			case 107: {
				if(nbElem>=2) {
					StringBuilder sbCase=new StringBuilder(constants[59]);
					int nbPairs=nbElem/2;
					int t=0;
					for(int p=0;p<nbPairs;p++) {
						WDDescRequeteWDR.Element el=expression.getElementAt(t++);
						String codeSQL=el.getCodeSQL(this);
						if(codeSQL!=null) {
							sbCase.append(constants[54]);
							sbCase.append(formatOperand(el,codeSQL,null));
							el=expression.getElementAt(t++);
							codeSQL=el.getCodeSQL(this);
							if(codeSQL!=null) {
								codeSQL=formatOperand(el,codeSQL,null);
								sbCase.append(constants[44]);
								sbCase.append(codeSQL);
							}
						}
					}
					if(t==nbElem-1) {
						WDDescRequeteWDR.Element el=expression.getElementAt(t);
						String codeSQL=el.getCodeSQL(this);
						if(codeSQL!=null) {
							codeSQL=formatOperand(el,codeSQL,null);
							sbCase.append(constants[67]);
							sbCase.append(codeSQL);
						}
					}
					sbCase.append(constants[46]);
					return sbCase.toString();
				}
				throw(new WDInvalidSQLException(constants[68]));
			}
			// One operand wrapped as keyword 68, operand, then constants[57].
			case 111: {
				if(nbElem==1) {
					String codeSQL=expression.getElementAt(0).getCodeSQL(this);
					if(codeSQL!=null)
						return dialect.keywordForType(68)+""+codeSQL+constants[57];
					return null;
				}
				throw(new WDInvalidSQLException(constants[68]));
			}
			// One operand followed by constants[43], keyword 67 and constants[52].
			case 112: {
				if(nbElem==1) {
					String codeSQL=expression.getElementAt(0).getCodeSQL(this);
					if(codeSQL!=null)
						return ""+codeSQL+constants[43]+dialect.keywordForType(67)+constants[52];
					return null;
				}
				throw(new WDInvalidSQLException(constants[68]));
			}
			// With any element count other than one, only type 31 is accepted, and it returns
			// keyword 31 plus constants[48]. For string functions the operand is formatted with
			// the expression as context. A SELECT option that parses to 0 inserts constants[8]
			// before the operand, the same text buildSelectClause adds for a Select of type 0.
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 45:
			case 46:
			case 52:
			case 53:
			case 54:
			case 55:
			case 60:
			case 61:
			case 62:
			case 63:
			case 64:
			case 65:
			case 69:
			case 71:
			case 72:
			case 110: {
				// single-argument function
				if(nbElem!=1) {
					if(typeFonctionOperateur!=31) {
						throw(new WDInvalidSQLException(constants[68]));
					}
					return dialect.keywordForType(31)+constants[48];
				}
				WDDescRequeteWDR.Element element=expression.getElementAt(0);
				String codeSQL=element.getCodeSQL(this);
				if(codeSQL!=null) {
					if(expression.isFonctionChaine()) {
						codeSQL=formatOperand(element,codeSQL,expression);
					}
					String keyword=dialect.keywordForType(typeFonctionOperateur);
					StringBuilder sbFunction=new StringBuilder(keyword.length()+codeSQL.length()+2);
					sbFunction.append(keyword);
					sbFunction.append("");
					String option=expression.getOption(EWDOptionRequete.SELECT);
					if(!StringUtils.isEmpty(option)&&DataConverter.parseInt(option)==0) {
						sbFunction.append(constants[8]);
					}
					return sbFunction.append(codeSQL).append("").toString();
				}
				return null;
			}
			// Three-argument form: all three parts must render non-empty or the result is null.
			// Only the first part is passed through formatOperand; the other two are used as
			// rendered.
			case 44:
			case 50:
			case 51:
				if(nbElem==3) {
					WDDescRequeteWDR.Element eA=expression.getElementAt(0);
					WDDescRequeteWDR.Element eS=expression.getElementAt(1);
					WDDescRequeteWDR.Element eE=expression.getElementAt(2);
					String chARRET=eA.getCodeSQL(this);
					String chSCRUTATION=eS.getCodeSQL(this);
					String chEXTRACTION=eE.getCodeSQL(this);
					if(StringUtils.isEmpty(chARRET)||
							StringUtils.isEmpty(chSCRUTATION)||
							StringUtils.isEmpty(chEXTRACTION))
						return null;
					chARRET=formatOperand(eA,chARRET,expression);
					StringBuilder sbFunction=new StringBuilder(chARRET.length()+
							chSCRUTATION.length()+
							chEXTRACTION.length()+6);
					sbFunction.append(dialect.keywordForType(typeFonctionOperateur)).append("")
							.append(chARRET).append("")
							.append(chSCRUTATION).append("")
							.append(chEXTRACTION).append("");
					return(sbFunction.toString());
				}
				// otherwise handled as a two-argument function
			case 42:
			case 43:
			case 56:
			case 57:
			case 59:
			case 66:
			case 68:
			case 100:
			case 144: {
				if(nbElem==2) {
					WDDescRequeteWDR.Element element=expression.getElementAt(0);
					WDDescRequeteWDR.Element element1=expression.getElementAt(1);
					String codeSQL=element.getCodeSQL(this);
					String codeSQL1=element1.getCodeSQL(this);
					if(StringUtils.isEmpty(codeSQL)||StringUtils.isEmpty(codeSQL1)) {
						return null;
					}
					String keyword=dialect.keywordForType(typeFonctionOperateur);
					if(expression.isFonctionChaine()) {
						codeSQL=formatOperand(element,codeSQL,expression);
						if(typeFonctionOperateur==42) {
							if(keyword.startsWith(constants[50])) {
								codeSQL1=constants[69]+codeSQL1;
							}
						} else {
							codeSQL1=formatOperand(element1,codeSQL1,expression);
						}
					}
					return new StringBuilder(keyword.length()+codeSQL.length()+codeSQL1.length()+3)
							.append(keyword).append("").append(codeSQL).append("").append(codeSQL1)
							.append("").toString();
				}
				throw(new WDInvalidSQLException(constants[68]));
			}
			default: {
				// Binary operators with codes 9 to 21. Each side is formatted with the other as
				// context, so in a comparison between a column and a literal, the literal takes
				// the column's field format whichever side it is on. The operator text comes from
				// getOperateurOuFonction as stored.
				if(nbElem==2&&typeFonctionOperateur>=9&&typeFonctionOperateur<=21) {
					String operation=expression.getExpression();
					// An expression whose trimmed text ends with constants[64] is rejected before
					// any operand is converted.
					if(!StringUtils.isEmpty(operation)&&operation.trim().endsWith(constants[64])) {
						throw(new WDInvalidSQLException(constants[62]));
					}
					WDDescRequeteWDR.Element column=expression.getElementAt(0);
					String codeSQLCol=column.getCodeSQL(this);
					WDDescRequeteWDR.Element column1=expression.getElementAt(1);
					String codeSQL=column1.getCodeSQL(this);
					if(codeSQLCol!=null&&codeSQL!=null) {
						String left=formatOperand(column,codeSQLCol,column1);
						String right=formatOperand(column1,codeSQL,column);
						sb.append(left).append(" ").append(expression.getOperateurOuFonction()).append(" ").append(right);
						return sb.toString();
					}
					return null;
				}
				// Type 0 with two operands becomes the dialect function for keyword 88 unless both
				// operands are numeric. For example, two numeric literals fall through to the
				// generic join below, while a column and a literal become keyword(left,right).
				if(typeFonctionOperateur==0&&nbElem==2) {
					WDDescRequeteWDR.Element eA=expression.getElementAt(0);
					WDDescRequeteWDR.Element eS=expression.getElementAt(1);
					if(!(eA.isNumerique()&&eS.isNumerique())) {
						String left=eA.getCodeSQL(this);
						String right=eS.getCodeSQL(this);
						if(left!=null&&right!=null) {
							left=formatOperand(eA,left,expression);
							right=formatOperand(eS,right,expression);
							return new StringBuilder(dialect.keywordForType(88)).append('(').append(left).append(',').append(right).append(')').toString();
						}
						return null;
					}
				}
				// Generic form: operands are joined with the operator text, and null operands are
				// skipped. When elements 0 and 1 both render null the result is null. For example,
				// [x, null, y] gives "x op y", and [null, null, y] returns null at p=1.
				int nbOperands=0;
				for(int p=0;p<nbElem;p++) {
					String codeSQLCol=expression.getElementAt(p).getCodeSQL(this);
					if(codeSQLCol!=null) {
						if(nbOperands>0) {
							sb.append(' ');
							sb.append(expression.getOperateurOuFonction());
							sb.append(constants[51]);
							sb.append(codeSQLCol);
							sb.append("");
						} else {
							sb.append("");
							sb.append(codeSQLCol);
							sb.append("");
						}
						nbOperands++;
					} else if(p==1&&nbOperands==0) {
						return null;
					}
				}
				return sb.toString();
			}
		}
	}
	/**
	 * Throws when the expression has fewer elements than minArgs. Otherwise it collects the
	 * rendered arguments at their original positions, so formatOperand later gets the matching
	 * element. If fewer than minArgs render, it returns null. Example with minArgs 3 and elements
	 * [a, null, c, d]: three are present, so the output is the keyword, then a,c,d and a closing
	 * parenthesis.
	 */
	private final String buildFunctionArgs(WDDescRequeteWDR.Expression resultat,int minArgs) throws WDInvalidSQLException {
		WDDescRequeteWDR.Element column;
		final int number=resultat.getNbElement();
		if(number>=minArgs) {
			String value;
			String[] args=new String[number];
			int nbPresent=0;
			for(int i=0;i<number;i++) {
				column=resultat.getElementAt(i);
				value=column.getCodeSQL(this);
				if(value!=null) {
					nbPresent++;
					args[i]=value;
				}
			}
			if(nbPresent>=minArgs) {
				StringBuilder sbFunction=new StringBuilder(dialect.keywordForType(resultat.getTypeOperateurOuFonction()));
				sbFunction.append("");
				value=null;
				int p=0;
				for(int i=0;i<number;i++) {
					value=args[i];
					if(value!=null) {
						if(p>0)
							sbFunction.append(',');
						if(resultat.isFonctionChaine()) {
							value=formatOperand(resultat.getElementAt(i),args[i],resultat);
						}
						sbFunction.append(value);
						p++;
					}
				}
				sbFunction.append(')');
				return sbFunction.toString();
			}
		} else {
			throw(new WDInvalidSQLException(constants[71]));
		}
		return null;
	}
	/**
	 * Needs a Select clause (otherwise constants[85] is thrown) and a From clause (otherwise
	 * constants[83]). The optional clauses are appended in a fixed order: Where, GroupBy, Having,
	 * OrderBy, Limit. A clause that renders null is omitted together with its leading space.
	 */
	private final String buildSelect(WDDescRequeteWDR.Requete rr) throws WDInvalidSQLException {
		StringBuilder sb=new StringBuilder();
		setOutputBuffer(sb);
		WDDescRequeteWDR.Select s=rr.getClause(WDDescRequeteWDR.Select.class);
		if(s!=null) {
			sb.append(s.getCodeSQL(this));
			WDDescRequeteWDR.From f=rr.getClause(WDDescRequeteWDR.From.class);
			if(f!=null) {
				sb.append(' ');
				sb.append(f.getCodeSQL(this));
				WDDescRequeteWDR.Where w=rr.getClause(WDDescRequeteWDR.Where.class);
				if(w!=null) {
					String chWHERE=w.getCodeSQL(this);
					if(chWHERE!=null) {
						sb.append(' ');
						sb.append(chWHERE);
					}
				}
				WDDescRequeteWDR.GroupBy g=rr.getClause(WDDescRequeteWDR.GroupBy.class);
				if(g!=null) {
					String chGROUP=g.getCodeSQL(this);
					if(chGROUP!=null) {
						sb.append(' ');
						sb.append(chGROUP);
					}
				}
				WDDescRequeteWDR.Having h=rr.getClause(WDDescRequeteWDR.Having.class);
				if(h!=null) {
					String chHAVING=h.getCodeSQL(this);
					if(chHAVING!=null) {
						sb.append(' ');
						sb.append(chHAVING);
					}
				}
				WDDescRequeteWDR.OrderBy o=rr.getClause(WDDescRequeteWDR.OrderBy.class);
				// The order clause is placed here only when there are no unions; with unions it is
				// appended after the last union member so it sorts the combined result.
				if(o!=null&&rr.getNbRequetesUnion()==0) {
					String chORDER_BY=o.getCodeSQL(this);
					if(chORDER_BY!=null) {
						sb.append(' ');
						// The start and end offsets of the ordering text within the buffer are
						// recorded on the clause.
						o.setPositionDebut(sb.length());
						sb.append(chORDER_BY);
						o.setPositionFin(o.getPositionDebut()+chORDER_BY.length());
					}
				}
				WDDescRequeteWDR.Limit l=rr.getClause(WDDescRequeteWDR.Limit.class);
				if(l!=null) {
					String chLIMIT=l.getCodeSQL(this);
					if(chLIMIT!=null) {
						// A limit whose text starts with constants[7] has already been placed by
						// buildSelectClause, so the two complementary tests keep the limit from
						// appearing twice.
						if(!chLIMIT.trim().startsWith(constants[7])) {
							sb.append(' ');
							sb.append(chLIMIT);
						}
					}
				}
				if(!StringUtils.isEmpty(rr.getAlias())) {
					sb.insert(0,'(').append(constants[86]).append(rr.getAlias());
				}
				// TYPE_SOUS_REQUETE selects the operator written before a nested request: 0 none,
				// 1 to 3 use constants 89, 87 and 88, 4 uses its own literal, and any other value
				// throws. For every type except 0, the result becomes predicate, space, operator
				// and the bracketed request text.
				String strTypeSS=rr.getOption(EWDOptionRequete.TYPE_SOUS_REQUETE);
				if(!StringUtils.isEmpty(strTypeSS)) {
					int typeSS=DataConverter.parseInt(strTypeSS);
					String strPredicat=null;
					String strOperateurSS;
					switch(typeSS) {
						case 0:
							strOperateurSS=null;
							break;
						case 1:
							strOperateurSS=constants[89];
							break;
						case 2:
							strOperateurSS=constants[87];
							break;
						case 3:
							strOperateurSS=constants[88];
							break;
						case 4:
							strOperateurSS="";
							break;
						default:
							throw(new WDInvalidSQLException(constants[82]));
					}
					if(typeSS!=0) {
						if(rr.getOperande()!=null) {
							strPredicat=rr.getOperande().getCodeSQL(this);
						}
						if(strPredicat!=null) {
							// The OPERATEUR_SOUS_REQUETE text either replaces the operator with
							// keyword 22 (type 3), with keywords 26 and 22 (type 2 when it equals
							// constants[90]), or is appended to the predicate.
							String strOption=rr.getOption(EWDOptionRequete.OPERATEUR_SOUS_REQUETE);
							if(StringUtils.isEmpty(strOption)) {
								strOption="";
							}
							if(typeSS==3&&strOption.equals("")) {
								strOperateurSS=dialect.keywordForType(22);
							} else if(typeSS==2&&strOption.equals(constants[90])) {
								strOperateurSS=dialect.keywordForType(26)+" "+dialect.keywordForType(22);
							} else {
								strPredicat=strPredicat+" "+strOption;
							}
						}
						String strData=sb.toString();
						sb=new StringBuilder(sb.length());
						if(strPredicat!=null) {
							sb.append(strPredicat);
						}
						sb.append(' ');
						if(!StringUtils.isEmpty(strOperateurSS)) {
							sb.append(strOperateurSS);
						}
						sb.append('(');
						sb.append(strData);
						sb.append(')');
					}
				} else {
					// Each union member adds constants[84], plus constants[25] when
					// isUnionAvecDoublons holds, and then the member's SQL. The member's SQL comes
					// from its own getCodeSQL(this), which also passes through this builder.
					int nbUnions=rr.getNbRequetesUnion();
					for(int p=0;p<nbUnions;p++) {
						StringBuilder b=new StringBuilder();
						b.append(sb.toString());
						b.append(constants[84]);

						WDDescRequeteWDR.Requete requUnion=rr.getRequeteUnion(p);
						if(requUnion.isUnionAvecDoublons()) {
							b.append(constants[25]);
						}
						b.append(requUnion.getCodeSQL(this));
						sb=b;
					}
					if(nbUnions>0&&o!=null) {
						String chORDER_BY=o.getCodeSQL(this);
						if(chORDER_BY!=null) {
							sb.append(' ');
							o.setPositionDebut(sb.length());
							sb.append(chORDER_BY);
							o.setPositionFin(o.getPositionDebut()+chORDER_BY.length());
						}
					}
				}
				// Outer parentheses are removed only when the text starts with '(' and its first
				// ')' is the last character, and there are no unions. "(x y)" becomes "x y", while
				// "(a(b))" is kept because its first ')' is not at the end.
				String res=sb.toString().trim();
				if(res.indexOf('(')==0&&res.indexOf(')')==res.length()-1) {
					if(rr.getNbRequetesUnion()==0) {
						return res.substring(1,res.length()-1);
					}
				}
				return res;
			}
			throw(new WDInvalidSQLException(constants[83]));
		}
		throw(new WDInvalidSQLException(constants[85]));
	}
	/**
	 * Needs an Insert clause (otherwise constants[29]) and a Set clause (otherwise constants[30]).
	 * The Set elements alternate column and value, so an odd count throws constants[27]. A pair
	 * where either side renders null is dropped from both lists, which keeps columns and values
	 * aligned.
	 */
	private final String buildInsert(WDDescRequeteWDR.Requete rr) throws WDInvalidSQLException {
		StringBuilder sb=new StringBuilder();
		setOutputBuffer(sb);
		WDDescRequeteWDR.Insert i=rr.getClause(WDDescRequeteWDR.Insert.class);
		if(i!=null) {
			String chINSERT_INTO=i.getCodeSQL(this);
			sb.append(chINSERT_INTO);
			WDDescRequeteWDR.Set s=rr.getClause(WDDescRequeteWDR.Set.class);
			if(s!=null) {
				int nbElements=s.getNbElement();

				if(nbElements%2!=0) {
					throw(new WDInvalidSQLException(constants[27]));
				}

				StringBuilder sbChamps=new StringBuilder();
				StringBuilder sbValeurs=new StringBuilder();
				WDDescRequeteWDR.Element le,re;
				int col=0;
				for(int p=0;p<nbElements;p++) {
					le=s.getElementAt(p);
					re=s.getElementAt(++p);
					// currentClause is switched to Insert for the column so rubriqueToSql writes a
					// bare wrapped name, then to Set for the value.
					setCurrentClause(i);
					String s0=le.getCodeSQL(this);
					setCurrentClause(s);
					String s1=re.getCodeSQL(this);
					if(s0!=null&&s1!=null) {
						if(col>0) {
							sbChamps.append(constants[4]);
							sbValeurs.append(constants[4]);
						} else {
							sbChamps.append('(');
							sbValeurs.append('(');
						}
						sbChamps.append(s0);
						sbValeurs.append(formatOperand(re,s1,le));
						col++;
					}
				}
				// Column and value lists are emitted only when at least one pair survived. For
				// example, Set [A, 1, B, p] with p rendering null gives (A) and (1) with
				// constants[28] between them.
				if(col>0) {
					sb.append(' ');
					sb.append(sbChamps);
					sb.append(')');
					sb.append(constants[28]);
					sb.append(sbValeurs);
					sb.append(')');
				}
				if(sb.length()>0) {
					return sb.toString();
				}
				return null;
			}
			throw(new WDInvalidSQLException(constants[30]));
		}
		throw(new WDInvalidSQLException(constants[29]));
	}
	/**
	 * Needs an Update clause (otherwise constants[31]) and a Set clause (otherwise constants[30]);
	 * a Where clause is appended when it renders non-null.
	 */
	private final String buildUpdate(WDDescRequeteWDR.Requete rq) throws WDInvalidSQLException {
		StringBuilder sb=new StringBuilder();
		setOutputBuffer(sb);
		WDDescRequeteWDR.Update u=rq.getClause(WDDescRequeteWDR.Update.class);
		if(u!=null) {
			String chUPDATE=u.getCodeSQL(this);
			sb.append(chUPDATE);
			WDDescRequeteWDR.Set s=rq.getClause(WDDescRequeteWDR.Set.class);
			if(s!=null) {
				chUPDATE=s.getCodeSQL(this);
				sb.append(' ');
				sb.append(chUPDATE);
				WDDescRequeteWDR.Where w=rq.getClause(WDDescRequeteWDR.Where.class);
				if(w!=null) {
					String chWHERE=w.getCodeSQL(this);

					if(chWHERE!=null) {
						sb.append(' ');
						sb.append(chWHERE);
					}
				}
				return sb.toString();
			}
			throw(new WDInvalidSQLException(constants[30]));
		}
		throw(new WDInvalidSQLException(constants[31]));
	}
	/**
	 * Needs a Delete clause (otherwise constants[91]); a Where clause is appended when it renders
	 * non-null.
	 */
	private final String buildDelete(WDDescRequeteWDR.Requete rr) throws WDInvalidSQLException {
		StringBuilder sb=new StringBuilder();
		setOutputBuffer(sb);
		WDDescRequeteWDR.Delete d=rr.getClause(WDDescRequeteWDR.Delete.class);
		if(d!=null) {
			String chDELETE=d.getCodeSQL(this);
			sb.append(chDELETE);
			WDDescRequeteWDR.Where w=rr.getClause(WDDescRequeteWDR.Where.class);
			if(w!=null) {
				chDELETE=w.getCodeSQL(this);
				if(chDELETE!=null) {
					sb.append(' ');
					sb.append(chDELETE);
				}
			}
			if(sb.length()>0) {
				return sb.toString();
			}
			return null;
		}
		throw(new WDInvalidSQLException(constants[91]));
	}
	/**
	 * Limit types 1 to 4 render a record count, taken from a parameter or from getNbEnregs; a
	 * parameter that renders empty drops the whole limit. Types 3 and 4 also take an offset,
	 * placed before the count. Type 0 returns null, and any other type throws constants[0]. The
	 * text starts with constants[1], which lets callers test its prefix to decide where it goes.
	 */
	public String limitToSql(WDDescRequeteWDR.Limit limite) throws WDInvalidSQLException {
		setCurrentClause(limite);
		int chtype=limite.getType();
		if(chtype==0) {
			return null;
		}
		switch(chtype) {
			case 1:
			case 2:
			case 3:
			case 4:
				String sRecord;
				WDDescRequeteWDR.Parametre p=limite.getParamNbEnregs();
				if(p!=null) {
					sRecord=p.getCodeSQL(this);
					if(StringUtils.isEmpty(sRecord)) {
						return null;
					}
				} else {
					sRecord=String.valueOf(limite.getNbEnregs());
				}
				String sInitial=null;
				if(chtype==3||chtype==4) {
					p=limite.getParamOffset();
					if(p!=null) {
						sInitial=p.getCodeSQL(this);
					} else {
						sInitial=String.valueOf(limite.getOffset());
					}
				}
				if(!StringUtils.isEmpty(sInitial)) {
					return constants[1]+sInitial+""+sRecord;
				} else
					return constants[1]+sRecord;
		}
		throw(new WDInvalidSQLException(constants[0]));
	}
	/**
	 * Renders the right part, then the left, and writes left, join text, right. Join types 0 to 3
	 * select constants 73, 77, 74 and 75. An unknown type fails a debug assertion and falls back
	 * to the type-0 text. An ON condition is added after constants[72] only when it renders
	 * non-null.
	 */
	public final String joinToSql(WDDescRequeteWDR.Jointure j) throws WDInvalidSQLException {
		StringBuilder sb=new StringBuilder();
		String chPD=j.getPartieDroite().getCodeSQL(this);
		String chPG=j.getPartieGauche().getCodeSQL(this);
		if(!j.isTableDroite()) {
			chPD=""+chPD+"";
		}
		if(!j.isTableGauche()) {
			chPG=""+chPG+"";
		}
		sb.append(chPG);
		sb.append(' ');

		switch(j.getType()) {
			case 0:
				sb.append(constants[73]);
			break;
			case 1:
				sb.append(constants[77]);
			break;
			case 2:
				sb.append(constants[74]);
			break;
			case 3:
				sb.append(constants[75]);
			break;
			default:
				DebugAssertLog.assertFail(constants[76]);
				sb.append(constants[73]);
			break;
		}
		sb.append(chPD);

		if(j.getConditionON()!=null) {
			String chON=j.getConditionON().getCodeSQL(this);
			if(chON!=null) {
				sb.append(constants[72]);
				sb.append(chON);
			}
		}
		return sb.toString();
	}
	/**
	 * Column naming depends on the current clause. Inside an OrderBy clause, INDEX_RUB gives a
	 * 1-based position (for example "2" becomes 3); otherwise the wrapped alias is used. Inside an
	 * Insert or Set clause the bare wrapped name is written. Everywhere else the name is resolved
	 * against the file definition from WDHF_Contexte and qualified by the file name or the alias.
	 */
	public final String rubriqueToSql(WDDescRequeteWDR.Rubrique rs) {
		StringBuilder sb=new StringBuilder("");
		WDDescRequeteWDR.Clause clause=getCurrentClause();
		if(clause!=null&&clause instanceof WDDescRequeteWDR.OrderBy) {
			String n=rs.getOption(EWDOptionRequete.INDEX_RUB);
			if(!StringUtils.isEmpty(n)) {
				sb.append(DataConverter.parseInt(n)+1);
			} else {

				sb.append(dialect.wrap(rs.getAlias()));
			}
			return sb.toString();
		}
		String nom=rs.getNom();
		// A dotted name keeps only its part after the split, which the assertion expects to yield
		// exactly two parts.
		if(nom.indexOf('.')>=0) {
			String parts[]=StringUtils.split(nom,"");
			DebugAssertLog.assertEquals(parts.length,2L,constants[24]);
			nom=parts[1];
		}
		String aliasTable="";
		if(clause!=null&&(clause instanceof WDDescRequeteWDR.Insert||
				clause instanceof WDDescRequeteWDR.Set)) {
			sb.append(dialect.wrap(nom));
		} else {

			String nomFichier=rs.getNomFichier();
			HFElement fileElement=WDHF_Contexte.getCurrentContext().findOrCreateElement(nomFichier);
			FieldDef field=null;
			if(fileElement!=null) {
				// When the file defines this field, its stored name replaces the one from the
				// query. A field that is found also enables alias qualification and array indexing
				// below.
				field=(FieldDef)fileElement.getField(nom);
				if(field!=null) {
					nom=field.getName();
				}
			}
			aliasTable=rs.getAliasFichier();
			if(StringUtils.isEmpty(aliasTable)) {
				if(fileElement!=null) {
					// Unique dialects use the element's SQL name for that dialect; other dialects
					// use its plain name.
					sb.append(dialect.isUnique()?fileElement.getSqlName(true,dialect):fileElement.getName());
					sb.append('.');
					sb.append(dialect.wrap(nom));
				} else {
					sb.append(dialect.wrap(nom));
				}
			} else {
				if(field!=null) {
					sb.append(dialect.wrap(aliasTable));
					sb.append('.');
					sb.append(dialect.wrap(nom));
				} else {
					sb.append(dialect.wrap(nom));
				}
			}
			// An array field with an index of 0 or more gets a subscript, for example name[2].
			if(field!=null&&field.isArray()&&rs.getIndice()>=0) {
				sb.append('[');
				sb.append(rs.getIndice());
				sb.append(']');
			}
		}
		// SELECT option 0 prefixes constants[8] and 1 prefixes constants[25]; any other value only
		// fails a debug assertion.
		String option=rs.getOption(EWDOptionRequete.SELECT);
		if(!StringUtils.isEmpty(option)) {
			int select=DataConverter.parseInt(option);
			switch(select) {
				case 0:
					sb.insert(0,constants[8]);
				break;
				case 1:
					sb.insert(0,constants[25]);
				break;
				default:
					DebugAssertLog.assertFail(constants[26]);
				break;
			}
		}
		return sb.toString();
	}
	/**
	 * The From clause needs at least one element, otherwise constants[19] is thrown. Elements are
	 * joined with the separator constant after the constants[20] prefix, and null renderings are
	 * skipped after a debug assertion.
	 */
	public final String fromToSql(WDDescRequeteWDR.From f) throws WDInvalidSQLException {
		setCurrentClause(f);
		StringBuilder sb=new StringBuilder(constants[20]);
		int nbElements=f.getNbElement();
		String chFROM;
		WDDescRequeteWDR.Element e;
		int param=0;
		if(nbElements!=0) {
			for(int p=0;p<nbElements;p++) {
				e=f.getElementAt(p);
				chFROM=e.getCodeSQL(this);
				DebugAssertLog.assertNotNull((Object)chFROM,constants[5]);
				if(chFROM!=null) {
					if(param>0) {
						sb.append(constants[4]);
					}
					sb.append(chFROM);
					param++;
				}
			}
			return sb.toString();
		}
		throw(new WDInvalidSQLException(constants[19]));
	}
	/**
	 * Unlike rubriqueToSql, this looks the file up with getElementByName, so an unknown name does
	 * not create an element; instead the name is wrapped by the dialect.
	 */
	public final String fichierToSql(WDDescRequeteWDR.Fichier ff) {
		String nom=ff.getNom();
		String nomSql;
		HFElement fileElement=WDHF_Contexte.getCurrentContext().getElementByName(nom);
		if(fileElement!=null) {
			nomSql=dialect.isUnique()?fileElement.getSqlName(true,dialect):fileElement.getName();
		} else {
			nomSql=dialect.wrap(nom);
		}
		String s1=ff.getAlias();
		boolean b=false;
		// The alias is appended after constants[3], except when it equals the file name inside a
		// Delete, Insert or Update clause.
		if(!StringUtils.isEmpty(s1)) {
			if(s1.equals(ff.getNom()))
				if(currentClause!=null&&(currentClause instanceof WDDescRequeteWDR.Delete||
						currentClause instanceof WDDescRequeteWDR.Insert||
						currentClause instanceof WDDescRequeteWDR.Update)) {
					b=true;
				}
			if(!b) {
				nomSql+=constants[3]+dialect.wrap(s1);
			}
		}
		return nomSql;
	}
	/**
	 * Set elements alternate target and value, and an odd count throws. Each value is formatted
	 * against its target column. Pairs are joined with the separator constant, and constants[33]
	 * sits between target and value. The constants[32] prefix is added only when at least one pair
	 * rendered, and the method returns null when none did.
	 */
	public final String buildSet(WDDescRequeteWDR.Set s) throws WDInvalidSQLException {
		setCurrentClause(s);
		StringBuilder sb=new StringBuilder("");
		int nbElements=s.getNbElement();

		if(nbElements%2!=0) {
			throw(new WDInvalidSQLException(constants[27]));
		}
		String chRvalue;
		String chLvalue;
		int param=0;
		WDDescRequeteWDR.Element leftE,rightE;
		for(int p=0;p<nbElements;p++) {
			leftE=s.getElementAt(p);
			rightE=s.getElementAt(++p);
			chLvalue=leftE.getCodeSQL(this);
			chRvalue=rightE.getCodeSQL(this);
			if(chLvalue!=null&&chRvalue!=null) {
				if(param>0) {
					sb.append(constants[4]);
				}
				chRvalue=formatOperand(rightE,chRvalue,leftE);
				sb.append(chLvalue).append(constants[33]).append(chRvalue);
				param++;
			}
		}
		if(param>0) {
			sb.insert(0,constants[32]);
		}
		if(sb.length()>0) {
			return sb.toString();
		}
		return null;
	}
	/**
	 * Values come from the map that generateSql stored. A missing map, a missing name or a null
	 * value returns null, so the enclosing condition is dropped instead of comparing with null.
	 */
	public final String parameterToSql(WDDescRequeteWDR.Parametre pp) throws WDInvalidSQLException {
		DebugAssertLog.assertNotNull(parameterValues,constants[34]);
		if(parameterValues==null) {
			return null;
		}
		String name=pp.getNom();
		WDObjet o=parameterValues.get(name);
		DebugAssertLog.assertNotNull(o,constants[36]);
		if(o==null||o.isValeurNull()) {
			return null;
		}
		// With a hex-binary dialect, binary memo data becomes binaryLiteralPrefix, constants[37],
		// hex text from HexCodec and constants[35]. formatOperand recognises that prefix and
		// leaves the result as it is.
		if(o.isMemoBinaire()&&dialect instanceof BinaryHexSqlFormatter) {
			byte[] donnees=o.getDonneeBinaire();
			return new StringBuilder(binaryLiteralPrefix).append(constants[37]).append(HexCodec.encodeHex(donnees, 0, 0x400)).append(constants[35]).toString();
		}
		return o.getString();
	}
	/**
	 * Replaced only when generateSql receives a non-null map, so a call with null reuses the map
	 * from an earlier call.
	 */
	private Map<String,WDObjet> parameterValues=null;
	private SqlFormatter dialect=null;

	/**
	 * Request types 1 and 2 build a select, 3 an update, 4 an insert and 5 a delete; any other
	 * type throws constants[23]. The finally block puts back the request that was current before,
	 * so a nested generation that throws does not leave the outer request replaced. currentClause
	 * is not restored.
	 */
	public final String generateSql(WDDescRequeteWDR.Requete r,Map<String,WDObjet> parametres) throws WDInvalidSQLException {
		int chtype;
		if(parametres!=null) {
			parameterValues=parametres;
		}
		WDDescRequeteWDR.Requete old=getCurrentRequete();

		try {
			setCurrentRequete(r);
			chtype=r.getType();
			switch(chtype) {
				case 1:
				case 2:
					return buildSelect(r);
				case 3:
					return buildUpdate(r);
				case 4:
					return buildInsert(r);
				case 5:
					return buildDelete(r);
			}
			throw(new WDInvalidSQLException(constants[23]));
		} finally {
			setCurrentRequete(old);
		}
	}
	/**
	 * The Update clause must hold exactly one element, its target, otherwise constants[17] is
	 * thrown; the result is constants[18] followed by that element's SQL.
	 */
	public final String updateToSql(WDDescRequeteWDR.Update update) throws WDInvalidSQLException {
		setCurrentClause(update);
		StringBuilder sb=new StringBuilder(constants[18]);
		if(update.getNbElement()==1) {
			WDDescRequeteWDR.Element e=update.getElementAt(0);
			String chUPDATE=e.getCodeSQL(this);
			sb.append(chUPDATE);
			return sb.toString();
		}
		throw(new WDInvalidSQLException(constants[17]));
	}
	/**
	 * Reads the Limit clause of currentRequete, so this must run while a request is current. An
	 * item whose text already ends with one of constants 14, 10, 16 or 13 keeps that ending.
	 * Otherwise the TRI option adds a direction: 0 gives constants[14] and 1 gives constants[16].
	 * Zero elements throws constants[11].
	 */
	public final String orderByToSql(WDDescRequeteWDR.OrderBy order) throws WDInvalidSQLException {
		setCurrentClause(order);
		WDDescRequeteWDR.Limit limite=currentRequete.getClause(WDDescRequeteWDR.Limit.class);
		StringBuilder sb=new StringBuilder("");
		int nbElements=order.getNbElement();
		String chORDER_BY;
		WDDescRequeteWDR.Element e;
		int param=0;
		if(nbElements!=0) {
			for(int p=0;p<nbElements;p++) {
				e=order.getElementAt(p);
				chORDER_BY=e.getCodeSQL(this);
				DebugAssertLog.assertNotNull((Object)chORDER_BY,constants[5]);
				if(chORDER_BY!=null) {
					if(param>0) {
						sb.append(constants[4]);
					}
					sb.append(chORDER_BY);
					param++;
					String strTmp=chORDER_BY.trim();
					if(!(strTmp.endsWith(constants[14])||
							strTmp.endsWith(constants[10])||
							strTmp.endsWith(constants[16])||
							strTmp.endsWith(constants[13]))) {
						String strTri=e.getOption(EWDOptionRequete.TRI);
						if(!StringUtils.isEmpty(strTri)) {
							int iTri=DataConverter.parseInt(strTri);
							// with a limit on the last records the sort direction is reversed
							switch(iTri) {
								case 0:
									sb.append(limite!=null&&limite.getType()==2?constants[16]:constants[14]);
								break;
								case 1:
									sb.append(limite!=null&&limite.getType()==2?constants[14]:constants[16]);
								break;
								default:
									DebugAssertLog.assertFail(constants[12]);
							}
						}
					} else {
						continue;
					}
				}
			}
			if(param>0) {
				sb.insert(0,constants[15]);
			}
			if(sb.length()>0) {
				return sb.toString();
			}
			return null;
		}
		throw(new WDInvalidSQLException(constants[11]));
	}
	/**
	 * Same joining scheme as orderByToSql without directions: constants[92] is prefixed when any
	 * item rendered, and zero elements throws constants[93].
	 */
	public final String groupByToSql(WDDescRequeteWDR.GroupBy group) throws WDInvalidSQLException {
		setCurrentClause(group);
		StringBuilder sb=new StringBuilder();
		int nbElements=group.getNbElement();
		String chGROUP_BY;
		int param=0;
		if(nbElements!=0) {
			for(int p=0;p<nbElements;p++) {
				chGROUP_BY=group.getElementAt(p).getCodeSQL(this);
				DebugAssertLog.assertNotNull((Object)chGROUP_BY,constants[5]);
				if(chGROUP_BY!=null) {
					if(param>0) {
						sb.append(constants[4]);
					}
					sb.append(chGROUP_BY);
					param++;
				}
			}
			if(param>0) {
				sb.insert(0,constants[92]);
			}
			if(sb.length()>0) {
				return sb.toString();
			}
			return null;
		}
		throw(new WDInvalidSQLException(constants[93]));
	}
	/**
	 * The Insert clause must hold exactly one element, its target, otherwise constants[21] is
	 * thrown; the result is constants[22] followed by its SQL.
	 */
	public final String buildInsertToSql(WDDescRequeteWDR.Insert insert) throws WDInvalidSQLException {
		setCurrentClause(insert);
		StringBuilder sb=new StringBuilder(constants[22]);
		if(insert.getNbElement()==1) {
			WDDescRequeteWDR.Element e=insert.getElementAt(0);
			String chINSERT_INTO=e.getCodeSQL(this);
			sb.append(chINSERT_INTO);
			return sb.toString();
		}
		throw(new WDInvalidSQLException(constants[21]));
	}
	/**
	 * The Delete clause must hold exactly one element, otherwise constants[78] is thrown; the
	 * result is constants[79] followed by its SQL.
	 */
	public final String deleteToSql(WDDescRequeteWDR.Delete delete) throws WDInvalidSQLException {
		setCurrentClause(delete);
		StringBuilder sb=new StringBuilder(constants[79]);
		if(delete.getNbElement()==1) {
			WDDescRequeteWDR.Element e=delete.getElementAt(0);
			String chDELETE=e.getCodeSQL(this);
			sb.append(chDELETE);
			return sb.toString();
		}
		throw(new WDInvalidSQLException(constants[78]));
	}
	/**
	 * Decides how a rendered operand is written. Columns and expressions are returned as is, and
	 * so is a hex binary parameter. A literal or parameter next to a Rubrique with a field goes
	 * through dialect.formatValue, after field.convert when the dialect is not hex-binary and the
	 * field needs conversion. Numeric literals, and values next to a numeric expression, stay raw.
	 * Anything else is escaped with mode 0. For example, text beside no column becomes
	 * escapeLiteral(text, 0).
	 */
	private final String formatOperand(WDDescRequeteWDR.Element operand,String str,WDDescRequeteWDR.Element predElement) throws WDInvalidSQLException {
		final boolean isParametre=operand instanceof WDDescRequeteWDR.Parametre;
		if(isParametre) {
			if(dialect instanceof BinaryHexSqlFormatter&&str.startsWith(binaryLiteralPrefix)) {
				return str;
			}
		}
		if(!isParametre&&!(operand instanceof WDDescRequeteWDR.Literal)) {
			return str;
		}
		if(predElement instanceof WDDescRequeteWDR.Rubrique) {
			FieldDef field=((WDDescRequeteWDR.Rubrique)predElement).getRubriqueAnalyse();
			DebugAssertLog.assertNotNull(field,constants[2]);
			if(field!=null) {
				if(!(dialect instanceof BinaryHexSqlFormatter)) {
					if(field.needsConversion()) {
						return dialect.formatValue(field,field.convert(new WDChaine(str)),0);
					}
				}
				return dialect.formatValue(field,str,0);
			}
			return str;
		} else if(operand instanceof WDDescRequeteWDR.Literal&&operand.isNumerique()) {
			return str;
		} else if(predElement instanceof WDDescRequeteWDR.Expression&&predElement.isNumerique()) {
			return str;
		}
		return dialect.escapeLiteral(str,0);
	}
	/**
	 * The result starts with constants[9], plus constants[8] for Select type 0. A limit whose text
	 * starts with constants[7] goes right after, the counterpart of the test in buildSelect.
	 * Non-numeric literals are escaped, other items are written raw, and an alias is added after
	 * constants[3]. Zero elements throws constants[6].
	 */
	public final String buildSelectClause(WDDescRequeteWDR.Select s) throws WDInvalidSQLException {
		setCurrentClause(s);
		int nbElements;
		StringBuilder sb=new StringBuilder(constants[9]);
		if(s.getType()==0) {
			sb.append(constants[8]);
		}
		WDDescRequeteWDR.Limit limite=null;
		if(currentRequete!=null) {
			limite=currentRequete.getClause(WDDescRequeteWDR.Limit.class);
		}
		if(limite!=null) {
			String chLIMIT=limite.getCodeSQL(this);
			if(chLIMIT!=null) {
				if(chLIMIT.trim().startsWith(constants[7])) {
					sb.append(chLIMIT);
					sb.append(' ');
				}
			}
		}
		WDDescRequeteWDR.Element e;
		String chSELECT;
		int col=0;
		if((nbElements=s.getNbElement())!=0) {
			for(int p=0;p<nbElements;p++) {
				e=s.getElementAt(p);
				chSELECT=e.getCodeSQL(this);
				DebugAssertLog.assertNotNull((Object)chSELECT,constants[5]);
				if(chSELECT!=null) {
					if(col>0) {
						sb.append(constants[4]);
					}
					if(!(e instanceof WDDescRequeteWDR.Literal)||((WDDescRequeteWDR.Literal)e).isNumerique()) {
						sb.append(chSELECT);
					} else {
						sb.append(dialect.escapeLiteral(chSELECT,0));
					}

					chSELECT=e.getAlias();
					if(!StringUtils.isEmpty(chSELECT))
						sb.append(constants[3])
								.append(dialect.wrap(chSELECT));
					col++;
				}
			}
			return sb.toString();
		}
		throw(new WDInvalidSQLException(constants[6]));
	}
	/**
	 * Nothing restores the previous clause when a converter returns, so the value left is
	 * whichever clause was entered last.
	 */
	public final void setCurrentClause(WDDescRequeteWDR.Clause c) {
		currentClause=c;
	}
	/**
	 * XORs each character with the key byte at position i mod 5, so a 7-character input uses key
	 * positions 0, 1, 2, 3, 4, 0, 1. The result is interned.
	 */
	private static String unscramble(char[] x) {
		byte[] v={126,7,26,40,37};
		int length=x.length;
		for(int i=0;length>i;i++) {
			final int mod=i%5;
			x[i]=(char)(x[i]^v[mod]);
		}
		return new String(x).intern();
	}
	/**
	 * A one-character input is XORed with 0x25 before unscramble also processes it; longer inputs
	 * pass through unchanged. toCharArray returns a new array, so unscramble's in-place writes do
	 * not affect the source string.
	 */
	private static char[] prepareEncoded(String data) {
		final char[] x=data.toCharArray();
		if(x.length==1)
			x[0]=(char)(x[0]^0x25);
		return x;
	}
	/**
	 * Called once from the static initializer; the index of each entry is what the rest of the
	 * class refers to.
	 */
	private static String[] buildConstants() {
		String[] string=new String[94];
		string[0]=unscramble(prepareEncoded(""));
		string[1]=unscramble(prepareEncoded(""));
		string[2]=unscramble(prepareEncoded(""));
		string[3]=unscramble(prepareEncoded(""));
		string[4]=unscramble(prepareEncoded(""));
		string[5]=unscramble(prepareEncoded(""));
		string[6]=unscramble(prepareEncoded(""));
		string[7]=unscramble(prepareEncoded(""));
		string[8]=unscramble(prepareEncoded(""));
		string[9]=unscramble(prepareEncoded(""));
		string[10]=unscramble(prepareEncoded(""));
		string[11]=unscramble(prepareEncoded(""));
		string[12]=unscramble(prepareEncoded(""));
		string[13]=unscramble(prepareEncoded(""));
		string[14]=unscramble(prepareEncoded(""));
		string[15]=unscramble(prepareEncoded(""));
		string[16]=unscramble(prepareEncoded(""));
		string[17]=unscramble(prepareEncoded(""));
		string[18]=unscramble(prepareEncoded(""));
		string[19]=unscramble(prepareEncoded(""));
		string[20]=unscramble(prepareEncoded(""));
		string[21]=unscramble(prepareEncoded(""));
		string[22]=unscramble(prepareEncoded(""));
		string[23]=unscramble(prepareEncoded(""));
		string[24]=unscramble(prepareEncoded(""));
		string[25]=unscramble(prepareEncoded(""));
		string[26]=unscramble(prepareEncoded(""));
		string[27]=unscramble(prepareEncoded(""));
		string[28]=unscramble(prepareEncoded(""));
		string[29]=unscramble(prepareEncoded(""));
		string[30]=unscramble(prepareEncoded(""));
		string[31]=unscramble(prepareEncoded(""));
		string[32]=unscramble(prepareEncoded(""));
		string[33]=unscramble(prepareEncoded(""));
		string[34]=unscramble(prepareEncoded(""));
		string[35]=unscramble(prepareEncoded(""));
		string[36]=unscramble(prepareEncoded(""));
		string[37]=unscramble(prepareEncoded(""));
		string[38]=unscramble(prepareEncoded(""));
		string[39]=unscramble(prepareEncoded(""));
		string[40]=unscramble(prepareEncoded(""));
		string[41]=unscramble(prepareEncoded(""));
		string[42]=unscramble(prepareEncoded(""));
		string[43]=unscramble(prepareEncoded(""));
		string[44]=unscramble(prepareEncoded(""));
		string[45]=unscramble(prepareEncoded(""));
		string[46]=unscramble(prepareEncoded(""));
		string[47]=unscramble(prepareEncoded(""));
		string[48]=unscramble(prepareEncoded(""));
		string[49]=unscramble(prepareEncoded(""));
		string[50]=unscramble(prepareEncoded(""));
		string[51]=unscramble(prepareEncoded(""));
		string[52]=unscramble(prepareEncoded(""));
		string[53]=unscramble(prepareEncoded(""));
		string[54]=unscramble(prepareEncoded(""));
		string[55]=unscramble(prepareEncoded(""));
		string[56]=unscramble(prepareEncoded(""));
		string[57]=unscramble(prepareEncoded(""));
		string[58]=unscramble(prepareEncoded(""));
		string[59]=unscramble(prepareEncoded(""));
		string[60]=unscramble(prepareEncoded(""));
		string[61]=unscramble(prepareEncoded(""));
		string[62]=unscramble(prepareEncoded(""));
		string[63]=unscramble(prepareEncoded(""));
		string[64]=unscramble(prepareEncoded(""));
		string[65]=unscramble(prepareEncoded(""));
		string[66]=unscramble(prepareEncoded(""));
		string[67]=unscramble(prepareEncoded(""));
		string[68]=unscramble(prepareEncoded(""));
		string[69]=unscramble(prepareEncoded(""));
		string[70]=unscramble(prepareEncoded(""));
		string[71]=unscramble(prepareEncoded(""));
		string[72]=unscramble(prepareEncoded(""));
		string[73]=unscramble(prepareEncoded(""));
		string[74]=unscramble(prepareEncoded(""));
		string[75]=unscramble(prepareEncoded(""));
		string[76]=unscramble(prepareEncoded(""));
		string[77]=unscramble(prepareEncoded(""));
		string[78]=unscramble(prepareEncoded(""));
		string[79]=unscramble(prepareEncoded(""));
		string[80]=unscramble(prepareEncoded(""));
		string[81]=unscramble(prepareEncoded(""));
		string[82]=unscramble(prepareEncoded(""));
		string[83]=unscramble(prepareEncoded(""));
		string[84]=unscramble(prepareEncoded(""));
		string[85]=unscramble(prepareEncoded(""));
		string[86]=unscramble(prepareEncoded(""));
		string[87]=unscramble(prepareEncoded(""));
		string[88]=unscramble(prepareEncoded(""));
		string[89]=unscramble(prepareEncoded(""));
		string[90]=unscramble(prepareEncoded(""));
		string[91]=unscramble(prepareEncoded(""));
		string[92]=unscramble(prepareEncoded(""));
		string[93]=unscramble(prepareEncoded(""));
		return string;
	}
}
