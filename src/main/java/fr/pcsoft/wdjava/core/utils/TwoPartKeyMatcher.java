/*
 * Matches a CompactDate by month and day read from the first four chars of the key.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConverter;

final class TwoPartKeyMatcher extends KeyedMatcher{
	@Override
	public boolean matches(CompactDate cptd) {
		// For example, key "1225" tests month 12 and day 25. Chars after the fourth are ignored.
		return (cptd.getMonth()==DataConverter.parseInt(key.substring(0,2)) && cptd.getDay()==DataConverter.parseInt(key.substring(2,4)));

	}
	TwoPartKeyMatcher(String key) {
		super(key);
	}
}
