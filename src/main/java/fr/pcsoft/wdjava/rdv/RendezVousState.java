/*
 * Holds the editable fields of a calendar event: title, location, description, time zone id, start
 * and end dates and the all-day flag. It is filled either from a cursor row or with a default
 * one-hour slot that starts at the current hour. When it is read from a row, missing strings
 * become empty and a missing zone becomes the device default. The accessors read and write the
 * fields directly; clear and release empty the state, and copy gives a shallow duplicate.
 */
package fr.pcsoft.wdjava.rdv;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

import java.util.Date;
import java.util.TimeZone;

class RendezVousState implements Cloneable {

	String			title			= "";
	String			location		= "";
	WDDateHeure		startDate		= null;
	WDDateHeure		endDate			= null;
	String			timeZoneId		= "";
	String			description		= "";
	boolean			allDay			= false;

	private static final String[]	strings		= new String[] { decode( toChars( "") ), decode( toChars( "") ), decode( toChars( "") ), decode( toChars( "") ), decode( toChars( "") ), decode( toChars( "") ), decode( toChars( "") ), decode( toChars( "") ), decode( toChars( "") ) };

	/**
	 * Only the strings are nulled; the dates and allDay are kept, so the string getters may return
	 * null after this.
	 */
	public void clear() {
		title = null;
		location = null;
		description = null;
		timeZoneId = null;
	}

	/**
	 * Construction de l'état a partir du peristant
	 * 
	 * @param cursor
	 *            curseur contenant les informations de l'evenement
	 * @param fromCursor
	 *            choisit les colonnes de dates lues
	 */
	RendezVousState(Cursor cursor, boolean fromCursor) {
		// Missing text columns are stored as "", so a freshly read state holds no null strings.
		title = CursorUtils.getString(cursor, strings[7] );
		if (title == null)
			title = "";
		location = CursorUtils.getString(cursor, strings[8] );
		if (location == null)
			location = "";
		timeZoneId = CursorUtils.getString(cursor,strings[1]);
		if (timeZoneId == null ) {
			timeZoneId = TimeZone.getDefault().getID();
		}
		// TimeZone.getTimeZone falls back to GMT for an unknown id, so an unrecognised stored zone
		// gives GMT times.
		TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
		description = CursorUtils.getString(cursor, strings[3] );
		if (description == null)
			description = "";
		allDay = CursorUtils.getBoolean(cursor, strings[6] );
		String[] ref = strings;
		// fromCursor chooses the start column (strings[0] or strings[4]) and, below, the end
		// column (strings[2] or strings[5]).
		long time = CursorUtils.getLong(cursor,
				fromCursor ? ref[0 ] : ref[4 ] );
		// Each millisecond value is formatted in the event's zone and parsed back into a
		// WDDateHeure, so the date carries the event's local wall time rather than the device's.
		startDate = (WDDateHeure) WDObjetFactory.createFromString(
				26,
				DataConverter.formatDateInZone(new Date(time),
				timeZone) );
		time = CursorUtils.getLong(cursor,fromCursor ? strings[2] : strings[5] );
		endDate = (WDDateHeure) WDObjetFactory.createFromString(
				26,
				DataConverter.formatDateInZone(new Date(time),
						timeZone) );
	}

	RendezVousState() {
		final String today = DateTimeUtils.getTodayString();
		startDate = (WDDateHeure) WDObjetFactory.createFromString(
				26,
				today );
		// Minutes, seconds and milliseconds are zeroed: a parsed value of 14:37:12.500 gives a
		// start of 14:00:00.000 and an end of 15:00:00.000.
		startDate.setMinute(0);
		startDate.setSeconde(0);
		startDate.setMilliSeconde(0);
		// The end is a clone, so adding an hour does not move the start.
		endDate = (WDDateHeure) startDate.getClone();
		endDate.addHours( 1);
		timeZoneId = TimeZone.getDefault().getID();
	}

	String getTitle() {
		return title;
	}

	void setTitle(String title) {
		this.title = title;
	}

	String getLocation() {
		return location;
	}

	void setLocation(String location) {
		this.location = location;
	}

	String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	/** Fuseau horaire de l'événement (propriété ..FuseauHoraire). */
	String getCategory() {
		return timeZoneId;
	}

	void setCategory(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	WDDateHeure getStartDate() {
		return startDate;
	}

	void setStartDate(WDDateHeure startDate) {
		this.startDate = startDate;
	}

	WDDateHeure getEndDate() {
		return endDate;
	}

	void setEndDate(WDDateHeure endDate) {
		this.endDate = endDate;
	}

	boolean isAllDay() {
		return allDay;
	}

	void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	/** Libère l'état (fin de vie du rendez-vous). */
	void release() {
		clear();
		startDate = null;
		endDate = null;
	}

	public RendezVousState copy() {
		try {
			// Object.clone copies the fields one by one, so the WDDateHeure objects are shared
			// with the original; the catch is not reached because the class is Cloneable.
			return (RendezVousState) this.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	private static String decode(char[] value) {
		char c;
		int dec;
		int len = value.length;
		for (int i = 0; len > i; i++) {
			c = value[i];
			switch (i % 5) {
			case 0:
				dec = 93;
				break;
			case 1:
				dec = 99;
				break;
			case 2:
				dec = 52;
				break;
			case 3:
				dec = 26;
				break;
			default:
				dec = 99;
			}
			c = (char) (c ^ dec);
			value[i] = c;
		}
		return new String(value).intern();
	}

	private static char[] toChars(String value) {
		char[] escaped = value.toCharArray();
		if (escaped.length == 1)
			escaped[0] = (char) (escaped[0] ^ 0x63);
		return escaped;
	}
}
