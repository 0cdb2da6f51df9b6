/*
 * Turns text carrying escape-introduced formatting sequences into calls on a MarkupHandler.
 * parseMarkup scans for each escape character, hands plain runs to appendText and passes each
 * sequence to parseSequence, which dispatches on the code letter to parseFontSequence, parseLink
 * or its own color and image branches. Every sub-parser returns the index of the last character it
 * consumed, and parseMarkup resumes one past it; a MarkupException, or an index overrun turned
 * into one, leaves the escape in place as ordinary text. stripMarkup, splitDelimited, colorOf and
 * codeOf reuse the same escape rules and color letters, and all marker strings are built at class
 * load through toXorChars and decodeChars.
 */
package fr.pcsoft.wdjava.ui.markup;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

/**
 * Parser for text formatted with escape sequences.<br>
 * Each sequence starts with <code>esc</code> (<code>0x1B</code>) followed by a code:
 * <ul>
 * <li><b>P</b>: font style. <b>G+</b>/<b>G-</b> bold, <b>I+</b>/<b>I-</b> italic, <b>S+</b>/<b>S-</b> underline,
 * <b>B+</b>/<b>B-</b> strikethrough, <b>T</b><i>size</i><b>T</b> font size, <b>(</b><i>name</i><b>)</b> or
 * <b>C(</b><i>name</i><b>,</b>...<b>)</b> font name.</li>
 * <li><b>T</b> / <b>F</b>: text / background color, given by a color letter or, after a prefix, by its red, green and blue
 * components in parentheses.</li>
 * <li><b>BN</b> / <b>BB</b>: image given by its name / by its data.</li>
 * <li><b>H</b>: link whose four fields run up to the next <code>esc</code>.</li>
 * </ul>
 */
public class MarkupParser {
	/**
	 * Package-visible so other markup classes can scan for the same character that parseMarkup and
	 * hasEscape look for.
	 */
	static final char ESCAPE_CHAR = 0x1B;

	private static final char BOLD_CODE = 'G';// Bold
	private static final char ON_SIGN = '+';// Switch on an attribute
	private static final String EMPTY = "";
	private static final char LINK_CODE = 'H';// link
	private static final char UNDERLINE_CODE = 'S';// Underline
	private static final char STRIKETHROUGH_CODE = 'B';// strikethrough
	private static final char FONT_CODE = 'P';// Font
	private static final char IMAGE_CODE = 'B';// Image
	private static final char FONT_SIZE_CODE = 'T';// font size, uppercase
	private static final char BACKGROUND_CODE = 'F';// Background
	private static final char DEFAULT_COLOR_CODE = 'T';// Default color
	private static final char ITALIC_CODE = 'I';// Italic
	private static final char FONT_NAME_CODE = 'C';// Font name
	private static final char OFF_SIGN = '-';// Switch off an attribute
	/**
	 * Each marker below is computed when the class loads by passing a literal through toXorChars
	 * and then decodeChars; parseSequence compares NO_VALUE_MARKER and DEFAULT_VALUE_MARKER at an
	 * exact position, and splitDelimited searches for DELIMITER.
	 */
	private static final String NO_VALUE_MARKER = decodeChars(toXorChars(""));
	public static final String BOLD_ON_SEQUENCE = decodeChars(toXorChars(""));
	public static final String ITALIC_ON_SEQUENCE = decodeChars(toXorChars(""));
	public static final String UNDERLINE_ON_SEQUENCE = decodeChars(toXorChars(""));
	public static final String STRIKE_ON_SEQUENCE = decodeChars(toXorChars(""));
	public static final String IMAGE_SEQUENCE = decodeChars(toXorChars(""));
	public static final String LINK_SEQUENCE = decodeChars(toXorChars(""));
	/// CHECKSTYLE.OFF: LineLength
	public static final String FONT_NAME_SEQUENCE = decodeChars(toXorChars(""));
	/// CHECKSTYLE.OFF: LineLength
	public static final String FONT_SIZE_SEQUENCE = decodeChars(toXorChars(""));
	/// CHECKSTYLE.OFF: LineLength
	public static final String FOREGROUND_SEQUENCE = decodeChars(toXorChars(""));
	public static final String DELIMITER = decodeChars(toXorChars(""));

	private static final String DEFAULT_VALUE_MARKER = decodeChars(toXorChars(""));
	/// CHECKSTYLE.OFF: LineLength
	public static final String BACKGROUND_SEQUENCE = decodeChars(toXorChars(""));
	public static final String RESET_SEQUENCE = decodeChars(toXorChars(""));
	public static final String FONT_SEQUENCE = decodeChars(toXorChars(""));

