/*
 * Matches a CompactDate by month, week of month and weekday, each read from a fixed position in
 * the key.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConverter;

final class ThreePartKeyMatcher extends KeyedMatcher{
    @Override
    public boolean matches(CompactDate cptd) {
		// Reads chars 0–1, 3 and 5, skipping chars 2 and 4; for example, key "05.2.3" matches
		// month 5, week 2 and weekday 3. A key shorter than 6 chars throws
		// StringIndexOutOfBoundsException.
		return (cptd.getMonth()==DataConverter.parseInt(key.substring(0,2)) && cptd.getWeekOfMonth()==DataConverter.parseInt(key.substring(3, 4)) && cptd.getWeekday()==DataConverter.parseInt(key.substring(5, 6)));
	}
	ThreePartKeyMatcher(String key) {
		super(key);
	}
}
