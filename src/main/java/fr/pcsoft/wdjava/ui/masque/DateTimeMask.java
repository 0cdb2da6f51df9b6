/*
 * Converts between the text typed into a masked date/time entry control and the internal value
 * string stored in that control. applyMask expands the mask pattern, and buildMask with
 * appendEntry turns it into a list of field slots plus a placeholder layout for the MaskFormatter.
 * handleInput checks each keystroke through matchEntry and the match helpers before writing it
 * into that buffer. After each change parseDate and parseTime rebuild date and time from the
 * buffer. formatOutput then renders them in the layout chosen by setMode for
 * view.modifValeurInterne, and formatValue renders them back through the mask for display. setMode
 * must run before applyMask, because the mask walk branches on hasTime.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements EditContext; getSelectionStart and getSelectionEnd report the cursor range that the
 * keystroke handlers leave in cursorStart and cursorEnd.
 */
public class DateTimeMask implements EditContext {

	/**
	 * Special mask text that applyMask replaces with the project's linguistic option at index 1,
	 * also setting singleLang.
	 */
	public static final String MODE_SECOND_LANG = decodeLabel(toCharArray(""));

	/**
	 * Special mask text that applyMask replaces with the options at index 0 and index 1 joined by
	 * a space.
	 */
	public static final String MODE_BOTH_LANG = decodeLabel(toCharArray(""));

	/**
	 * Special mask text that makes applyMask drop maskBuffer and format through a
	 * DateDifferenceFormatter instead of building slots.
	 */
	public static final String MODE_NO_LANG = decodeLabel(toCharArray(""));

	/**
	 * Special mask text that applyMask replaces with the linguistic option at index 0, also
	 * setting singleLang.
	 */
	public static final String MODE_FIRST_LANG = decodeLabel(toCharArray(""));

	// Types of the entries built from the mask
	private static final int ENTRY_YEAR = 0, ENTRY_YEAR_SHORT = 1, ENTRY_MONTH_NAME = 2, ENTRY_MONTH_ABBREVIATION = 3,
			ENTRY_MONTH = 4, ENTRY_MONTH_VARIABLE = 5, ENTRY_DAY_NAME = 6, ENTRY_DAY_ABBREVIATION = 7, ENTRY_DAY = 8,
			ENTRY_DAY_VARIABLE = 9, ENTRY_HOUR = 10, ENTRY_HOUR_VARIABLE = 11, ENTRY_MINUTE = 12, ENTRY_SECOND = 13,
			ENTRY_HUNDREDTHS = 14, ENTRY_RESERVED = 15, ENTRY_AM_PM = 16, ENTRY_MILLISECONDS = 17;

	private static final int YEAR_BASE = 1900, YEAR_LIMIT = 2089;

	// Formats of the internal value
	public static final int TYPE_NONE = 0, TYPE_DATE_DEFAULT = 1, TYPE_DATE_YYMMDD = 2, TYPE_DATE_YYYY_MM_DD = 3,
			TYPE_DATE_DDMMYYYY = 4, TYPE_DATE_DDMMYY = 5, TYPE_DATE_MMDDYYYY = 6, TYPE_DATE_MMDDYY = 7,
			TYPE_DATETIME = 8, TYPE_TIME_HHMM = 9, TYPE_TIME_HHMMSS = 10, TYPE_TIME_HHMMSSCC = 11,
			TYPE_TIME_HH_MM_SS = 12, TYPE_DATE_DD_MM_YYYY = 13, TYPE_DATETIME_MS = 14;

	/**
	 * Marks an untyped digit. The parse routines treat a field containing it as partly or wholly
	 * missing, and formatValue writes one per digit of a time field when time is null.
	 */
	public static final char PAD_CHAR = '_';

	/**
	 * Table of strings used as mask tokens, digit bounds and default values. Code refers to them
	 * only by index, so inserting or reordering entries shifts every use.
	 */
	private static final String[] LABELS = {
	decodeLabel(toCharArray("")), // 0
			decodeLabel(toCharArray("")), // 1
			decodeLabel(toCharArray("")), // 2
			decodeLabel(toCharArray("")), // 3
			decodeLabel(toCharArray("")), // 4
			decodeLabel(toCharArray("")), // 5
			decodeLabel(toCharArray("")), // 6
			decodeLabel(toCharArray("")), // 7
			decodeLabel(toCharArray("")), // 8
			decodeLabel(toCharArray("")), // 9
			decodeLabel(toCharArray("")), // 10
			decodeLabel(toCharArray("")), // 11
			decodeLabel(toCharArray("")), // 12
			decodeLabel(toCharArray("")), // 13
			decodeLabel(toCharArray("")), // 14
			decodeLabel(toCharArray("")), // 15
			decodeLabel(toCharArray("")), // 16
			decodeLabel(toCharArray("")), // 17
			decodeLabel(toCharArray("")), // 18
			decodeLabel(toCharArray("")), // 19
			decodeLabel(toCharArray("")), // 20
			decodeLabel(toCharArray("")), // 21
			decodeLabel(toCharArray("")), // 22
			decodeLabel(toCharArray("")), // 23
			decodeLabel(toCharArray("")), // 24
			decodeLabel(toCharArray("")), // 25
			decodeLabel(toCharArray("")), // 26
			decodeLabel(toCharArray("")), // 27
			decodeLabel(toCharArray("")), // 28
			decodeLabel(toCharArray("")), // 29
			decodeLabel(toCharArray("")), // 30
			decodeLabel(toCharArray("")), // 31
			decodeLabel(toCharArray("")), // 32
			decodeLabel(toCharArray("")), // 33
			decodeLabel(toCharArray("")), // 34
			decodeLabel(toCharArray("")), // 35
			decodeLabel(toCharArray("")), // 36
			decodeLabel(toCharArray("")), // 37
			decodeLabel(toCharArray("")), // 38
			decodeLabel(toCharArray("")), // 39
			decodeLabel(toCharArray("")), // 40
			decodeLabel(toCharArray("")), // 41
			decodeLabel(toCharArray("")), // 42
			decodeLabel(toCharArray("")), // 43
			decodeLabel(toCharArray("")), // 44
			decodeLabel(toCharArray("")), // 45
			decodeLabel(toCharArray("")), // 46
			decodeLabel(toCharArray("")), // 47
			decodeLabel(toCharArray("")), // 48
			decodeLabel(toCharArray("")), // 49
			decodeLabel(toCharArray("")), // 50
			decodeLabel(toCharArray("")), // 51
			decodeLabel(toCharArray("")), // 52
			decodeLabel(toCharArray("")), // 53
			decodeLabel(toCharArray("")), // 54
			decodeLabel(toCharArray("")), // 55
			decodeLabel(toCharArray("")), // 56
			decodeLabel(toCharArray("")), // 57
			decodeLabel(toCharArray("")), // 58
			decodeLabel(toCharArray("")), // 59
			decodeLabel(toCharArray("")), // 60
			decodeLabel(toCharArray("")), // 61
			decodeLabel(toCharArray("")), // 62
			decodeLabel(toCharArray("")), // 63
			decodeLabel(toCharArray("")), // 64
			decodeLabel(toCharArray("")), // 65
			decodeLabel(toCharArray("")), // 66
			decodeLabel(toCharArray("")), // 67
			decodeLabel(toCharArray("")), // 68
			decodeLabel(toCharArray("")), // 69
			decodeLabel(toCharArray("")), // 70
			decodeLabel(toCharArray("")), // 71
			decodeLabel(toCharArray("")), // 72
			decodeLabel(toCharArray("")), // 73
			decodeLabel(toCharArray("")), // 74
			decodeLabel(toCharArray("")), // 75
			decodeLabel(toCharArray("")), // 76
			decodeLabel(toCharArray("")), // 77
			decodeLabel(toCharArray("")), // 78
			decodeLabel(toCharArray("")), // 79
			decodeLabel(toCharArray("")), // 80
			decodeLabel(toCharArray("")), // 81
			decodeLabel(toCharArray("")) }; // 82

	/**
	 * Mask pattern after applyMask has expanded it; formatValue and buildMask scan it token by
	 * token, and toString returns it.
	 */
	private String text;

	/**
	 * Placeholder layout built by buildMask and trimmed to the span from the first field to the
	 * end of the last field.
	 */
	private StringBuffer buffer;

	private boolean hasDate;

	private boolean hasTime;

	private final int baseOffset;

	/**
	 * Holds one slot per character of the trimmed layout: null for a literal character, and the
	 * same MaskEntry repeated once per character of its field, so a slot index is also a buffer
	 * position.
	 */
	private ArrayList entries;

	/**
	 * Index of the first field slot in the untrimmed list, or -1 until appendEntry sees a field.
	 * MaskEntry starts stay relative to the untrimmed list, so readers subtract this value to
	 * index the trimmed buffer.
	 */
	private int entryStart;

	/**
	 * Buffer offset that matches entryStart.
	 */
	private int bufferStart;

	/**
	 * One past the last slot of the most recently appended field; after buildMask it marks the end
	 * of the last field.
	 */
	private int entryEnd;

	private int bufferEnd;

	/**
	 * Selection start returned by getSelectionStart after a keystroke has been handled.
	 */
	private int cursorStart;

	private int cursorEnd;

	/**
	 * Date parsed from the last input. It is null when nothing usable was typed, and then
	 * formatValue and formatOutput return empty text for date masks.
	 */
	private WDDate date;

	private WDHeure time;

	/**
	 * One of the TYPE_ constants; it selects how parseInput reads raw content and how formatOutput
	 * lays out the internal value.
	 */
	private int mode;

	/**
	 * Set by applyMask from hasAmPmSuffix; it turns on 12-hour conversion of hours and accepts A/P
	 * keystrokes.
	 */
	private boolean hasAmPm;

	/**
	 * True when the mask text matches either matchesMaskPattern or matchesAlternateMaskPattern.
	 * Month names then get zero-width name entries instead of two-digit numeric fields, and
	 * formatValue leaves them out of the buffer text.
	 */
	private boolean noTime;

	/**
	 * Control that receives the internal value through modifValeurInterne.
	 */
	private ChampSaisissable view;

	/**
	 * Holds the characters typed into the fields. It is set to null when the custom formatter is
	 * chosen, and formatValue checks for null before writing to it.
	 */
	private MaskFormatter maskBuffer;

	/**
	 * Highest ENTRY_ date type seen while the mask was built, or -1 if there is none.
	 */
	private int maxDateWidth;

	/**
	 * Highest ENTRY_ time type seen while the mask was built, or -1 if there is none. formatOutput
	 * compares it with ENTRY_MINUTE and the later constants to find which time parts the mask
	 * lacks.
	 */
	private int maxTimeWidth;

	/**
	 * Non-null only after applyMask has received MODE_NO_LANG; from then on formatting goes
	 * through formatCustom.
	 */
	private DateDifferenceFormatter customMask;

	/**
	 * Set true by applyMask for MODE_FIRST_LANG and MODE_SECOND_LANG. After construction the class
	 * never sets it back to false.
	 */
	private boolean singleLang;