	public static final String TERMINATOR_SEQUENCE = decodeChars(toXorChars(""));
	public static final String CLOSE_SEQUENCE = decodeChars(toXorChars(""));
	public static final String SEPARATOR_SEQUENCE = decodeChars(toXorChars(""));
	public static final String PREFIX_SEQUENCE = decodeChars(toXorChars(""));
	public static final String SUFFIX_SEQUENCE = decodeChars(toXorChars(""));
	public static final String VALUE_SEQUENCE = decodeChars(toXorChars(""));
	/// CHECKSTYLE.ON: LineLength

	private static final String[] MESSAGES = new String[] {
			decodeChars(toXorChars("")),
			decodeChars(toXorChars(""))
	};

	/**
	 * Splits a string into two blocs<br>
	 * @param _sValue The string
	 * @return an array holding the first delimited bloc and the text outside the delimited blocs<br>
	 *         Returns <code>null</code> if the string contains no escape character or no delimited bloc
	 */
	public static final String[] splitDelimited(String _sValue) {
		if (!hasEscape(_sValue)) {
			return null;
		}

		// Without a first delimiter there is no bloc to extract, so the caller gets null just as
		// for text without an escape.
		int nEscDelimiterPosition = _sValue.indexOf(DELIMITER);
		if (nEscDelimiterPosition < 0) {
			return null;
		}

		StringBuffer _resultSB = new StringBuffer(EMPTY);

		final int delimierSize = DELIMITER.length();
		int currentPos = 0;

		String headerString = null;
		boolean firstBloc = false;
		// Text between blocs is copied to the buffer and each opening and closing delimiter pair
		// is skipped; only the first bloc's content is kept as the header. With D standing for the
		// delimiter, "aDhDbDxDc" yields header "h" and remainder "abc".
		while (nEscDelimiterPosition != -1) {
			_resultSB.append(_sValue.substring(currentPos, nEscDelimiterPosition));
			currentPos = nEscDelimiterPosition + delimierSize;

			int nEndDelimiterPosition = _sValue.indexOf(DELIMITER, currentPos);
			// An opening delimiter with no closing one is dropped, but the text after it is still
			// kept, because currentPos already points past it and the final append copies the
			// tail.
			if (nEndDelimiterPosition != -1) {
				if (!firstBloc) {
					headerString = _sValue.substring(currentPos, nEndDelimiterPosition);
					firstBloc = true;
				}
				currentPos = nEndDelimiterPosition + delimierSize;
			}
			nEscDelimiterPosition = _sValue.indexOf(DELIMITER, currentPos);
		}
		_resultSB.append(_sValue.substring(currentPos));
		// firstBloc is set only when a complete pair was found, so a lone unmatched delimiter
		// still gives null.
		if (firstBloc) {
			return new String[] {
					headerString,
					_resultSB.toString()
			};
		}
		return null;
	}

	/**
	 * Convert a color code to a color<br>
	 * @param _cColorCode color letter
	 * @return Palette graphique correspondante si trouvée
	 */
	public static final int colorOf(char _cColorCode) {
		// Each letter is mapped to a fixed integer that ColorUtils2.resolveColor turns into the
		// returned color; 'T' passes -1.
		switch (_cColorCode) {
			case 'T' :
				return ColorUtils2.resolveColor(-1);
			case 'N' :
				return ColorUtils2.resolveColor(0);
			case 'G' :
				return ColorUtils2.resolveColor(0xC0C0C0);
			case 'g' :
				return ColorUtils2.resolveColor(0x808080);
			case 'W' :
				return ColorUtils2.resolveColor(0xFFFFFF);
			case 'R' :
				return ColorUtils2.resolveColor(0xFF);
			case 'r' :
				return ColorUtils2.resolveColor(0x80);
			case 'B' :
				return ColorUtils2.resolveColor(0xFF0000);
			case 'b' :
				return ColorUtils2.resolveColor(0x800000);
			case 'J' :
				return ColorUtils2.resolveColor(0xFFFF);
			case 'j' :
				return ColorUtils2.resolveColor(0x8080);
			case 'V' :
				return ColorUtils2.resolveColor(0xFF00);
			case 'v' :
				return ColorUtils2.resolveColor(0x8000);
			case 'C' :
				return ColorUtils2.resolveColor(0xFFFF00);
			case 'c' :
				return ColorUtils2.resolveColor(0x808000);
			case 'M' :
				return ColorUtils2.resolveColor(0xFF00FF);
			case 'm' :
				return ColorUtils2.resolveColor(0x800080);
			default :
				// An unknown letter raises a debug assertion with the second message and falls
				// back to black's ARGB value instead of failing.
				DebugAssertLog.alwaysFail(MESSAGES[1]);
				return ApplicationContext.black().getArgb();
		}

	}

