// Stand-in for an outside library that can't be had (org.kobjects.isodate is served by no repository): written
// here from what the runtime's callers use. Reads ISO 8601 dates, times and date-times (xsd:date, xsd:time,
// xsd:dateTime) into java.util.Date.
package org.kobjects.isodate;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IsoDate
{
	public static final int DATE = 1;
	public static final int TIME = 2;
	public static final int DATE_TIME = 3;

	private static final Pattern DATE_P = Pattern.compile("(-?\\d{4,})-(\\d{2})-(\\d{2})");
	private static final Pattern TIME_P = Pattern.compile("(\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?");
	private static final Pattern ZONE_P = Pattern.compile("(Z|[+-]\\d{2}(?::?\\d{2})?)?");

	/**
	 * Lit text selon type (DATE, TIME, DATE_TIME) ; sans fuseau, l'heure est prise en UTC.
	 * Une valeur DATE_TIME réduite à une date est acceptée.
	 */
	public static Date stringToDate(final String text, final int type)
	{
		final String s = text == null ? "" : text.trim();
		final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		int pos = 0;
		if (type != TIME)
		{
			final Matcher m = DATE_P.matcher(s);
			if (!m.lookingAt())
				throw new IllegalArgumentException("Date ISO invalide : " + text);
			c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
			pos = m.end();
			if (type == DATE_TIME && pos < s.length() && (s.charAt(pos) == 'T' || s.charAt(pos) == ' '))
				pos++;
		}
		if (type == TIME || (type == DATE_TIME && pos < s.length() && Character.isDigit(s.charAt(pos))))
		{
			final Matcher m = TIME_P.matcher(s);
			m.region(pos, s.length());
			if (!m.lookingAt())
				throw new IllegalArgumentException("Heure ISO invalide : " + text);
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(1)));
			c.set(Calendar.MINUTE, Integer.parseInt(m.group(2)));
			if (m.group(3) != null)
				c.set(Calendar.SECOND, Integer.parseInt(m.group(3)));
			if (m.group(4) != null)
			{
				final String f = (m.group(4) + "00").substring(0, 3);
				c.set(Calendar.MILLISECOND, Integer.parseInt(f));
			}
			pos = m.end();
		}
		final Matcher z = ZONE_P.matcher(s);
		z.region(pos, s.length());
		if (!z.matches())
			throw new IllegalArgumentException("Valeur ISO invalide : " + text);
		long decalage = 0;
		final String zone = z.group(1);
		if (zone != null && !zone.equals("Z"))
		{
			final String chiffres = zone.substring(1).replace(":", "");
			final int h = Integer.parseInt(chiffres.substring(0, 2));
			final int mn = chiffres.length() > 2 ? Integer.parseInt(chiffres.substring(2)) : 0;
			decalage = (h * 60L + mn) * 60000L * (zone.charAt(0) == '-' ? -1 : 1);
		}
		return new Date(c.getTimeInMillis() - decalage);
	}
}