	/**
	 * Renders the current date and time through the mask text for display, and also passes a
	 * digits-only copy to a MaskFormatter. When mask2 is given, this mask first refreshes its own
	 * buffer by calling itself with null. It then uses mask2's custom formatter or pattern, and
	 * writes into mask2's buffer.
	 */
	public String formatValue(DateTimeMask mask2) {
		if (mask2 != null) {
			if (mask2.customMask != null) {
				this.formatValue(null);
				return formatCustom(mask2.customMask);
			} else
				this.formatValue(null);
		}
		// A custom formatter replaces the mask-driven rendering entirely.
		if (customMask != null) {
			return formatCustom(customMask);
		}
		// With the needed date or time missing there is nothing to render, so the buffer receives
		// empty text and the display is empty.
		if (hasDate && date == null) {
			if (maskBuffer != null) {
				maskBuffer.appendText("");
			}
			return "";
		}
		if (!hasDate && time == null) {
			if (maskBuffer != null) {
				maskBuffer.appendText("");
			}
			return "";
		}
		// user collects the display string, including names and literal characters. mask collects
		// only numeric field values, in the order buildMask created the slots, so the
		// MaskFormatter receives just the field digits.
		StringBuffer user = new StringBuffer();
		StringBuffer mask = new StringBuffer();
		String text = this.text;
		if (mask2 != null) {
			text = mask2.toString();
		}
		// Uppercased copy, used for tokens that match in any case; the other tokens are matched
		// against the original text as written.
		String textuc = text.toUpperCase();
		StringCharacterIterator it = new StringCharacterIterator(text);
		char c = it.first();
		// Each branch tests whether a LABELS token starts at the current index. setIndex moves to
		// the token's last character and the it.next() at the loop end steps past it, so +3
		// consumes four characters, +2 three and +1 two.
		while (it.getIndex() < it.getEndIndex()) {
			switch (c) {
			case 'S':
				// Seconds count only when the mask has a time part; in a date-only mask the S is
				// copied as a literal.
				if (!hasDate || hasTime) {
					if (text.indexOf(LABELS[49], it.getIndex()) == it.getIndex()) {
						// A blank time gives two pad characters in the display and nothing in the
						// buffer text.
						if (hasTime && time == null) {
							user.append(PAD_CHAR);
							user.append(PAD_CHAR);
						} else {
							user.append(time.getSecondesChaine());
							mask.append(time.getSecondesChaine());
						}
						it.setIndex(it.getIndex() + 1);
					} else {
						user.append(c);
					}
				} else {
					user.append(c);
				}
				break;
			case 'M':
			case 'm':
				// Month tokens are tried from capitalized name down to digits. The minute token is
				// tried after them, so it only matches where no month token does.
				if (hasDate) {
					if (text.indexOf(LABELS[47], it.getIndex()) == it.getIndex()) {
						user.append(StringUtils.capitalize(date.getMonthName()));

						// Name forms add the two-digit month to the buffer text only when noTime
						// is false. This matches buildMask, which gives names a two-slot numeric
						// entry in that case and a zero-width entry otherwise.
						if (!noTime) {
							mask.append(date.getMoisSurDeuxChiffres());
						}
						it.setIndex(it.getIndex() + 3);
						break;
					}
					if (text.indexOf(LABELS[72], it.getIndex()) == it.getIndex()) {
						user.append(date.getMonthName().toUpperCase());

						if (!noTime) {
							mask.append(date.getMoisSurDeuxChiffres());
						}
						it.setIndex(it.getIndex() + 3);
						break;
					}
					if (textuc.indexOf(LABELS[59], it.getIndex()) == it.getIndex()) {
						user.append(date.getMonthName());
						if (!noTime) {
							mask.append(date.getMoisSurDeuxChiffres());
						}
						it.setIndex(it.getIndex() + 3);
						break;
					}
					if (text.indexOf(LABELS[66], it.getIndex()) == it.getIndex()) {
						String userdeb = StringUtils.capitalize(date.getMonthAbbreviation());
						// A period is removed only when its first occurrence is the last character
						// of the abbreviation.
						if (userdeb.indexOf('.') == userdeb.length() - 1) {
							userdeb = userdeb.substring(0, userdeb.length() - 1);
						}
						user.append(userdeb);
						if (!noTime) {
							mask.append(date.getMoisSurDeuxChiffres());
						}
						it.setIndex(it.getIndex() + 2);
						break;
					}
					if (text.indexOf(LABELS[73], it.getIndex()) == it.getIndex()) {
						String userdeb = date.getMonthAbbreviation().toUpperCase();
						if (userdeb.indexOf('.') == userdeb.length() - 1) {
							userdeb = userdeb.substring(0, userdeb.length() - 1);
						}
						user.append(userdeb);
						if (!noTime) {
							mask.append(date.getMoisSurDeuxChiffres());
						}
						it.setIndex(it.getIndex() + 2);
						break;
					}
					if (textuc.indexOf(LABELS[56], it.getIndex()) == it.getIndex()) {
						String userdeb = date.getMonthAbbreviation();
						if (userdeb.indexOf('.') == userdeb.length() - 1) {
							userdeb = userdeb.substring(0, userdeb.length() - 1);
						}
						user.append(userdeb);
						if (!noTime) {
							mask.append(date.getMoisSurDeuxChiffres());
						}
						it.setIndex(it.getIndex() + 2);
						break;
					}
					if (text.indexOf(LABELS[54], it.getIndex()) == it.getIndex()) {
						user.append(date.getMoisSurDeuxChiffres());
						mask.append(date.getMoisSurDeuxChiffres());
						it.setIndex(it.getIndex() + 1);
						break;
					}
					if (text.indexOf(LABELS[44], it.getIndex()) == it.getIndex()) {
						if (hasTime) {
							if (time == null) {
								user.append(PAD_CHAR);
								user.append(PAD_CHAR);
							} else {
								user.append(time.getMinutesChaine());
								mask.append(time.getMinutesChaine());
							}
							it.setIndex(it.getIndex() + 1);
							break;
						}
					}
					// Fallback month form: months below 10 are shown with one digit while the
					// buffer still gets two, so month 07 displays as 7 and is stored as 07.
					if (text.indexOf("", it.getIndex()) == it.getIndex()) {
						if (Integer.parseInt(date.getMoisSurDeuxChiffres()) < 10)
							user.append(date.getMoisSurDeuxChiffres().charAt(1));
						else
							user.append(date.getMoisSurDeuxChiffres());
						mask.append(date.getMoisSurDeuxChiffres());
						break;
					}
					user.append(c);
				} else {
					// Without a date, this two-character token is read as minutes.
					if (textuc.indexOf(LABELS[54], it.getIndex()) == it.getIndex()) {
						user.append(time.getMinutesChaine());
						mask.append(time.getMinutesChaine());
						it.setIndex(it.getIndex() + 1);
						break;
					}
					user.append(c);
				}
				break;
			case 'J':
			case 'j':
				// Day tokens follow the same ladder as months. Name and abbreviation forms only
				// affect the display, since buildMask gives day names zero-width entries in every
				// case.
				if (hasDate) {
					if (text.indexOf(LABELS[61], it.getIndex()) == it.getIndex()) {
						user.append(StringUtils.capitalize(date.getDayName()));
						it.setIndex(it.getIndex() + 3);
					} else {
						if (text.indexOf(LABELS[52], it.getIndex()) == it.getIndex()) {
							user.append(date.getDayName().toUpperCase());
							it.setIndex(it.getIndex() + 3);
						} else if (textuc.indexOf(LABELS[55], it.getIndex()) == it.getIndex()) {
							user.append(date.getDayName());
							it.setIndex(it.getIndex() + 3);
						} else if (text.indexOf(LABELS[50], it.getIndex()) == it.getIndex()) {
							String userdeb = StringUtils.capitalize(date.getDayAbbreviation());
							if (userdeb.indexOf('.') == userdeb.length() - 1) {
								userdeb = userdeb.substring(0, userdeb.length() - 1);
							}
							user.append(userdeb);
							it.setIndex(it.getIndex() + 2);
						} else if (text.indexOf(LABELS[65], it.getIndex()) == it.getIndex()) {
							String userdeb = date.getDayAbbreviation().toUpperCase();
							if (userdeb.indexOf('.') == userdeb.length() - 1) {
								userdeb = userdeb.substring(0, userdeb.length() - 1);
							}
							user.append(userdeb);
							it.setIndex(it.getIndex() + 2);
						} else if (textuc.indexOf(LABELS[57], it.getIndex()) == it.getIndex()) {
							String userdeb = date.getDayAbbreviation();
							if (userdeb.indexOf('.') == userdeb.length() - 1) {
								userdeb = userdeb.substring(0, userdeb.length() - 1);
							}
							user.append(userdeb);
							it.setIndex(it.getIndex() + 2);
						} else if (text.indexOf(LABELS[70], it.getIndex()) == it.getIndex()) {
							user.append(date.getJourSurDeuxChiffres());
							mask.append(date.getJourSurDeuxChiffres());
							it.setIndex(it.getIndex() + 1);
						} else if (text.indexOf("", it.getIndex()) == it.getIndex()) {
							if (Integer.parseInt(date.getJourSurDeuxChiffres()) < 10) {
								user.append(date.getJourSurDeuxChiffres().charAt(1));
							} else {
								user.append(date.getJourSurDeuxChiffres());
							}
							mask.append(date.getJourSurDeuxChiffres());
						} else {
							user.append(c);
						}
					}
				} else {
					user.append(c);
				}
				break;
			// Same ladder as the J tokens, matched against a different set of LABELS entries.
			case 'D':
			case 'd':
				if (hasDate) {
					if (text.indexOf(LABELS[46], it.getIndex()) == it.getIndex()) {
						user.append(StringUtils.capitalize(date.getDayName()));
						it.setIndex(it.getIndex() + 3);
					} else if (text.indexOf(LABELS[68], it.getIndex()) == it.getIndex()) {
						user.append(date.getDayName().toUpperCase());
						it.setIndex(it.getIndex() + 3);
					} else if (textuc.indexOf(LABELS[51], it.getIndex()) == it.getIndex()) {
						user.append(date.getDayName());
						it.setIndex(it.getIndex() + 3);
					} else if (text.indexOf(LABELS[53], it.getIndex()) == it.getIndex()) {
						user.append(StringUtils.capitalize(date.getDayAbbreviation()));
						it.setIndex(it.getIndex() + 2);
					} else if (text.indexOf(LABELS[67], it.getIndex()) == it.getIndex()) {
						user.append(date.getDayAbbreviation().toUpperCase());
						it.setIndex(it.getIndex() + 2);
					} else if (textuc.indexOf(LABELS[63], it.getIndex()) == it.getIndex()) {
						user.append(date.getDayAbbreviation());
						it.setIndex(it.getIndex() + 2);
					} else if (text.indexOf(LABELS[64], it.getIndex()) == it.getIndex()) {
						user.append(date.getJourSurDeuxChiffres());
						mask.append(date.getJourSurDeuxChiffres());
						it.setIndex(it.getIndex() + 1);
					} else if (text.indexOf("", it.getIndex()) == it.getIndex()) {
						if (Integer.parseInt(date.getJourSurDeuxChiffres()) < 10) {
							user.append(date.getJourSurDeuxChiffres().charAt(1));
						} else {
							user.append(date.getJourSurDeuxChiffres());
						}
						mask.append(date.getJourSurDeuxChiffres());
					} else {
						user.append(c);
					}
				} else {
					user.append(c);
				}
				break;
			case 'Y':
				if (hasDate) {
					// The four-character form adds the year only to the display here; the
					// two-character form writes it to both strings.
					if (text.indexOf(LABELS[62], it.getIndex()) == it.getIndex()) {
						user.append(date.getAnneeChaine());
						it.setIndex(it.getIndex() + 3);
					} else if (text.indexOf(LABELS[48], it.getIndex()) == it.getIndex()) {
						user.append(date.getAnneeChaine());
						mask.append(date.getAnneeChaine());
						it.setIndex(it.getIndex() + 1);
					} else {
						user.append('Y');
					}
				} else {
					user.append('Y');
				}
				break;
			case 'C':
				// C tokens are fractions of a second: the three-character form writes all of
				// getMillisecondesChaine, and the two-character form writes its first two
				// characters.
				if (!hasDate || hasTime) {
					if (text.indexOf(LABELS[60], it.getIndex()) == it.getIndex()) {
						if (hasTime && time == null) {
							user.append(PAD_CHAR);
							user.append(PAD_CHAR);
							user.append(PAD_CHAR);
						} else {
							user.append(time.getMillisecondesChaine());
							mask.append(time.getMillisecondesChaine());
						}
						it.setIndex(it.getIndex() + 2);
					} else if (text.indexOf(LABELS[58], it.getIndex()) == it.getIndex()) {
						if (hasTime && time == null) {
							user.append(PAD_CHAR);
							user.append(PAD_CHAR);
						} else {
							user.append(time.getMillisecondesChaine().substring(0, 2));
							mask.append(time.getMillisecondesChaine().substring(0, 2));
						}
						it.setIndex(it.getIndex() + 1);

					} else {
						user.append(c);
					}
				} else {
					user.append(c);
				}
				break;
			case 'H':
				// In a date-only mask, H is a literal.
				if (hasDate && !hasTime) {
					user.append('H');
				} else {
					// The two-character form always prints two hour digits. The single form prints
					// hours below 10 as one digit (9 rather than 09) but still stores two.
					if (text.indexOf(LABELS[69], it.getIndex()) == it.getIndex()) {
						if (hasTime && time == null) {
							user.append(PAD_CHAR);
							user.append(PAD_CHAR);
						} else {
							user.append(DataConverter.formatDouble(time.getHour(), 2));
							mask.append(DataConverter.formatDouble(time.getHour(), 2));
						}
						it.setIndex(it.getIndex() + 1);
					} else if (hasTime && time == null) {
						user.append(PAD_CHAR);
					} else {
						if (Integer.parseInt(DataConverter.formatDouble(time.getHour(), 2)) < 10)
							user.append(DataConverter.formatDouble(time.getHour(), 2).charAt(1));
						else
							user.append(DataConverter.formatDouble(time.getHour(), 2));
						mask.append(DataConverter.formatDouble(time.getHour(), 2));
					}
				}
				break;
			case 'A':
				// A is read as a year token or literal, unless the mask has a time part and
				// LABELS[1] starts here; in that case it is the AM/PM marker.
				if ((hasDate && !hasTime) || text.indexOf(LABELS[1], it.getIndex()) != it.getIndex()) {
					if (hasDate) {
						if (text.indexOf(LABELS[45], it.getIndex()) == it.getIndex()) {
							user.append(date.getAnneeChaine());
							mask.append(date.getAnneeChaine());
							it.setIndex(it.getIndex() + 3);
						} else if (text.indexOf(LABELS[71], it.getIndex()) == it.getIndex()) {
							user.append(date.getAnneeChaine().substring(2, 4));
							mask.append(date.getAnneeChaine().substring(2, 4));
							it.setIndex(it.getIndex() + 1);
						} else {
							user.append('A');
						}
					} else {
						// In a time-only mask, a lone A is shown as it is while LABELS[1] goes
						// into the buffer text.
						user.append('A');
						mask.append(LABELS[1]);
					}
				} else {
					// LABELS[1] is copied as it is; any other marker is rendered as LABELS[0].
					if (time.getAmPm().equals(LABELS[1])) {
						user.append(LABELS[1]);
						mask.append(LABELS[1]);
					} else if (time.getAmPm().equals(LABELS[0])) {
						user.append(LABELS[0]);
						mask.append(LABELS[0]);
					} else {
						user.append(LABELS[0]);
						mask.append(LABELS[0]);
					}
					it.setIndex(it.getIndex() + 1);
				}
				break;
			default:
				user.append(c);
			}
			c = it.next();
		}
		// The numeric string goes to mask2's buffer when mask2 has one, and to this buffer
		// otherwise.
		if ((mask2 != null) && (mask2.maskBuffer != null)) {
			mask2.maskBuffer.appendText(mask.toString());
		} else {
			if (maskBuffer != null)
				maskBuffer.appendText(mask.toString());
		}
		return user.toString();
	}

