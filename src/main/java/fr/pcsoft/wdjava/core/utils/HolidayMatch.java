package fr.pcsoft.wdjava.core.utils;

final class HolidayMatch extends KeyedMatcher {
	final int holidayIndex;

	HolidayMatch(final String key, final int holidayIndex) {
		super(key);
		this.holidayIndex = holidayIndex;
	}

	@Override
	public boolean matches(final CompactDate date) {
		HolidayCalendar._access$100(date.getYear());
		return HolidayCalendar._access$200() != null && date.getMonth() == HolidayCalendar._access$200()[this.holidayIndex][0] && date.getDay() == HolidayCalendar._access$200()[this.holidayIndex][1];
	}
}
