/*
 * Matches a CompactDate against a fixed date held in the key as an eight-character string, parsing
 * year, month and day again on each call.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConverter;

final class DateMatch extends KeyedMatcher {
	DateMatch(final String key) {
		super(key);
	}

	// key is a date in YYYYMMDD form
	@Override
	public boolean matches(final CompactDate date) {
		return date.getYear() == DataConverter.parseInt(this.key.substring(0, 4)) && date.getMonth() == DataConverter.parseInt(this.key.substring(4, 6)) && date.getDay() == DataConverter.parseInt(this.key.substring(6, 8));
	}
}