	/**
	 * Reads day, month and year from the buffer text s at the slot positions, and returns null if
	 * anything throws.
	 */
	public WDDate parseDate(String s) {
		try {
			String day = "", month = "", year = "";
			// Each field appears in entries once per character, so after handling a field the loop
			// calls it.next() extra times to skip the remaining copies: once for two-slot fields
			// and three times for the year.
			Iterator it = entries.iterator();
			String data;
			while (it.hasNext()) {
				MaskEntry mask = (MaskEntry) it.next();
				if (mask == null) {
					continue;
				}
				// getStart is relative to the untrimmed list, so entryStart is subtracted to index
				// s.
				data = s.substring(mask.getStart() - entryStart, mask.getStart() - entryStart + mask.getLength());
				switch (mask.getType()) {
				case ENTRY_MONTH:
				case ENTRY_MONTH_VARIABLE:
					// A field without pads is taken whole. A partly typed field keeps its first
					// digit only if that digit was typed, so "4_" gives month 4 and "_4" leaves
					// the month blank.
					if (data.indexOf(PAD_CHAR) == -1) {
						month = data;
					} else {
						if (data.charAt(0) != PAD_CHAR) {
							month = data.charAt(0) + "";
						}
					}
					it.next();
					break;
				case ENTRY_YEAR_SHORT:
					if (data.indexOf(PAD_CHAR) == -1) {
						// A two-digit year is used only when complete, with LABELS[37] put in
						// front of it.
						year = LABELS[37] + data;
					}
					it.next();
					break;
				case ENTRY_DAY:
				case ENTRY_DAY_VARIABLE:
					if (data.indexOf(PAD_CHAR) == -1) {
						day = data;
					} else {
						if (data.charAt(0) != PAD_CHAR) {
							day = data.charAt(0) + "";
						}
					}
					it.next();
					break;
				case ENTRY_YEAR:
					if (data.indexOf(PAD_CHAR) == -1) {
						year = data;
					} else {
						// A four-digit year whose first pad is at position 3 keeps its first three
						// digits.
						if (data.indexOf(PAD_CHAR) == 3) {
							year = data.substring(0, 3) + "";
						}
					}
					it.next();
					it.next();
					it.next();
					break;
				}
			}
			// With no day typed, a search of the mask text decides between returning no date and
			// using LABELS[38] as the day.
			if (day.equals("")) {
				if (text.indexOf("") != -1)
					return null;
				else
					day = LABELS[38];
			}
			// A missing month or year falls back to currentDate or todayText.
			if (month.equals(""))
				month = currentDate();
			if (year.equals(""))
				year = todayText();
			// The WDDate is built from year, month and day concatenated in that order.
			data = year + month + day;
			return new WDDate(data);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Walks the mask text with the same token tests as formatValue and calls appendEntry for each
	 * field or literal character. It then trims entries and buffer to the span between the first
	 * and last field. It returns the trimmed layout, which applyMask passes to
	 * MaskFormatter.setMask. It relies on entryStart and entryEnd being -1 at the start, so that
	 * the first field can set them.
	 */
	private String buildMask(String s) {
		StringCharacterIterator it = new StringCharacterIterator(s);
		char c = it.first();
		while (it.getIndex() < it.getEndIndex()) {
			switch (c) {
			case 'S':
				// In a date-only mask, S is a literal.
				if (hasDate && !hasTime) {
					appendEntry(null, c);
				} else if (s.indexOf(LABELS[49], it.getIndex()) == it.getIndex()) {
					appendEntry(new MaskEntry(this, "", 0, ENTRY_SECOND, 2), c);
					it.setIndex(it.getIndex() + 1);
				} else {
					appendEntry(null, c);
				}
				break;
			case 'M':
			case 'm':
				if (hasDate) {
					// Any of three month-name tokens becomes a two-slot numeric month when noTime
					// is false, and otherwise a zero-width name entry that takes no input.
					if (s.indexOf(LABELS[59], it.getIndex()) == it.getIndex()
							|| s.indexOf(LABELS[47], it.getIndex()) == it.getIndex()
							|| s.indexOf(LABELS[76], it.getIndex()) == it.getIndex()) {
						if (!noTime) {
							appendEntry(new MaskEntry(this, "", 0, ENTRY_MONTH, 2), c);
						} else {
							appendEntry(new MaskEntry(this, "", 0, ENTRY_MONTH_NAME, 0), c);
						}
						it.setIndex(it.getIndex() + 3);
					} else if (s.indexOf(LABELS[56], it.getIndex()) == it.getIndex()
							|| s.indexOf(LABELS[66], it.getIndex()) == it.getIndex()
							|| s.indexOf(LABELS[77], it.getIndex()) == it.getIndex()) {
						if (!noTime) {
							appendEntry(new MaskEntry(this, "", 0, ENTRY_MONTH, 2), c);
						} else {
							appendEntry(new MaskEntry(this, "", 0, ENTRY_MONTH_ABBREVIATION, 0), c);
						}
						it.setIndex(it.getIndex() + 2);
					} else if (s.indexOf(LABELS[54], it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_MONTH, 2), c);
						it.setIndex(it.getIndex() + 1);
					} else if (s.indexOf(LABELS[44], it.getIndex()) == it.getIndex() && hasTime) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_MINUTE, 2), c);
						it.setIndex(it.getIndex() + 1);
					} else if (s.indexOf("", it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_MONTH_VARIABLE, 2), c);
					} else {
						appendEntry(null, c);
					}
				} else if (s.indexOf(LABELS[54], it.getIndex()) == it.getIndex()
						|| s.indexOf(LABELS[44], it.getIndex()) == it.getIndex()) {
					appendEntry(new MaskEntry(this, "", 0, ENTRY_MINUTE, 2), c);
					it.setIndex(it.getIndex() + 1);
				} else {
					appendEntry(null, c);
				}
				break;
			case 'J':
			case 'j':
				if (hasDate) {
					if (s.indexOf(LABELS[55], it.getIndex()) == it.getIndex()
							|| s.indexOf(LABELS[61], it.getIndex()) == it.getIndex()
							|| s.indexOf(LABELS[74], it.getIndex()) == it.getIndex()) {
						// Day names and abbreviations get zero-width entries in every mask.
						appendEntry(new MaskEntry(this, "", 0, ENTRY_DAY_NAME, 0), c);
						it.setIndex(it.getIndex() + 3);
					} else if (s.indexOf(LABELS[57], it.getIndex()) == it.getIndex()
							|| s.indexOf(LABELS[50], it.getIndex()) == it.getIndex()
							|| s.indexOf(LABELS[75], it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_DAY_ABBREVIATION, 0), c);
						it.setIndex(it.getIndex() + 2);
					} else if (s.indexOf(LABELS[70], it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_DAY, 2), c);
						it.setIndex(it.getIndex() + 1);
					} else if (s.indexOf("", it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_DAY_VARIABLE, 2), c);
					} else {
						appendEntry(null, c);
					}
				} else {
					appendEntry(null, c);
				}
				break;
			case 'D':
			case 'd':
				if (hasDate) {
					if (s.indexOf(LABELS[51], it.getIndex()) == it.getIndex()
							|| s.indexOf(LABELS[46], it.getIndex()) == it.getIndex()
							|| s.indexOf(LABELS[78], it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_DAY_NAME, 0), c);
						it.setIndex(it.getIndex() + 3);
					} else if (s.indexOf(LABELS[63], it.getIndex()) == it.getIndex()
							|| s.indexOf(LABELS[53], it.getIndex()) == it.getIndex()
							|| s.indexOf(LABELS[79], it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_DAY_ABBREVIATION, 0), c);
						it.setIndex(it.getIndex() + 2);
					} else if (s.indexOf(LABELS[64], it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_DAY, 2), c);
						it.setIndex(it.getIndex() + 1);
					} else if (s.indexOf("", it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_DAY_VARIABLE, 2), c);
					} else {
						appendEntry(null, c);
					}
				} else {
					appendEntry(null, c);
				}
				break;
			case 'Y':
				if (hasDate) {
					if (s.indexOf(LABELS[62], it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_YEAR, 4), c);
						it.setIndex(it.getIndex() + 3);
					} else if (s.indexOf(LABELS[48], it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_YEAR_SHORT, 2), c);
						it.setIndex(it.getIndex() + 1);
					} else {
						appendEntry(null, 'Y');
					}
				} else {
					appendEntry(null, 'Y');
				}
				break;
			case 'C':
				if (hasDate && !hasTime) {
					appendEntry(null, c);
				} else if (s.indexOf(LABELS[60], it.getIndex()) == it.getIndex()) {
					appendEntry(new MaskEntry(this, "", 0, ENTRY_MILLISECONDS, 3), c);
					it.setIndex(it.getIndex() + 2);
				} else if (s.indexOf(LABELS[58], it.getIndex()) == it.getIndex()) {
					appendEntry(new MaskEntry(this, "", 0, ENTRY_HUNDREDTHS, 2), c);
					it.setIndex(it.getIndex() + 1);
				} else {
					appendEntry(null, c);
				}
				break;
			case 'H':
				if (hasDate && !hasTime) {
					appendEntry(null, 'H');
				} else if (s.indexOf(LABELS[69], it.getIndex()) == it.getIndex()) {
					appendEntry(new MaskEntry(this, "", 0, ENTRY_HOUR, 2), c);
					it.setIndex(it.getIndex() + 1);
				} else {
					// Any H that does not match the two-character token becomes a variable hour,
					// so in a mask with a time part a lone H is never kept as a literal.
					appendEntry(new MaskEntry(this, "", 0, ENTRY_HOUR_VARIABLE, 2), c);
				}
				break;
			case 'A':
				if (hasDate) {
					if (s.indexOf(LABELS[45], it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_YEAR, 4), c);
						it.setIndex(it.getIndex() + 3);
					} else if (s.indexOf(LABELS[71], it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_YEAR_SHORT, 2), c);
						it.setIndex(it.getIndex() + 1);
					} else if (hasTime && s.indexOf(LABELS[1], it.getIndex()) == it.getIndex()) {
						appendEntry(new MaskEntry(this, "", 0, ENTRY_AM_PM, 2), c);
						it.setIndex(it.getIndex() + 1);
					} else {
						appendEntry(null, 'A');
					}
				} else if (s.indexOf(LABELS[1], it.getIndex()) == it.getIndex()) {
					appendEntry(new MaskEntry(this, "", 0, ENTRY_AM_PM, 2), c);
					it.setIndex(it.getIndex() + 1);
				} else {
					appendEntry(null, 'A');
				}
				break;
			default:
				appendEntry(null, c);
			}
			c = it.next();
		}
		// With no field at all, both bounds become 0, so the trimmed layout and the slot list are
		// empty.
		if (entryStart == -1) {
			entryStart = 0;
			bufferStart = 0;
		}
		if (entryEnd == -1) {
			entryEnd = 0;
			bufferEnd = 0;
		}
		// Literal characters before the first field and after the last field are dropped. A new
		// list is built because subList is only a view of the old one.
		entries = new ArrayList(entries.subList(entryStart, entryEnd));
		buffer = new StringBuffer(buffer.toString().substring(bufferStart, bufferEnd));
		return buffer.toString();
	}

	/**
	 * Reads hour, minutes, seconds, hundredths, milliseconds and the AM/PM marker from the buffer
	 * text at the slot positions. It returns null when the text is shorter than the slot list,
	 * when no hour was typed, or when anything throws.
	 */
	public WDHeure parseTime(String s) {
		try {
			if (s.length() < entries.size()) {
				return null;
			}
			String h = "", m = "", sec = "", cs = "", suffix = "", ms = "";
			Iterator it = entries.iterator();
			MaskEntry mask = null;
			String data;
			while (it.hasNext()) {
				mask = (MaskEntry) it.next();
				if (mask == null)
					continue;
				data = s.substring(mask.getStart() - entryStart, mask.getStart() - entryStart + mask.getLength());
				switch (mask.getType()) {
				case ENTRY_HOUR:
				case ENTRY_HOUR_VARIABLE:
					if (data.indexOf(PAD_CHAR) == -1) {
						h = data;
					} else {
						if (data.charAt(0) != PAD_CHAR) {
							h = data.charAt(0) + "";
						}
					}
					// In 12-hour masks an hour of 0 becomes LABELS[36] and hours above 12 lose 12,
					// so 15 becomes 3. A non-numeric hour is cleared, which then makes the method
					// return null.
					if (hasAmPm) {
						if (!h.equals("")) {
							try {
								int nh = Integer.parseInt(h);
								if (nh == 0)
									h = LABELS[36];
								else {
									if (nh > 12) {
										h = nh - 12 + "";
									}
								}
							} catch (Exception e) {
								h = "";
							}
						}
					}
					break;
				case ENTRY_MINUTE:
					if (data.indexOf(PAD_CHAR) == -1) {
						m = data;
					} else {
						if (data.charAt(0) != PAD_CHAR) {
							m = data.charAt(0) + "";
						}
					}
					break;
				case ENTRY_SECOND:
					if (data.indexOf(PAD_CHAR) == -1) {
						sec = data;
					} else {
						if (data.charAt(0) != PAD_CHAR) {
							sec = data.charAt(0) + "";
						}
					}
					break;
				case ENTRY_MILLISECONDS:
					if (data.indexOf(PAD_CHAR) == -1) {
						ms = data;
					} else {
						// A millisecond field with only its first digit typed keeps that digit,
						// placed after LABELS[30].
						if (data.charAt(0) != PAD_CHAR) {
							ms = LABELS[30] + data.charAt(0);
						} else if (data.charAt(1) != PAD_CHAR) {
							ms = "" + data.charAt(0) + data.charAt(1);
						}
					}
					break;
				case ENTRY_HUNDREDTHS:
					if (data.indexOf(PAD_CHAR) == -1) {
						cs = data;
					} else {
						if (data.charAt(0) != PAD_CHAR) {
							cs = data.charAt(0) + "";
						}
					}
					break;
				case ENTRY_AM_PM:
					// Any AM/PM text other than the two markers leaves the suffix empty.
					if (data.equals(LABELS[1]))
						suffix = LABELS[1];
					else {
						if (data.equals(LABELS[0]))
							suffix = LABELS[0];
						else {
							suffix = "";
						}
					}
					break;
				default:
					break;
				}
			}
			if (h.equals("")) {
				return null;
			}
			// Missing minutes, seconds and hundredths default to LABELS[30].
			if (m.equals("")) {
				m = LABELS[30];
			}
			if (sec.equals("")) {
				sec = LABELS[30];
			}
			if (cs.equals("")) {
				cs = LABELS[30];
			}
			// The WDHeure is built from hour, minutes and seconds concatenated; milliseconds are
			// set afterwards.
			data = h + m + sec;
			WDHeure result = new WDHeure(data);
			result.setAmPm(suffix);
			// Typed milliseconds take priority; otherwise hundredths are multiplied by 10, so 25
			// gives 250.
			if (!ms.equals("")) {
				result.setMillisecond(Integer.parseInt(ms));
			} else {
				result.setMillisecond(Integer.parseInt(cs) * 10);
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds the internal value string for the current mode from date and time, and returns empty
	 * text when the needed value is missing. When fill is true, time parts missing from the mask
	 * are written as defaults instead of being taken from time.
	 */
	private String formatOutput(boolean fill, DateTimeMask mask) {
		// nbr is the highest time entry type in the mask. The other mask's width is used when a
		// different mask is passed, and a custom formatter turns filling off.
		int nbr = maxTimeWidth;
		if (mask != null && mask != this) {
			if (mask.customMask == null) {
				nbr = mask.maxTimeWidth;
			} else {
				fill = false;
			}
		} else if (customMask != null) {
			fill = false;
		}
		String h = "";
		StringBuffer result = new StringBuffer("");
		if (hasDate && (date == null))
			return "";
		if (!hasDate && (time == null))
			return "";
		// Converts the 12-hour time back to 24 hours. With LABELS[0] and an hour below 12, 12 is
		// added, so 3 becomes 15 (the integer sum is computed before the string concatenation).
		// With LABELS[1] and hour 12, the hour becomes LABELS[30]. A parse error leaves the
		// two-digit hour as it is.
		if (time != null) {
			h = DataConverter.formatDouble(time.getHour(), 2);
			try {
				if (time.getAmPm().equals(LABELS[0])) {
					int nh24 = Integer.parseInt(DataConverter.formatDouble(time.getHour(), 2));
					if (nh24 < 12) {
						h = 12 + nh24 + "";
					}
				} else {
					if (time.getAmPm().equals(LABELS[1])) {
						int nh12 = Integer.parseInt(DataConverter.formatDouble(time.getHour(), 2));
						if (nh12 == 12) {
							h = LABELS[30];
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// Parts missing from the mask are filled with default values when requested
		switch (mode) {
		// Without a mode, the raw buffer text is the value.
		case TYPE_NONE:
			result.append(maskBuffer.getText());
			break;
		case TYPE_DATE_DEFAULT:
			result.append(date.getAnneeChaine());
			result.append(date.getMoisSurDeuxChiffres());
			result.append(date.getJourSurDeuxChiffres());
			break;
		case TYPE_DATE_YYMMDD:
			result.append(date.getAnneeChaine().substring(2, 4));
			result.append(date.getMoisSurDeuxChiffres());
			result.append(date.getJourSurDeuxChiffres());
			break;
		case TYPE_DATE_YYYY_MM_DD:
			result.append(date.getAnneeChaine());
			result.append('-');
			result.append(date.getMoisSurDeuxChiffres());
			result.append('-');
			result.append(date.getJourSurDeuxChiffres());
			break;
		case TYPE_DATE_DDMMYYYY:
			result.append(date.getJourSurDeuxChiffres());
			result.append(date.getMoisSurDeuxChiffres());
			result.append(date.getAnneeChaine());
			break;
		case TYPE_DATE_DDMMYY:
			result.append(date.getJourSurDeuxChiffres());
			result.append(date.getMoisSurDeuxChiffres());
			result.append(date.getAnneeChaine().substring(2, 4));
			break;
		case TYPE_DATE_MMDDYYYY:
			result.append(date.getMoisSurDeuxChiffres());
			result.append(date.getJourSurDeuxChiffres());
			result.append(date.getAnneeChaine());
			break;
		case TYPE_DATE_MMDDYY:
			result.append(date.getMoisSurDeuxChiffres());
			result.append(date.getJourSurDeuxChiffres());
			result.append(date.getAnneeChaine().substring(2, 4));
			break;
		case TYPE_DATETIME:
		case TYPE_DATETIME_MS:
			result.append(date.getAnneeChaine());
			result.append(date.getMoisSurDeuxChiffres());
			result.append(date.getJourSurDeuxChiffres());
			// A date-time with no time gets LABELS[40] for the whole time part.
			if (time == null) {
				result.append(LABELS[40]);
				break;
			}
			result.append(h);
			// Entry types are ordered hour, minute, second. A mask whose last time field is an
			// hour (type 10 or 11) is below ENTRY_MINUTE, so minutes are filled. A mask ending in
			// minutes (12) fills only the seconds, and a mask with no time field (-1) fills every
			// part.
			if ((nbr < ENTRY_MINUTE) && fill) {
				result.append(LABELS[30]);
			} else {
				result.append(time.getMinutesChaine());
			}
			if ((nbr < ENTRY_SECOND) && fill) {
				result.append(LABELS[30]);
			} else {
				result.append(time.getSecondesChaine());
			}
			if (mode == TYPE_DATETIME_MS) {
				if ((nbr < ENTRY_MILLISECONDS) && fill) {
					result.append(LABELS[39]);
				} else {
					result.append(time.getMillisecondesChaine());
				}
			}
			break;
		case TYPE_TIME_HHMM:
			result.append(h);
			if ((nbr < ENTRY_MINUTE) && fill) {
				result.append(LABELS[30]);
			} else {
				result.append(time.getMinutesChaine());
			}
			break;
		case TYPE_TIME_HHMMSS:
			result.append(h);
			if ((nbr < ENTRY_MINUTE) && fill) {
				result.append(LABELS[30]);
			} else {
				result.append(time.getMinutesChaine());
			}
			if ((nbr < ENTRY_SECOND) && fill) {
				result.append(LABELS[30]);
			} else {
				result.append(time.getSecondesChaine());
			}
			break;
		case TYPE_TIME_HHMMSSCC:
			result.append(h);
			if ((nbr < ENTRY_MINUTE) && fill) {
				result.append(LABELS[30]);
			} else {
				result.append(time.getMinutesChaine());
			}
			if ((nbr < ENTRY_SECOND) && fill) {
				result.append(LABELS[30]);
			} else {
				result.append(time.getSecondesChaine());
			}
			// Hundredths are the first two characters of the millisecond string, so 123 gives 12.
			if ((nbr < ENTRY_HUNDREDTHS) && fill) {
				result.append(LABELS[30]);
			} else {
				result.append(time.getMillisecondesChaine().substring(0, 2));
			}
			break;
		case TYPE_TIME_HH_MM_SS:
			result.append(h);
			result.append(':');
			if ((nbr < ENTRY_MINUTE) && fill) {
				result.append(LABELS[30]);
			} else {
				result.append(time.getMinutesChaine());
			}
			result.append(':');
			if ((nbr < ENTRY_SECOND) && fill) {
				result.append(LABELS[30]);
			} else {
				result.append(time.getSecondesChaine());
			}
			break;
		case TYPE_DATE_DD_MM_YYYY:
			result.append(date.getJourSurDeuxChiffres());
			result.append('-');
			result.append(date.getMoisSurDeuxChiffres());
			result.append('-');
			result.append(date.getAnneeChaine());
			break;
		default:
			break;
		}
		return result.toString();
	}

	/**
	 * Checks digit c typed at offset index within field mask, where position is the slot index,
	 * against the bound strings test1 (minimum) and test2 (maximum). It returns the text to write,
	 * or empty text to reject, and moves cursorStart and cursorEnd.
	 */
	public String matchChars(char c, MaskEntry mask, int position, int index, String test1, String test2) {
		try {
			int length = mask.getLength();
			char inf = test1.charAt(index);
			char sup = test2.charAt(index);
			if (index == 0) {
				// A first digit between the first digits of the two bounds is kept, and the cursor
				// moves to the next character.
				if ((c >= inf) && (c <= sup)) {
					cursorStart = position + 1;
					cursorEnd = position + 2;
					return "" + c;
				} else {
					// A one-character field cannot take a shifted digit, so the input is rejected.
					if (length == 1) {
						return "";
					}
					// In fields longer than two characters the cursor skips past the two digits
					// just written; otherwise it leaves the field.
					if (length > 2) {
						cursorStart = position + 2;
						cursorEnd = position + 3;
					} else {
						advanceCursor(position, mask);
					}
					// the typed digit becomes the second one
					return test1.charAt(0) + "" + c;
				}
			} else {
				// Later digits are checked together with the digits already typed in this field.
				// Those digits are read from the buffer, the new digit is appended, and the result
				// is padded to the field length and compared numerically with test2; a larger
				// value is rejected.
				String tmp = maskBuffer.getText().substring(position - index, position) + c;

				if (Integer.parseInt(StringUtils.padRight(tmp, length, "")) > Integer.parseInt(test2)) {
					return "";
				} else {
					// Before the last digit the cursor moves one character; on the last digit it
					// jumps to the next field.
					if (index + 1 < length) {
						cursorStart = position + 1;
						cursorEnd = position + 2;
					} else {
						advanceCursor(position, mask);
					}
					return c + "";
				}
			}

		} catch (Exception e) {
			// Any parse or index error rejects the keystroke.
			return "";
		}
	}

	/**
	 * Drops the references to the mask text, slots, values, view and buffer. Nearly every other
	 * method reads these fields, so the object is not usable after this call.
	 */
	public void release() {
		text = null;
		buffer = null;
		if (entries != null) {
			entries.clear();
			entries = null;
		}
		date = null;
		time = null;
		view = null;
		if (maskBuffer != null) {
			maskBuffer.clear();
			maskBuffer = null;
		}
	}

	/**
	 * Creates a date mask when hasDate is true and a time mask otherwise, each with its own
	 * MaskFormatter. mode starts at TYPE_DATE_DEFAULT or TYPE_TIME_HHMMSS, and hasTime stays false
	 * until setMode runs.
	 */
	public DateTimeMask(ChampSaisissable view, boolean hasDate) {
		super();

		this.baseOffset = 0;
		this.entries = new ArrayList();
		this.hasDate = true;
		this.hasTime = false;
		this.text = "";
		this.buffer = new StringBuffer("");
		// -1 means no field has been seen yet; appendEntry and buildMask depend on it.
		this.entryStart = -1;
		this.bufferStart = -1;
		this.entryEnd = -1;
		this.bufferEnd = -1;
		this.cursorStart = 0;
		this.cursorEnd = 0;
		this.date = null;
		this.time = null;
		this.mode = TYPE_DATE_DEFAULT;
		this.hasAmPm = false;
		this.noTime = false;
		this.maxDateWidth = -1;
		this.maxTimeWidth = -1;
		this.customMask = null;
		this.singleLang = false;
		this.hasDate = hasDate;
		this.view = view;
		if (hasDate)
			this.mode = TYPE_DATE_DEFAULT;
		else
			this.mode = TYPE_TIME_HHMMSS;
		maskBuffer = new MaskFormatter();
	}

	/**
	 * Maps a TYPE_ constant to a LABELS entry. TYPE_NONE maps to empty text, and TYPE_DATE_DEFAULT
	 * and any unknown value both return LABELS[14].
	 */
	public static String typeToLabel(int type) {
		switch (type) {
		case TYPE_NONE:
			return "";
		case TYPE_DATE_YYMMDD:
			return LABELS[4];
		case TYPE_DATE_YYYY_MM_DD:
			return LABELS[6];
		case TYPE_DATE_DDMMYYYY:
			return LABELS[12];
		case TYPE_DATE_DDMMYY:
			return LABELS[9];
		case TYPE_DATE_MMDDYYYY:
			return LABELS[2];
		case TYPE_DATE_MMDDYY:
			return LABELS[5];
		case TYPE_DATETIME:
			return LABELS[13];
		case TYPE_TIME_HHMM:
			return LABELS[8];
		case TYPE_TIME_HHMMSS:
			return LABELS[11];
		case TYPE_TIME_HHMMSSCC:
			return LABELS[10];
		case TYPE_TIME_HH_MM_SS:
			return LABELS[7];
		case TYPE_DATE_DD_MM_YYYY:
			return LABELS[15];
		case TYPE_DATETIME_MS:
			return LABELS[3];
		default:
			return LABELS[14];
		}
	}

	/**
	 * Installs a mask pattern. Special values are first replaced by the project's linguistic date
	 * option (index 0), time option (index 1) or both. The pattern is then stored in text, noTime
	 * is computed, the slots are built and handed to the MaskFormatter, and hasAmPm is derived.
	 * MODE_NO_LANG returns early with a custom formatter.
	 */
	public void applyMask(String s) {

		// StringBuffer does not override equals, so comparing it with a String is always false,
		// and this branch always resets the buffer and slot list.
		if (buffer.equals("") == false) {
			buffer = new StringBuffer();
			entries.clear();
		}
		WDProjet projet = WDAppelContexte.getContexte().getProjet();
		String mask = s;
		maxDateWidth = -1;
		maxTimeWidth = -1;

		// LABELS[82] picks options from the mask's parts: date and time joined by a space when
		// hasTime, the date alone when hasDate, and the time alone otherwise.
		if (mask.equals(LABELS[82])) {
			if (hasTime) {
				mask = projet.getOptionLinguistique(0, 0).toString() + " "
						+ projet.getOptionLinguistique(1, 0).toString();
			} else if (hasDate) {
				mask = projet.getOptionLinguistique(0, 0).toString();
			} else {
				mask = projet.getOptionLinguistique(1, 0).toString();
			}
		} else if (mask.equals(MODE_FIRST_LANG)) {
			mask = projet.getOptionLinguistique(0, 0).toString();
			singleLang = true;
		} else if (mask.equals(MODE_SECOND_LANG)) {
			mask = projet.getOptionLinguistique(1, 0).toString();
			singleLang = true;
		} else if (mask.equals(MODE_BOTH_LANG)) {
			String d = projet.getOptionLinguistique(0, 0).toString();
			String t = projet.getOptionLinguistique(1, 0).toString();
			// In a mask with a date, buildMask reads LABELS[54] as a month before it checks
			// LABELS[44] for minutes. Replacing it in the time option keeps that part's token from
			// becoming a month.
			mask = d + " " + StringUtils.replace(t, LABELS[54], LABELS[44]);
		} else if (mask.equals(MODE_NO_LANG)) {
			// maskBuffer is dropped so that formatValue takes the custom path; text and entries
			// keep their previous values.
			maskBuffer = null;
			customMask = new DateDifferenceFormatter();
			return;
		}

		text = mask;
		// noTime must be set before buildMask, which reads it to decide how month names are laid
		// out.
		noTime = matchesMaskPattern() || matchesAlternateMaskPattern();
		String maskAbsolu = buildMask(text);
		maskBuffer.setMask(maskAbsolu);
		// hasAmPm comes from the new text after the slots exist; the A/P handling in matchEntry
		// depends on it.
		hasAmPm = hasAmPmSuffix();
	}

	/**
	 * Characters that appendEntry adds to the layout through a separate append from other literal
	 * characters.
	 */
	private boolean isMaskSymbol(char c) {
		return ((c == '#') || (c == '\'') || (c == '*') || (c == '?') || (c == 'A') || (c == 'H') || (c == 'L') || (c == 'U'));
	}

	/**
	 * Parses the whole content into the control with no other mask, and returns the control's
	 * resulting string.
	 */
	public String applyText(String content, boolean acceptAll) {
		parseInput(content, acceptAll, null);
		return ((ChampControl) view).getString();
	}

	/**
	 * Returns the run of leading digits, stopping at the first other character, so "2023-05-15"
	 * gives "2023". The compact date parsers therefore only read digits typed without separators.
	 */
	public String extractDigits(String t) {
		StringBuffer s = new StringBuffer("");
		for (int i = 0; i < t.length(); i++) {
			char c = t.charAt(i);
			if (Character.isDigit(c))
				s.append(c);
			else
				return s.toString();
		}
		return s.toString();
	}

	/**
	 * Parses raw content according to mode and stores date and time. It pushes formatOutput's
	 * internal value into the view and returns formatValue's display text. date and time are
	 * cleared first, so a failed parse leaves them null. acceptAll becomes formatOutput's fill
	 * flag.
	 */
	public String parseInput(String content, boolean acceptAll, DateTimeMask mask2) {
		String data;
		time = null;
		date = null;

		switch (mode) {
		case TYPE_NONE:
			// In TYPE_NONE the content goes through the mask buffer and is read back at the slot
			// positions.
			if (hasDate) {
				maskBuffer.appendText(content);
				date = parseDate(maskBuffer.getText());

			} else {
				maskBuffer.appendText(content);
				time = parseTime(maskBuffer.getText());
			}
			break;
		case TYPE_DATE_DEFAULT:
			data = extractDigits(content);

			// Needs at least eight leading digits: "20230515" gives year 2023, month 05 and day
			// 15, and any extra digits are ignored.
			if (data.length() < 8) {
				date = null;
			} else {
				date = new WDDate();
				date.setYear(Integer.parseInt(data.substring(0, 4)));
				date.setMonth(Integer.parseInt(data.substring(4, 6)));
				date.setDay(Integer.parseInt(data.substring(6, 8)));
			}
			break;
		case TYPE_DATE_YYMMDD:
			data = extractDigits(content);

			if (data.length() < 6) {
				date = null;
			} else {
				date = new WDDate();
				// Two-digit years are placed in 2000 to 2099, so "230515" becomes 15 May 2023.
				date.setYear(Integer.parseInt(data.substring(0, 2)) + 2000);
				date.setMonth(Integer.parseInt(data.substring(2, 4)));
				date.setDay(Integer.parseInt(data.substring(4, 6)));
			}
			break;
		case TYPE_DATE_YYYY_MM_DD:
			// Reads at fixed offsets, so characters 4 and 7 are skipped whatever they are. A
			// non-numeric part sets date to null through the catch.
			if (content.length() < 10) {
				date = null;
			} else {
				date = new WDDate();
				try {
					date.setYear(Integer.parseInt(content.substring(0, 4)));
					date.setMonth(Integer.parseInt(content.substring(5, 7)));
					date.setDay(Integer.parseInt(content.substring(8, 10)));
				} catch (Exception e) {
					date = null;
				}
			}
			break;
		case TYPE_DATE_DDMMYYYY:
			data = extractDigits(content);
			// Partial input is accepted: two digits set only the day, four add the month, and
			// eight add the year. Fields that are not set keep whatever a new WDDate holds.
			if (data.length() < 2) {
				date = null;
			} else {
				date = new WDDate();
				date.setDay(Integer.parseInt(data.substring(0, 2)));
				if (data.length() >= 4) {
					date.setMonth(Integer.parseInt(data.substring(2, 4)));
					if (data.length() >= 8) {
						date.setYear(Integer.parseInt(data.substring(4, 8)));
					}
				}
			}
			break;
		case TYPE_DATE_DDMMYY:
			data = extractDigits(content);
			if (data.length() < 2) {
				date = null;
			} else {
				date = new WDDate();
				date.setDay(Integer.parseInt(data.substring(0, 2)));
				if (data.length() >= 4) {
					date.setMonth(Integer.parseInt(data.substring(2, 4)));
					if (data.length() >= 6) {
						date.setYear(Integer.parseInt(data.substring(4, 6)) + 2000);
					}
				}
			}
			break;
		case TYPE_DATE_MMDDYYYY:
			data = extractDigits(content);
			if (data.length() < 4) {
				date = null;
			} else {
				date = new WDDate();
				date.setMonth(Integer.parseInt(data.substring(0, 2)));
				date.setDay(Integer.parseInt(data.substring(2, 4)));
				if (data.length() >= 8) {
					date.setYear(Integer.parseInt(data.substring(4, 8)));
				}
			}
			break;
		case TYPE_DATE_MMDDYY:
			data = extractDigits(content);
			if (data.length() < 4) {
				date = null;
			} else {
				date = new WDDate();
				date.setMonth(Integer.parseInt(data.substring(0, 2)));
				date.setDay(Integer.parseInt(data.substring(2, 4)));
				if (data.length() >= 6) {
					date.setYear(Integer.parseInt(data.substring(4, 6)) + 2000);
				}
			}
			break;
		case TYPE_DATETIME:
		case TYPE_DATETIME_MS:
			data = extractDigits(content);
			// Time digits follow the eight date digits: "20230515143005123" gives 14:30:05 and, in
			// TYPE_DATETIME_MS, 123 ms. Fewer than ten digits leave time null even when the date
			// was read.
			if (data.length() < 8) {
				date = null;
			} else {
				date = new WDDate();
				date.setYear(Integer.parseInt(data.substring(0, 4)));
				date.setMonth(Integer.parseInt(data.substring(4, 6)));
				date.setDay(Integer.parseInt(data.substring(6, 8)));

			}
			if (data.length() < 10) {
				time = null;
			} else {
				time = new WDHeure();
				// In 12-hour mode, 0 becomes 12 with LABELS[1], 12 stays 12 with LABELS[0], 13 to
				// 23 lose 12 with LABELS[0], and 1 to 11 keep LABELS[1]. So 15 becomes 3 with
				// LABELS[0].
				if (hasAmPm) {
					int h = Integer.parseInt(data.substring(8, 10));
					if (h == 0) {
						time.setHour(12);
						time.setAmPm(LABELS[1]);
					} else {
						if (h == 12) {
							time.setHour(12);
							time.setAmPm(LABELS[0]);
						} else {
							if (h > 12) {
								time.setHour(h - 12);
								time.setAmPm(LABELS[0]);
							} else {
								time.setHour(h);
								time.setAmPm(LABELS[1]);
							}
						}
					}
				} else {
					time.setHour(Integer.parseInt(data.substring(8, 10)));
				}
				if (data.length() < 12) {
					time.setMinute(0);
					time.setSecond(0);
				} else {
					time.setMinute(Integer.parseInt(data.substring(10, 12)));
					if (data.length() < 14) {
						time.setSecond(0);
					} else {
						time.setSecond(Integer.parseInt(data.substring(12, 14)));
						if (mode == TYPE_DATETIME_MS) {
							if (data.length() < 17) {
								time.setMillisecond(0);
							} else {
								time.setMillisecond(Integer.parseInt(data.substring(14, 17)));
							}
						}
					}
				}
			}
			break;
		case TYPE_TIME_HHMM:
			data = extractDigits(content);
			// Two digits give the hour and four add the minutes; seconds and milliseconds are set
			// to zero.
			if (data.length() < 2) {
				time = null;
			} else {
				time = new WDHeure();
				if (hasAmPm) {
					int h = Integer.parseInt(data.substring(0, 2));
					if (h == 0) {
						time.setHour(12);
						time.setAmPm(LABELS[1]);
					} else {
						if (h == 12) {
							time.setHour(12);
							time.setAmPm(LABELS[0]);
						} else {
							if (h > 12) {
								time.setHour(h - 12);
								time.setAmPm(LABELS[0]);
							} else {
								time.setHour(h);
								time.setAmPm(LABELS[1]);
							}
						}
					}
				} else {
					time.setHour(Integer.parseInt(data.substring(0, 2)));

				}
				if (data.length() >= 4) {
					time.setMinute(Integer.parseInt(data.substring(2, 4)));
				} else {
					time.setMinute(0);
				}
				time.setSecond(0);
				time.setMillisecond(0);
			}
			break;
		case TYPE_TIME_HHMMSS:
			data = extractDigits(content);
			if (data.length() < 2) {
				time = null;
			} else {
				time = new WDHeure();
				if (hasAmPm) {
					int h = Integer.parseInt(data.substring(0, 2));
					if (h == 0) {
						time.setHour(12);
						time.setAmPm(LABELS[1]);
					} else {
						if (h == 12) {
							time.setHour(12);
							time.setAmPm(LABELS[0]);
						} else {
							if (h > 12) {
								time.setHour(h - 12);
								time.setAmPm(LABELS[0]);
							} else {
								time.setHour(h);
								time.setAmPm(LABELS[1]);
							}
						}
					}
				} else {
					time.setHour(Integer.parseInt(data.substring(0, 2)));
				}
				if (data.length() >= 4) {
					time.setMinute(Integer.parseInt(data.substring(2, 4)));
					if (data.length() >= 6) {
						time.setSecond(Integer.parseInt(data.substring(4, 6)));
					} else {
						time.setSecond(0);
					}
				} else {
					time.setMinute(0);
					time.setSecond(0);
				}
				time.setMillisecond(0);
			}
			break;
		case TYPE_TIME_HHMMSSCC:
			data = extractDigits(content);
			if (data.length() < 2) {
				time = null;
			} else {
				time = new WDHeure();
				if (hasAmPm) {
					int h = Integer.parseInt(data.substring(0, 2));
					if (h == 0) {
						time.setHour(12);
						time.setAmPm(LABELS[1]);
					} else {
						if (h == 12) {
							time.setHour(12);
							time.setAmPm(LABELS[0]);
						} else {
							if (h > 12) {
								time.setHour(h - 12);
								time.setAmPm(LABELS[0]);
							} else {
								time.setHour(h);
								time.setAmPm(LABELS[1]);
							}
						}
					}
				} else {
					time.setHour(Integer.parseInt(data.substring(0, 2)));
				}
				if (data.length() >= 4) {
					time.setMinute(Integer.parseInt(data.substring(2, 4)));
					if (data.length() >= 6) {
						time.setSecond(Integer.parseInt(data.substring(4, 6)));
						if (data.length() >= 8) {
							time.setMillisecond(Integer.parseInt(data.substring(6, 8) + ""));
						} else {
							time.setMillisecond(0);
						}
					} else {
						time.setSecond(0);
						time.setMillisecond(0);
					}
				} else {
					time.setMinute(0);
					time.setSecond(0);
					time.setMillisecond(0);
				}
			}
			break;
		case TYPE_TIME_HH_MM_SS:
			// Reads a colon-separated layout at fixed offsets 0, 3 and 6. Minutes need five
			// characters and seconds need eight, and any parse error leaves time null.
			if (content.length() < 2) {
				time = null;
			} else {
				try {
					time = new WDHeure();
					if (hasAmPm) {
						int h = Integer.parseInt(content.substring(0, 2));
						if (h == 0) {
							time.setHour(12);
							time.setAmPm(LABELS[1]);
						} else {
							if (h == 12) {
								time.setHour(12);
								time.setAmPm(LABELS[0]);
							} else {
								if (h > 12) {
									time.setHour(h - 12);
									time.setAmPm(LABELS[0]);
								} else {
									time.setHour(h);
									time.setAmPm(LABELS[1]);
								}
							}
						}
					} else {
						time.setHour(Integer.parseInt(content.substring(0, 2)));
					}
					if (content.length() >= 5) {
						time.setMinute(Integer.parseInt(content.substring(3, 5)));
						if (content.length() >= 8) {
							time.setSecond(Integer.parseInt(content.substring(6, 8)));
						} else {
							time.setSecond(0);
						}
					} else {
						time.setMinute(0);
						time.setSecond(0);
					}
					time.setMillisecond(0);
				} catch (Exception e) {
					time = null;
				}
			}
			break;
		case TYPE_DATE_DD_MM_YYYY:
			// Reads the day at offsets 0-1, the month at 3-4 and the year at 6-9. This mode has no
			// catch, so a non-numeric part throws to the caller.
			if (content.length() < 2) {
				date = null;
			} else {

				date = new WDDate();
				date.setDay(Integer.parseInt(content.substring(0, 2)));
				if (content.length() >= 5) {
					date.setMonth(Integer.parseInt(content.substring(3, 5)));
					if (content.length() >= 10) {
						date.setYear(Integer.parseInt(content.substring(6, 10)));
					}
				}
			}
			break;
		default:
			break;
		}
		// The internal value is updated before the display text is built, and formatValue also
		// refreshes the buffer text.
		view.modifValeurInterne(formatOutput(acceptAll, mask2));
		return formatValue(mask2);
	}

	public WDDate getDate() {
		return date;
	}

	public WDHeure getTime() {
		return time;
	}

	/**
	 * Tests the whole mask text against the regular expression LABELS[35]; together with
	 * matchesMaskPattern it decides noTime.
	 */
	public boolean matchesAlternateMaskPattern() {
		return text.matches(LABELS[35]);
	}

	public boolean matchesMaskPattern() {
		return text.matches(LABELS[80]);
	}

	/**
	 * Records one mask element. A null entry adds one empty slot and the literal character. A
	 * field entry adds its slots and placeholder, moves the field span, and raises the highest
	 * date or time type seen.
	 */
	private void appendEntry(MaskEntry mask, char c) {
		if (mask != null) {
			switch (mask.getType()) {
			case ENTRY_YEAR:
			case ENTRY_YEAR_SHORT:
			case ENTRY_MONTH_NAME:
			case ENTRY_MONTH_ABBREVIATION:
			case ENTRY_MONTH:
			case ENTRY_MONTH_VARIABLE:
			case ENTRY_DAY_NAME:
			case ENTRY_DAY_ABBREVIATION:
			case ENTRY_DAY:
			case ENTRY_DAY_VARIABLE:
				// The width counters keep the largest type constant, not a length: a mask with an
				// hour and seconds ends with maxTimeWidth 13.
				maxDateWidth = Math.max(maxDateWidth, mask.getType());
				break;
			case ENTRY_HOUR:
			case ENTRY_HOUR_VARIABLE:
			case ENTRY_MINUTE:
			case ENTRY_SECOND:
			case ENTRY_HUNDREDTHS:
				maxTimeWidth = Math.max(maxTimeWidth, mask.getType());
				break;
			case ENTRY_MILLISECONDS:
				maxTimeWidth = Math.max(maxTimeWidth, mask.getType());
				break;
			default:
				break;
			}
		}
		if (mask == null) {
			// A literal takes one slot, so slot indices keep matching buffer positions.
			entries.add(null);
			if (isMaskSymbol(c)) {
				buffer.append("").append(c);
			} else {
				buffer.append(c);
			}
		} else {
			switch (mask.getType()) {
			case ENTRY_YEAR:
				// The first field fixes where the trimmed layout begins. Every field moves the
				// end, so after the walk the end marks the last field.
				if (entryStart == -1) {
					entryStart = entries.size();
					bufferStart = buffer.length();
				}

				// The end is computed from getLength, on the assumption that the placeholder
				// appended below has that many characters.
				entryEnd = entries.size() + mask.getLength();
				bufferEnd = buffer.length() + mask.getLength();

				// setStart stores the index in the untrimmed list, which is why readers subtract
				// entryStart.
				mask.setStart(entries.size());
				// The year gets four slots, all referring to the same entry.
				entries.add(mask);
				entries.add(mask);
				entries.add(mask);
				entries.add(mask);
				buffer.append(LABELS[34]);
				break;
			case ENTRY_YEAR_SHORT:
			case ENTRY_MONTH:
			case ENTRY_DAY:
			case ENTRY_HOUR:
			case ENTRY_MINUTE:
			case ENTRY_SECOND:
			case ENTRY_HUNDREDTHS:
			case ENTRY_MILLISECONDS:
				if (entryStart == -1) {
					entryStart = entries.size();
					bufferStart = buffer.length();
				}
				entryEnd = entries.size() + mask.getLength();
				bufferEnd = buffer.length() + mask.getLength();

				mask.setStart(entries.size());
				for (int k = 0; k < mask.getLength(); k++) {
					entries.add(mask);
					buffer.append("");
				}
				break;
			case ENTRY_MONTH_VARIABLE:
			case ENTRY_DAY_VARIABLE:
			case ENTRY_HOUR_VARIABLE:
				if (entryStart == -1) {
					entryStart = entries.size();
					bufferStart = buffer.length();
				}
				entryEnd = entries.size() + mask.getLength();
				bufferEnd = buffer.length() + mask.getLength();

				mask.setStart(entries.size());
				entries.add(mask);
				entries.add(mask);
				buffer.append(LABELS[33]);
				break;
			case ENTRY_AM_PM:
				if (entryStart == -1) {
					entryStart = entries.size();
					bufferStart = buffer.length();
				}
				entryEnd = entries.size() + mask.getLength();
				bufferEnd = buffer.length() + mask.getLength();

				mask.setStart(entries.size());
				entries.add(mask);
				entries.add(mask);

				buffer.append(LABELS[32]);
				break;
			// Name and abbreviation entries, and any other type, add no slots and so take no
			// keyboard input.
			default:
				break;
			}
		}
	}

	public String getMask() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}

	public String getText() {
		return maskBuffer.getText();
	}

	/**
	 * Ignores all its arguments and returns null.
	 */
	public String handleKeyInput(ChampSaisissable control, String c, int index, int unused1, boolean unused2, boolean unused3,
			EditContext mask2) {
		return null;
	}

	/**
	 * Applies one input event at slot index. A non-empty c is checked by matchEntry; if accepted
	 * it is written over the range up to selectionEnd, date and time are reparsed, and the view's
	 * internal value is refreshed. An empty c writes empty text over the range and places the
	 * cursor after the filled text. Returns the buffer text, or empty text if anything throws.
	 */
	public String handleInput(ChampSaisissable control, String c, int index, int selectionEnd, EditContext context) {
		try {
			if (c.equals("") == false) {
				cursorStart = index;
				cursorEnd = index;
				String tmp = matchEntry(c.charAt(0), index);

				// Rejected input restores the control's own selection.
				if (tmp.equals("")) {
					cursorStart = control.getDebutSelection();
					cursorEnd = control.getFinSelection();
				} else if (!tmp.equals(LABELS[29])) {
					maskBuffer.fillText(index, selectionEnd, tmp);

					if (hasDate) {
						date = parseDate(maskBuffer.getText());
						if (hasTime)
							time = parseTime(maskBuffer.getText());
					} else {
						time = parseTime(maskBuffer.getText());
					}
					// The context is cast to DateTimeMask, so a context of another EditContext
					// type ends in the catch and returns empty text.
					view.modifValeurInterne(formatOutput(true, (DateTimeMask) context));
				}
			} else {
				maskBuffer.fillText(index, selectionEnd, c);
				if (hasDate) {
					date = parseDate(maskBuffer.getText());
					if (hasTime)
						time = parseTime(maskBuffer.getText());
				} else {
					time = parseTime(maskBuffer.getText());
				}
				view.modifValeurInterne(formatOutput(true, (DateTimeMask) context));
				cursorStart = maskBuffer.getFilledLength();
				cursorEnd = maskBuffer.getFilledLength();
			}
		} catch (Exception e) {
			return "";
		}
		return maskBuffer.getText();
	}

	/**
	 * Sends character c typed at slot index to the checker for that slot's field type, and returns
	 * the text to write.
	 */
	private String matchEntry(char c, int index) {
		if ((index < 0) || (index >= entries.size())) {
			return "";
		}

		MaskEntry mask = (MaskEntry) entries.get(index);

		// Space, slash and colon jump to the next field instead of being typed.
		if ((c == ' ') || (c == '/') || (c == ':')) {
			advanceCursor(index, mask);
			return LABELS[29];
		}

		// Only digits, plus A or P in 12-hour masks, are considered; a literal slot rejects them.
		if (Character.isDigit(c) || (hasAmPm && ((Character.toUpperCase(c) == 'P') || (Character.toUpperCase(c) == 'A')))) {
			if (mask == null) {
				return "";
			}
			// entryStart plus the trimmed index gives the untrimmed index, and subtracting the
			// field's start gives the offset inside the field; the third digit of a year is offset
			// 2.
			int position = entryStart + index - mask.getStart();
			int test = mask.getType();
			// The checker is chosen by type: year to matchDigitLiteral, two-digit year to
			// matchMonthOrDay, month to matchMonthDigit, milliseconds to matchYearChar, day to
			// matchDayDigit, hour to matchDateChar, minute and second to matchHour, and hundredths
			// to matchMonth.
			switch (test) {
			case ENTRY_YEAR:
				return matchDigitLiteral(c, mask, index, position);
			case ENTRY_YEAR_SHORT:
				return matchMonthOrDay(c, mask, index, position);
			case ENTRY_MONTH:
			case ENTRY_MONTH_VARIABLE:
				return matchMonthDigit(c, mask, index, position);
			case ENTRY_AM_PM:
				return matchAmPm(c, mask, index, position);
			case ENTRY_MILLISECONDS:
				return matchYearChar(c, mask, index, position);
			case ENTRY_DAY:
			case ENTRY_DAY_VARIABLE:
				return matchDayDigit(c, mask, index, position);
			case ENTRY_HOUR:
			case ENTRY_HOUR_VARIABLE:
				return matchDateChar(c, mask, index, position);
			case ENTRY_MINUTE:
			case ENTRY_SECOND:
				return matchHour(c, mask, index, position);
			case ENTRY_HUNDREDTHS:
				return matchMonth(c, mask, index, position);
			default:
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Selects the first later slot that belongs to another field. When the current field is the
	 * last one, it moves focus to the next control if the platform is not Android and
	 * view.isFinSaisieAutomatique() is true; otherwise it places the cursor just after the field.
	 */
	private void advanceCursor(int index, MaskEntry mask) {
		int i;
		for (i = index; i < entries.size(); i++) {
			MaskEntry tmpmask = (MaskEntry) entries.get(i);
			// Literal slots and the rest of the current field are skipped, and the selection
			// covers the whole next field.
			if (tmpmask != null && tmpmask != mask) {
				cursorStart = i;
				cursorEnd = tmpmask.getLength() + i;
				break;
			}
		}
		if (i == entries.size()) {
			if ((DeviceUtils.getPlatform() != Platform.ANDROID) && view.isFinSaisieAutomatique())
				((ChampControl) view).transfererFocus();
			else {
				cursorStart = mask.getLength() + index;
				cursorEnd = index + mask.getLength();
			}
		}
	}

	@Override
	public int getSelectionStart() {
		return cursorStart;
	}

	@Override
	public int getSelectionEnd() {
		return cursorEnd;
	}

	public int getDefaultLength() {
		return 0;
	}

	/**
	 * Checks hour digits. A variable hour in a 12-hour mask uses the month rules (1 to 12). A
	 * fixed hour in a 12-hour mask uses bounds LABELS[38] and LABELS[36], and a 24-hour mask uses
	 * LABELS[30] and LABELS[41].
	 */
	public String matchDateChar(char c, MaskEntry mask, int position, int index) {
		if (hasAmPm) {
			if (mask.getType() == ENTRY_HOUR_VARIABLE) {
				return matchMonthDigit(c, mask, position, index);
			} else {
				return matchChars(c, mask, position, index, LABELS[38], LABELS[36]);
			}
		}
		return matchChars(c, mask, position, index, LABELS[30], LABELS[41]);
	}

	/**
	 * Accepts a first digit of 0 or 1 and stays in the field; any other first digit is accepted
	 * alone and moves on, so typing 5 enters month 5. A second digit must make 1 to 12 with the
	 * first: 1 then 3 (13) is rejected, and 0 then 9 is accepted.
	 */
	public String matchMonthDigit(char c, MaskEntry mask, int position, int index) {
		try {
			String result = "";
			if (index == 0) {
				if ((c == '0') || (c == '1')) {
					result = c + "";
					cursorStart = position + 1;
					cursorEnd = position + 2;
				} else {
					result = c + "";
					advanceCursor(position, mask);
				}
			} else {
				// The field's first character is read from the buffer; if it is still a pad, the
				// second digit is refused and the cursor stays where it is.
				String tmp = maskBuffer.getText().charAt(mask.getStart() - entryStart) + "";
				if (!tmp.equals(PAD_CHAR + "")) {
					tmp += c;
					int mois = Integer.parseInt(tmp);
					if ((mois > 0) && (mois <= 12)) {
						result = c + "";
						advanceCursor(position, mask);
					} else {
						return "";
					}
				} else {
					cursorStart = position;
					cursorEnd = position;
					return "";
				}
			}
			return result;
		} catch (Exception e) {
			cursorStart = position;
			cursorEnd = position;
			return "";
		}
	}

	/**
	 * Same scheme as months, with first digits 0 to 3 and two-digit values from 1 to 31. So 3 then
	 * 5 (35) and 0 then 0 are both rejected, and a second digit after an untyped first one is
	 * rejected too.
	 */
	public String matchDayDigit(char c, MaskEntry mask, int position, int index) {
		String result = "";
		try {
			if (index == 0) {
				if ((c == '1') || (c == '2') || (c == '3') || (c == '0')) {
					result = c + "";
					cursorStart = position + 1;
					cursorEnd = position + 2;
				} else {
					result = c + "";
					advanceCursor(position, mask);
				}
			} else {
				String tmp = maskBuffer.getText().charAt(mask.getStart() - entryStart) + "";
				if (!tmp.equals(PAD_CHAR + "")) {
					tmp += c;
					int day = Integer.parseInt(tmp);
					if ((day > 0) && (day <= 31)) {
						result = c + "";
						advanceCursor(position, mask);
					}

				}
			}
			return result;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Two-digit year checker using bounds LABELS[30] and LABELS[31]; matchMonth below uses the
	 * same bounds for hundredths.
	 */
	public String matchMonthOrDay(char c, MaskEntry mask, int position, int index) {
		return matchChars(c, mask, position, index, LABELS[30], LABELS[31]);
	}

	public String matchMonth(char c, MaskEntry mask, int position, int index) {
		return matchChars(c, mask, position, index, LABELS[30], LABELS[31]);
	}

	/**
	 * Millisecond checker using bounds LABELS[39] and LABELS[43].
	 */
	public String matchYearChar(char c, MaskEntry mask, int position, int index) {
		return matchChars(c, mask, position, index, LABELS[39], LABELS[43]);
	}

	/**
	 * Minute and second checker using bounds LABELS[30] and LABELS[42].
	 */
	public String matchHour(char c, MaskEntry mask, int position, int index) {
		return matchChars(c, mask, position, index, LABELS[30], LABELS[42]);
	}

	/**
	 * Only the first slot reacts: A gives LABELS[1], P gives LABELS[0], and either one moves to
	 * the next field. The second slot accepts nothing.
	 */
	public String matchAmPm(char c, MaskEntry mask, int position, int index) {
		if (index == 0) {
			if (Character.toUpperCase(c) == 'A') {
				advanceCursor(position, mask);
				return LABELS[1];
			} else {
				if (Character.toUpperCase(c) == 'P') {
					advanceCursor(position, mask);
					return LABELS[0];
				}
			}
		}
		return "";
	}

	/**
	 * Checks a year digit. A first digit of 1 or 2 is kept and the cursor moves one place. A first
	 * 0 gets the prefix LABELS[37] and 3 to 9 get LABELS[81], and the cursor jumps three places to
	 * the last year digit. At later offsets the cursor moves one place, until offset 3 leaves the
	 * field.
	 */
	public String matchDigitLiteral(char c, MaskEntry mask, int position, int index) {
		if (index == 0) {
			switch (c) {
			case '0':
				cursorStart = position + 3;
				cursorEnd = position + 4;
				return LABELS[37] + c;
			case '1':
			case '2':
				cursorStart = position + 1;
				cursorEnd = position + 2;
				return c + "";
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				cursorStart = position + 3;
				cursorEnd = position + 4;
				return LABELS[81] + c;
			default:
				break;
			}
		}
		if (index < 3) {
			cursorStart = position + 1;
			cursorEnd = position + 2;
		} else {
			advanceCursor(position, mask);
		}
		return c + "";
	}

	/**
	 * Year string of a new WDDate, which parseDate uses when no year was typed.
	 */
	private String todayText() {
		WDDate current = new WDDate();
		return current.getAnneeChaine();
	}

	/**
	 * Two-digit month of a new WDDate, which parseDate uses as the default month.
	 */
	private String currentDate() {
		WDDate current = new WDDate();
		return current.getMoisSurDeuxChiffres();
	}

	/**
	 * Checks s against the minimum length of the current mode: 14 for TYPE_DATETIME, 17 for
	 * TYPE_DATETIME_MS, 8, 6 or 4 for the compact layouts, and the initial 10 for the dashed date
	 * layouts. Any other mode gets 0, so the check always passes.
	 */
	private boolean hasEnoughLength(String s) {
		int length = 10;
		switch (mode) {
		case TYPE_DATE_DEFAULT:
		case TYPE_DATE_DDMMYYYY:
		case TYPE_DATE_MMDDYYYY:
		case TYPE_TIME_HHMMSSCC:
		case TYPE_TIME_HH_MM_SS:
			length = 8;
			break;
		case TYPE_DATE_YYMMDD:
		case TYPE_DATE_DDMMYY:
		case TYPE_DATE_MMDDYY:
		case TYPE_TIME_HHMMSS:
			length = 6;
			break;
		case TYPE_DATE_YYYY_MM_DD:
		case TYPE_DATE_DD_MM_YYYY:
			break;
		case TYPE_DATETIME:
			length = 14;
			break;
		case TYPE_TIME_HHMM:
			length = 4;
			break;
		case TYPE_DATETIME_MS:
			length = 17;
			break;
		default:
			length = 0;
		}
		if (s.length() < length)
			return false;
		return true;
	}

	/**
	 * Only the two date-time modes count as having a time part.
	 */
	private boolean hasTimePart() {
		if ((mode == TYPE_DATETIME) || (mode == TYPE_DATETIME_MS))
			return true;
		return false;
	}

	/**
	 * Sets mode from a type label and recomputes hasTime. Call it before applyMask, since
	 * buildMask and formatValue branch on hasTime.
	 */
	public void setMode(String s) {
		this.mode = parseMaskType(s);
		hasTime = hasTimePart();

	}

	/**
	 * Compares the uppercased label with pairs of LABELS entries and returns the matching TYPE_
	 * value as a number literal. Empty text gives TYPE_NONE; an unknown label logs LABELS[21]
	 * through DebugAssertLog and gives TYPE_DATE_DEFAULT.
	 */
	public static int parseMaskType(String t) {
		int result;
		t = t.toUpperCase();
		if (t.equals("")) {
			result = 0;
		} else {
			if (t.equals(LABELS[14]) || t.equals(LABELS[28])) {
				result = 1;
			} else {
				if (t.equals(LABELS[4]) || t.equals(LABELS[23])) {
					result = 2;
				} else {
					if (t.equals(LABELS[6]) || t.equals(LABELS[25])) {
						result = 3;
					} else {
						if (t.equals(LABELS[12]) || t.equals(LABELS[20])) {
							result = 4;
						} else {
							if (t.equals(LABELS[15]) || t.equals(LABELS[26])) {
								result = 13;
							} else {
								if (t.equals(LABELS[9]) || t.equals(LABELS[16])) {
									result = 5;
								} else {
									if (t.equals(LABELS[2]) || t.equals(LABELS[18])) {
										result = 6;
									} else {
										if (t.equals(LABELS[5])
												|| t.equals(LABELS[27])) {
											result = 7;
										} else {
											if (t.equals(LABELS[22])
													|| t.equals(LABELS[24])) {
												result = 8;
											} else {
												if (t.equals(LABELS[19])
														|| t.equals(LABELS[17])) {
													result = 14;
												} else {
													if (t.equals(LABELS[8])) {
														result = 9;
													} else {
														if (t.equals(LABELS[11])) {
															result = 10;
														} else {
															if (t.equals(LABELS[10])) {
																result = 11;
															} else {
																if (t.equals(LABELS[7])) {
																	result = 12;
																} else {
																	DebugAssertLog
																			.failMessage(LABELS[21]);
																	result = 1;
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	public final boolean isSingleLang() {
		return singleLang;
	}

	/**
	 * Concatenates the date string (date masks only) and the time string (only when there is a
	 * time part), each empty when unset, and formats the result with the given formatter.
	 */
	private String formatCustom(DateDifferenceFormatter dateDifferenceFormatter) {
		StringBuilder sb = new StringBuilder();
		String d0 = ((hasDate) && (date != null)) ? date.getString() : "";
		String d1 = (hasTime) && (time != null) ? time.getString() : "";
		sb.append(d0).append(d1);
		return dateDifferenceFormatter.format(sb.toString());
	}

	/**
	 * True when LABELS[1] occurs in the mask text and either ends it or is not followed by 'M' two
	 * characters later. Only the first occurrence is checked.
	 */
	private boolean hasAmPmSuffix() {
		int am = text.indexOf(LABELS[1]);
		if (am == -1) {
			return false;
		}
		if ((am != text.length() - 2) && (text.charAt(am + 2) == 'M')) {
			return false;
		}
		return true;
	}

	/**
	 * XORs each character with a key picked by its index modulo 5 (34, 79, 91 and 13 for
	 * remainders 0 to 3, and 99 for remainder 4). It returns the interned string, so equal results
	 * share one instance.
	 */
	private static String decodeLabel(char[] data) {
		int i = 0, size = data.length;
		for (; size > i; i++) {
			char value = data[i];
			switch (i % 5) {
			case 1:
				value ^= 79;
				break;
			case 2:
				value ^= 91;
				break;
			case 3:
				value ^= 13;
				break;
			case 0:
				value ^= 34;
				break;
			default:
				value ^= 99;
				break;
			}
			data[i] = value;
		}
		return new String(data).intern();
	}

	/**
	 * Copies the string's characters; for a one-character string, that character is first XORed
	 * with 99, before decodeLabel applies its own key.
	 */
	private static char[] toCharArray(String value) {
		char[] data = value.toCharArray();
		int len = data.length;
		if (len == 1) {
			data[0] = (char) (data[0] ^ 99);
		}

		return data;
	}
}