	/**
	 * _nStartPos is the index of the escape character; the code letter follows it. Returns the
	 * index of the last character consumed, and throws MarkupException for an unknown letter, a
	 * malformed sequence or a truncated one, since index overruns are caught below.
	 */
	private static final int parseSequence(String _sText, int _nStartPos, MarkupHandler handler)
			throws MarkupException {
		try {
			int nCurrentIndex = _nStartPos + 1;
			switch (_sText.charAt(nCurrentIndex)) {
				case FONT_CODE :
					return parseFontSequence(_sText, ++nCurrentIndex, handler);
				case LINK_CODE :
					return parseLink(_sText, ++nCurrentIndex, handler);
				case BACKGROUND_CODE :
				case DEFAULT_COLOR_CODE :
					StyleAttribute _attribute = _sText.charAt(nCurrentIndex) == BACKGROUND_CODE
							? StyleAttribute.BACKGROUND
							: StyleAttribute.FOREGROUND;

					nCurrentIndex++;
					// When either marker starts right after the T or F letter, the color is
					// written as components; otherwise the single character there is a color
					// letter.
					if ((_sText.indexOf(NO_VALUE_MARKER, nCurrentIndex) == nCurrentIndex
							|| (_sText.indexOf(DEFAULT_VALUE_MARKER, nCurrentIndex) == nCurrentIndex))) {
						// The component list begins four characters after the letter position and
						// ends at the next closing parenthesis.
						int _nEndPos = _sText.indexOf(')', nCurrentIndex + 4);
						if (_nEndPos > nCurrentIndex) {
							String[] _tValues = StringUtils.split(_sText.substring(nCurrentIndex + 4, _nEndPos));
							// Anything other than exactly three components reaches the break below
							// and so the exception at the end.
							if (_tValues.length == 3) {
								final int _rValue = DataConverter.parseInt(_tValues[0]);
								final int _gValue = DataConverter.parseInt(_tValues[1]);
								final int _bValue = DataConverter.parseInt(_tValues[2]);
								// Components are packed as opaque ARGB, each masked to one byte:
								// 255, 128, 0 gives 0xFFFF8000, while 300 would keep only its low
								// byte, 44.
								int _colorValue = 0xFF000000 | ((_rValue & 0xFF) << 16) | ((_gValue & 0xFF) << 8) | ((_bValue & 0xFF) << 0);
								handler.setAttribute(_attribute, _colorValue);
								return _nEndPos;
							}
						}
					} else {
						// The index of the color letter itself is returned, so parsing resumes
						// right after it.
						handler.setAttribute(_attribute, colorOf(_sText.charAt(nCurrentIndex)));
						return nCurrentIndex;
					}
					break;
				case IMAGE_CODE :
					nCurrentIndex++;
					if (nCurrentIndex < _sText.length()) {
						// 'N' selects an image given by name, a second 'B' one given by its data;
						// both take their value up to the first message string.
						boolean bInternalImage = _sText.charAt(nCurrentIndex) == 'N';
						boolean bBinaryImage = _sText.charAt(nCurrentIndex) == IMAGE_CODE;
						if ((bInternalImage || bBinaryImage)) {
							final int _nValueStart = ++nCurrentIndex;
							final int _nValueEnd = _sText.indexOf(MESSAGES[0], _nValueStart);
							if (_nValueEnd > 0) {
								final StyleAttribute _attr = bInternalImage ? StyleAttribute.IMAGE : StyleAttribute.IMAGE_BIN;
								handler.setAttribute(_attr, _sText.substring(_nValueStart, _nValueEnd));
								// The returned index is one past where the terminator starts, so
								// parseMarkup resumes two characters after that point.
								return _nValueEnd + 1;
							}
						}
					}
				// An image sequence that does not match falls through to here and ends in the
				// exception below.
				default :
					break;

			}
		} catch (IndexOutOfBoundsException _error) {
			// Nothing to do, it is a limit issue: the sequence is truncated
		}

		throw new MarkupException(null);
	}

