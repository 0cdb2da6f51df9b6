/*
 * Matches a CompactDate against one holiday: HolidayCalendar's shared static table is filled for
 * the date's year, then row holidayIndex gives month in column 0 and day in column 1.
 */
package fr.pcsoft.wdjava.core.utils;

final class HolidayMatch extends KeyedMatcher {
	final int holidayIndex;

	HolidayMatch(final String key, final int holidayIndex) {
		super(key);
		this.holidayIndex = holidayIndex;
	}

	@Override
	public boolean matches(final CompactDate date) {
		HolidayCalendar.fillDatesForYear(date.getYear());
		return HolidayCalendar.cachedDates != null && date.getMonth() == HolidayCalendar.cachedDates[this.holidayIndex][0] && date.getDay() == HolidayCalendar.cachedDates[this.holidayIndex][1];
	}
}
