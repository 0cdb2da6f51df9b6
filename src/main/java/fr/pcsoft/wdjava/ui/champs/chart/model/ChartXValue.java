/*
 * One X-axis entry of a chart: a display text plus, for date, time, date-time or duration values,
 * a kind and a millisecond timestamp. ChartModel2 sorts and searches X values by that timestamp.
 * setValue fills all three fields from a value, while setText stores plain text and clears the
 * kind and timestamp, so text entries all share timestamp 0.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.DateConstants;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.ui.champs.chart.render.DateKind;

public final class ChartXValue {
	/**
	 * Format patterns for date-times and durations (positions 0 and 2) and an assertion message
	 * (position 1).
	 */
	private static final String[] messages = new String[]{
			decodeString(toCharKey("")),
			decodeString(toCharKey("")),
			decodeString(toCharKey(""))};
	private DateKind type = null;
	private String text;
	private long timestamp = 0L;

	public final void setValue(WDObjet value) {
		DateConstants dateValue = value.checkType(DateConstants.class);
		if (dateValue != null) {
			// The type code picks the kind: 24 date, 25 time, 26 date-time, 27 duration, each
			// giving its formatted text and its time in milliseconds.
			switch (((WDObjet) dateValue).getTypeVar()) {
				case 24:
					this.type = DateKind.DATE;
					WDDate date = (WDDate) dateValue;
					this.text = DataConverter.formatDateIso(date);
					this.timestamp = date.toMillis();
					break;
				case 25:
					this.type = DateKind.TIME;
					WDHeure heure = (WDHeure) dateValue;
					this.text = DataConverter.formatHeure(heure);
					this.timestamp = heure.toMillis();
					break;
				case 26:
					this.type = DateKind.DATETIME;
					WDDateHeure dateHeure = (WDDateHeure) dateValue;
					this.text = DateTimeUtils.formatDateTime(dateHeure, ChartXValue.messages[0]);
					this.timestamp = dateHeure.toMillis();
					break;
				case 27:
					this.type = DateKind.DURATION;
					WDDuree duree = (WDDuree) dateValue;
					this.text = DateTimeUtils.formatDuration(duree, ChartXValue.messages[2]);
					this.timestamp = (long) duree.getValue(DureeUnit.MILLISECOND);
					break;
				default:
					// Any other date-like code only fails an assertion and leaves the previous
					// text, kind and timestamp untouched.
					DebugAssertLog.alwaysFail(ChartXValue.messages[1]);
			}
		} else {
			// Non-date values keep their string form as plain text.
			this.setText(value.getString());
		}

	}

	public final String getText() {
		// Never returns null; a missing text reads as an empty string.
		return this.text != null ? this.text : "";
	}

	@Override
	public String toString() {
		return this.getText();
	}

	public final void setText(String text) {
		this.text = text;
		this.timestamp = 0L;
		this.type = null;
	}

	public final DateKind getType() {
		return this.type;
	}

	ChartXValue() {
	}

	/**
	 * Text-only entry: the kind stays null and the timestamp 0.
	 */
	ChartXValue(String text) {
		this.text = text;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	// Decodes an obfuscated string with a rotating XOR key.
	private static String decodeString(char[] chars) {
		int length = chars.length;

		for (int i = 0; length > i; ++i) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 23);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 75);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 47);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 65);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 108);
			}
		}

		return (new String(chars)).intern();
	}

	private static char[] toCharKey(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 108);
		}

		return chars;
	}
}