	/**
	 * The link value runs from _nStartPos up to the next escape string; an escape found right at
	 * the start or none at all means a malformed link.
	 */
	private static int parseLink(String _sText, int _nStartPos, MarkupHandler handler)
			throws MarkupException, IndexOutOfBoundsException {
		String _escCodeString = String.valueOf(ESCAPE_CHAR) + EMPTY;
		int _nEndPos = _sText.indexOf(_escCodeString, _nStartPos);
		if (_nEndPos <= _nStartPos) {
			throw new MarkupException(null);
		}
		String _linkTarget = _sText.substring(_nStartPos, _nEndPos);

		String[] _tLinkInfo = StringUtils.split(_linkTarget);
		// The link is reported only when it splits into exactly four fields, but the sequence is
		// consumed either way.
		if (_tLinkInfo != null && _tLinkInfo.length == 4) {
			handler.setLink(StyleAttribute.LINK, _tLinkInfo);
		}
		// Returns the index of the terminating string's last character so the caller resumes just
		// after it.
		return _nEndPos + _escCodeString.length() - 1;
	}

	/**
	 * @param _sText
	 * @param _nStartPos
	 * @param handler
	 * @return endPosition <br>
	 * @throws MarkupException
	 * @throws IndexOutOfBoundsException
	 */
	private static final int parseFontSequence(String _sText, int _nStartPos, MarkupHandler handler)
			throws MarkupException, IndexOutOfBoundsException {
		boolean fontNameMode = false;

		int nEndPos = -1;
		int nStartPos = _nStartPos;
		// "(name)" stops the name at ')', while "C(name,...)" stops it at the first comma and then
		// skips to the closing ')', whose index is returned.
		switch (_sText.charAt(nStartPos)) {
			case FONT_NAME_CODE :
				fontNameMode = true;
				nStartPos++;
			case '(' :
				nEndPos = _sText.indexOf(fontNameMode ? ',' : ')', nStartPos);
				if (nEndPos > nStartPos) {
					// nStartPos is on the opening parenthesis, hence the +1: "(Arial)" yields
					// "Arial".
					handler.setAttribute(StyleAttribute.FONT_NAME, _sText.substring(nStartPos + 1, nEndPos));
					if (fontNameMode) {
						int nClosePos = _sText.indexOf(')', nEndPos);
						if (nClosePos < 0) {
							throw new MarkupException(null);
						}
						return nClosePos;
					}
					return nEndPos;
				}
				break;
			case FONT_SIZE_CODE :
				// For "T12T" the size is the text between the two T letters, 12. A missing closing
				// T leaves nEndPos at -1, and substring then throws an index error that
				// parseSequence turns into a MarkupException.
				nEndPos = _sText.indexOf(FONT_SIZE_CODE, ++nStartPos);
				if (nStartPos > 0) {
					double fontSize = DataConverter.parseDecimal(_sText.substring(nStartPos, nEndPos));
					handler.setAttribute(StyleAttribute.FONT_SIZE, fontSize);
					return nEndPos;
				}
				break;
			// Each toggle expects '+' or '-' right after its letter and returns the sign's index;
			// any other character ends in the exception.
			case ITALIC_CODE : {
				nStartPos++;
				switch (_sText.charAt(nStartPos)) {
					case ON_SIGN :
						handler.setAttribute(StyleAttribute.ITALIC, true);
						return nStartPos;
					case OFF_SIGN :
						handler.setAttribute(StyleAttribute.ITALIC, false);
						return nStartPos;
				}
				break;
			}
			case BOLD_CODE : {
				nStartPos++;
				switch (_sText.charAt(nStartPos)) {
					case ON_SIGN :
						handler.setAttribute(StyleAttribute.BOLD, true);
						return nStartPos;
					case OFF_SIGN :
						handler.setAttribute(StyleAttribute.BOLD, false);
						return nStartPos;
				}
				break;
			}
			case STRIKETHROUGH_CODE : {
				nStartPos++;
				switch (_sText.charAt(nStartPos)) {
					case ON_SIGN :
						handler.setAttribute(StyleAttribute.STRIKETHROUGH, true);
						return nStartPos;
					case OFF_SIGN :
						handler.setAttribute(StyleAttribute.STRIKETHROUGH, false);
						return nStartPos;
				}
				break;
			}
			case UNDERLINE_CODE : {
				nStartPos++;
				switch (_sText.charAt(nStartPos)) {
					case ON_SIGN :
						handler.setAttribute(StyleAttribute.UNDERLINE, true);
						return nStartPos;
					case OFF_SIGN :
						handler.setAttribute(StyleAttribute.UNDERLINE, false);
						return nStartPos;
				}
				break;
			}
			default :
				break;
		}
		throw new MarkupException(null);
	}

	/**
	 * Strip all esccape sequence in string value<br>
	 * @param _sValue The string value to strip escape characters
	 * @return nouvelle chaine de caractères sans caractère d'échappement
	 */
	public static final String stripMarkup(String _sValue) {
		// Text with an escape is parsed into a MarkupBuilder and that builder's string is
		// returned; otherwise the input, null included, comes back unchanged.
		if (hasEscape(_sValue)) {
			MarkupBuilder _builder = new MarkupBuilder(null);
			parseMarkup(_sValue, _builder);
			return _builder.toString();
		}
		return _sValue;
	}

	static final void parseMarkup(String _sText, MarkupHandler handler) {

		// Returns without any callback when StringUtils.isEmpty reports the text empty.
		if (StringUtils.isEmpty(_sText)) {
			return;
		}

		int _nStartPos = 0;
		final int _nLen = _sText.length();
		int _nIndexOfEscape = _sText.indexOf(ESCAPE_CHAR);
		while (_nStartPos < _nLen) {
			// An escape that is the last character cannot start a sequence, so it goes out with
			// the rest of the text.
			if (_nIndexOfEscape >= 0 && _nIndexOfEscape != _nLen - 1) {
				if (_nIndexOfEscape > _nStartPos) {
					handler.appendText(_sText.substring(_nStartPos, _nIndexOfEscape));
				}
				try {
					// For "ab", escape, "PG+cd": "ab" is appended, the bold sequence returns the
					// index of '+', and parsing resumes at 'c'.
					_nStartPos = parseSequence(_sText, _nIndexOfEscape, handler) + 1;
					_nIndexOfEscape = _sText.indexOf(ESCAPE_CHAR, _nStartPos);
				} catch (MarkupException _error) {
					// Restarting at the escape itself means the next appended run begins with the
					// unparsed sequence, which is thus kept as text.
					_nStartPos = _nIndexOfEscape;
					_nIndexOfEscape = _sText.indexOf(ESCAPE_CHAR, _nIndexOfEscape + 1);
				}
			} else {
				handler.appendText(_sText.substring(_nStartPos));
				break;
			}
		}
	}

	/**
	 * Is the specified string contains a escape :<br>
	 * @param _sStringep String
	 * @return <code>false</code> if string is <code>null</code> or empty<br>
	 *         <code>true</code> if string is contains escape sequence
	 */
	public static final boolean hasEscape(String _sStringep) {
		if (_sStringep == null) {
			return false;
		}

		return _sStringep.indexOf(ESCAPE_CHAR) >= 0;
	}

	/**
	 * Maps a color integer back to its letter; both -1 and opaque black 0xFF000000 give the
	 * default letter, and unlisted values give the 0x04 character.
	 */
	@SuppressWarnings("preview")
	public static final char codeOf(int color) {
		return switch(color) {
		case -1, 0xFF000000 -> MarkupParser.DEFAULT_COLOR_CODE;
		case 0x000000 -> 'N';
		case 0xFFFFFF -> 'W';
		case 0xFF0000 -> MarkupParser.STRIKETHROUGH_CODE;
		case 0x800000 -> 'b';
		case 0x00FF00 -> 'V';
		case 0x008000 -> 'v';
		case 0x0000FF -> 'R';
		case 0x000080 -> 'r';
		case 0x00FFFF -> 'J';
		case 0x008080 -> 'j';
		case 0xFF00FF -> 'M';
		case 0x800080 -> 'm';
		case 0xC0C0C0 -> 'G';
		case 0x808080 -> 'g';
		case 0xFFFF00 -> 'C';
		case 0x808000 -> 'c';
		default -> 0x04;// END OF TRANSMISSION
		};
	}

	/**
	 * Only a one-character string is flipped with 0x7E here; longer strings are returned as their
	 * characters unchanged.
	 */
	private static char[] toXorChars(String _sValue) {
		char[] _tChar = _sValue.toCharArray();

		if (_tChar.length == 1) {
			_tChar[0] ^= 0x7E;
		}
		return _tChar;
	}

	/**
	 * Each character is XORed in place with a key that repeats every five positions, and the
	 * result is interned so equal markers share one instance.
	 */
	private static String decodeChars(char[] _c) {
		int _l = _c.length;
		for (int _i = 0; _l > _i; _i++) {
			switch (_i % 5) {
				case 0 :
					_c[_i] ^= 0x21;
					break;
				case 1 :
					_c[_i] ^= 0x3C;
					break;
				case 2 :
					_c[_i] ^= 0x36;
					break;
				case 3 :
					_c[_i] ^= 0x04;
					break;
				default :
					_c[_i] ^= 0x7E;
					break;
			}
		}

		return new String(_c).intern();
	}
}
