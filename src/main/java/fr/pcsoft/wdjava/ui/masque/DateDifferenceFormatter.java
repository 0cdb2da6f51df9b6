/*
 * Turns a date-time string into a relative-time phrase measured from the current time. format
 * parses the input into targetDate, refreshes nowDate and fills seven counters, from years to
 * seconds, plus the past/future flag. selectMessage then picks a localized message id from those
 * counters, and getMessage fetches it. normalizeTokens rewrites the unit tokens in that message
 * and calls one helper to recompute the counters for only the units shown, before the counters are
 * substituted. Dates, duration, counters and flags are instance fields overwritten on every call,
 * so the helpers are only meaningful after format has set duration and both dates.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.Date;

public class DateDifferenceFormatter
{
	/**
	 * Message ids for getMessage: 0 to 10 are used for past targets, 12 to 22 for future ones, 11
	 * when zero seconds separate the dates, and 23 for a same-day input of at most eight
	 * characters.
	 */
	private static final int	ELAPSED_MSG_6					= 6;
	private static final int	ELAPSED_MSG_17					= 17;
	private static final int	ELAPSED_MSG_8					= 8;
	private static final int	ELAPSED_MSG_7					= 7;
	private static final int	ELAPSED_MSG_13					= 13;
	private static final int	ELAPSED_MSG_12					= 12;
	private static final int	ELAPSED_MSG_21					= 21;
	private static final int	ELAPSED_MSG_18					= 18;
	private static final int	ELAPSED_MSG_4					= 4;
	// Les différents messages d'affichage des durées écoulées
	private static final int	ELAPSED_MSG_19					= 19;
	private static final int	ELAPSED_MSG_1					= 1;
	private static final int	ELAPSED_MSG_0					= 0;
	private static final int	ELAPSED_MSG_3					= 3;
	private static final int	ELAPSED_MSG_9					= 9;
	private static final int	ELAPSED_MSG_2					= 2;
	private static final int	ELAPSED_MSG_14					= 14;
	private static final int	ELAPSED_MSG_23					= 23;
	private static final int	ELAPSED_MSG_5					= 5;
	private static final int	ELAPSED_MSG_15					= 15;
	private static final int	ELAPSED_MSG_11					= 11;
	private static final int	ELAPSED_MSG_20					= 20;
	private static final int	ELAPSED_MSG_16					= 16;
	private static final int	ELAPSED_MSG_10					= 10;
	private static final int	ELAPSED_MSG_22					= 22;

	/**
	 * Unit tokens looked for in the fetched message, largest unit first; the year and day units
	 * each have two tokens, handled alike.
	 */
	private static final String	MONTH_TOKEN;
	private static final String	HOUR_TOKEN;
	private static final String	MINUTE_TOKEN;
	private static final String	WEEK_TOKEN;
	private static final String	YEAR_TOKEN_A;
	private static final String	SECOND_TOKEN;
	private static final String	DAY_TOKEN_A;
	private static final String	DAY_TOKEN_B;
	private static final String	YEAR_TOKEN_B;

	/**
	 * Indexed by use: 0 is the format given to parseDuree, 1 a marker handled after plural
	 * selection, 2 the prefix of the fallback resource key, and 3 to 9 replace the hour, month,
	 * week, year, second, minute and day tokens.
	 */
	private static final String	REPLACEMENT_TEXTS[];

	/**
	 * Passed to the formatter in declaration order; format fills them from the dates and duration,
	 * and normalizeTokens may replace them with a narrower breakdown.
	 */
	private int					yearsDiff						= 0;
	private int					monthsDiff						= 0;
	private int					weeksDiff						= 0;
	private int					daysDiff						= 0;
	private long				hoursDiff						= 0;
	private long				minutesDiff						= 0;
	private long				secondsDiff						= 0;

	/**
	 * Set on every path of normalizeTokens: false when the largest unit's count is below 2.
	 */
	private boolean				pluralFlag						= true;
	/**
	 * True when now is after the target; it selects the past ids and the direction of the month
	 * arithmetic.
	 */
	private boolean				isPast							= false;
	private WDDateHeure			nowDate							= null;
	private WDDateHeure			targetDate						= null;
	/**
	 * Read by the hour, minute and second helpers, so they are only valid after format has parsed
	 * it.
	 */
	private WDDuree				duration						= null;

	/**
	 * Each recompute helper starts here so only the units it fills reach the formatter.
	 */
	private final void resetCounters()
	{
		yearsDiff = 0;
		monthsDiff = 0;
		weeksDiff = 0;
		daysDiff = 0;
		hoursDiff = 0;
		minutesDiff = 0;
		secondsDiff = 0;
	}

	/**
	 * Folds whole days into hours, e.g. 1 day 3 h 20 min gives hoursDiff 27 and minutesDiff 20.
	 */
	private final void computeDurationFields()
	{
		resetCounters();
		hoursDiff = Math.abs(duration.getHours()) + Math.abs(duration.getDays()) * 24;
		minutesDiff = Math.abs(duration.getMinutes());
	}

	/**
	 * Returns the input unchanged when it is not a valid date-time or no message is found.
	 */
	public final String format(final String _value)
	{
		String tmp = _value;
		if (targetDate == null)
		{
			targetDate = new WDDateHeure(_value);
		}
		else
		{
			targetDate.setValeur(tmp);
		}
		if (targetDate.isValid())
		{
			if (nowDate == null)
			{
				nowDate = new WDDateHeure();
			}
			else
			{
				nowDate.setValeur(DataConverter.formatDateTimeDefault(new Date()));
			}
			// A positive compare means now is later, so the target lies in the past.
			isPast = nowDate.compare(targetDate) > 0;
			yearsDiff = Math.abs(nowDate.getYear() - targetDate.getYear());
			int target_day = targetDate.getDay();
			final int now_day = nowDate.getDay();
			daysDiff = Math.abs(target_day - now_day);
			if (daysDiff == 0)
			{
				// Same day and an input of eight characters or fewer return message 23 at once,
				// skipping every other counter.
				if (_value.length() <= 8)
				{
					return getMessage(ELAPSED_MSG_23);
				}
			}
			// Months on one scale of year*12 + month: month 11 of one year against month 2 of the
			// next gives 3.
			monthsDiff = Math.abs(nowDate.getMonth() + (nowDate.getYear() * 12) -
					(targetDate.getMonth() + (targetDate.getYear() * 12)));
			final int target_day_of_week = targetDate.getDayOfWeek();
			final int now_day_of_week = nowDate.getDayOfWeek();
			// Ramène chaque date au premier jour de sa semaine
			if (target_day_of_week != 1)
			{
				target_day = target_day - target_day_of_week + 1;
			}
			final int now_monday = now_day_of_week != 1 ? now_day
					- now_day_of_week + 1 : now_day;
			// Example: target day 100 with day-of-week 3 moves to 98, now day 112 with day-of-week
			// 1 stays, so weeksDiff is |112 - 98| / 7 = 2.
			weeksDiff = Math.abs(now_monday - target_day) / 7;
			duration = DataConverter.parseDuree(DateUtils.getDifference(targetDate, nowDate),
					REPLACEMENT_TEXTS[0]);
			// Truncating divisions: a getDuree of 5400000 gives 5400 seconds, 90 minutes and 1
			// hour.
			secondsDiff = Math.abs(duration.getDuree()) / 1000;
			minutesDiff = secondsDiff / 60;
			hoursDiff = minutesDiff / 60;
			tmp = selectMessage();
			if (StringUtils.isEmpty(tmp))
			{
				return _value;
			}
			// May overwrite the counters, so the formatter sees the narrowed values.
			tmp = normalizeTokens(tmp);
			if (tmp.indexOf(REPLACEMENT_TEXTS[1]) > 0)
			{
				tmp = StringUtils.replace(tmp,
						REPLACEMENT_TEXTS[1],
						pluralFlag ? "" : ""); //$NON-NLS-1$
			}
			// Positional arguments: years, months, weeks, days, hours, minutes, seconds.
			tmp = StringUtils.format(tmp, new String[] {
					String.valueOf(yearsDiff), String.valueOf((monthsDiff)),
					String.valueOf((weeksDiff)), String.valueOf((daysDiff)),
					String.valueOf((hoursDiff)), String.valueOf((minutesDiff)),
					String.valueOf((secondsDiff)) });
		}
		return tmp;
	}

	/**
	 * Finds the largest unit whose token appears, replaces it and at most the next smaller unit's
	 * token, recomputes the counters for those units and sets pluralFlag from the largest one;
	 * with no token at all it takes the seconds path.
	 */
	private final String normalizeTokens(String _message)
	{
		if (_message.indexOf(YEAR_TOKEN_A) < 0 && _message.indexOf(YEAR_TOKEN_B) < 0)
		{
			if (_message.indexOf(MONTH_TOKEN) < 0)
			{
				if (_message.indexOf(WEEK_TOKEN) < 0)
				{
					if (_message.indexOf(DAY_TOKEN_A) < 0 &&
							_message.indexOf(DAY_TOKEN_B) < 0)
					{
						if (_message.indexOf(HOUR_TOKEN) < 0)
						{
							if (_message.indexOf(MINUTE_TOKEN) < 0)
							{
								if (_message.indexOf(SECOND_TOKEN) >= 0)
								{
									_message = StringUtils.replace(_message, SECOND_TOKEN,
											REPLACEMENT_TEXTS[7]);
								}
								computeMinutesAndSeconds();
								pluralFlag = secondsDiff < 2 ? false : true;
							}
							else
							{
								_message = StringUtils.replace(_message, MINUTE_TOKEN,
										REPLACEMENT_TEXTS[8]);
								if (_message.indexOf(SECOND_TOKEN) >= 0)
								{
									_message = StringUtils.replace(_message, SECOND_TOKEN,
											REPLACEMENT_TEXTS[7]);
								}
								computeMinutesAndSeconds();
								pluralFlag = minutesDiff < 2 ? false : true;
							}
						}
						else
						{
							_message = StringUtils.replace(_message, HOUR_TOKEN,
									REPLACEMENT_TEXTS[3]);
							if (_message.indexOf(MINUTE_TOKEN) >= 0)
							{
								_message = StringUtils.replace(_message, MINUTE_TOKEN,
										REPLACEMENT_TEXTS[8]);
							}
							computeDurationFields();
							pluralFlag = hoursDiff < 2 ? false : true;
						}
					}
					else
					{
						_message = StringUtils.replace(_message, DAY_TOKEN_A,
								REPLACEMENT_TEXTS[9]);
						_message = StringUtils.replace(_message, DAY_TOKEN_B,
								REPLACEMENT_TEXTS[9]);
						if (_message.indexOf(HOUR_TOKEN) >= 0)
						{
							_message = StringUtils.replace(_message, HOUR_TOKEN,
									REPLACEMENT_TEXTS[3]);
						}
						setDaysOnly();
						pluralFlag = daysDiff < 2 ? false : true;
					}
				}
				else
				{
					_message = StringUtils.replace(_message, WEEK_TOKEN,
							REPLACEMENT_TEXTS[5]);
					if (_message.indexOf(DAY_TOKEN_A) >= 0 ||
							_message.indexOf(DAY_TOKEN_B) >= 0)
					{
						_message = StringUtils.replace(_message, DAY_TOKEN_A,
								REPLACEMENT_TEXTS[9]);
						_message = StringUtils.replace(_message, DAY_TOKEN_B,
								REPLACEMENT_TEXTS[9]);
						setWeeksAndDaysFromDays();
					}
					pluralFlag = weeksDiff < 2 ? false : true;
				}
			}
			else
			{
				_message = StringUtils.replace(_message, MONTH_TOKEN,
						REPLACEMENT_TEXTS[4]);
				if (_message.indexOf(WEEK_TOKEN) >= 0)
				{
					_message = StringUtils.replace(_message, WEEK_TOKEN,
							REPLACEMENT_TEXTS[5]);
					setWeeksAndDaysFromSpan();
				}
				pluralFlag = monthsDiff < 2 ? false : true;
			}
		}
		else
		{
			_message = StringUtils.replace(_message, YEAR_TOKEN_A,
					REPLACEMENT_TEXTS[6]);
			_message = StringUtils.replace(_message, YEAR_TOKEN_B,
					REPLACEMENT_TEXTS[6]);
			if (_message.indexOf(MONTH_TOKEN) >= 0)
			{
				_message = StringUtils.replace(_message, MONTH_TOKEN,
						REPLACEMENT_TEXTS[4]);
				setWeeksAndDaysFromCount();
			}
			pluralFlag = yearsDiff < 2 ? false : true;
		}
		return _message;
	}

	/**
	 * Tests in order: a day difference of exactly one, zero seconds, under a minute, under an
	 * hour, under a day, then weeks, months and years, each giving one of two ids by isPast. The
	 * day test wins over the time ranges; 90 seconds in the past with daysDiff 0 gives minutesDiff
	 * 1 and message 9.
	 */
	private final String selectMessage()
	{
		int resourceId;
		final int days_diff = daysDiff;
		if (days_diff == 1)
		{
			resourceId = !isPast ? ELAPSED_MSG_15 : ELAPSED_MSG_7;
		}
		else if (secondsDiff == 0)
		{
			resourceId = ELAPSED_MSG_11;
		}
		else if (secondsDiff < 60)
		{
			resourceId = isPast ? ELAPSED_MSG_10 : ELAPSED_MSG_12;
		}
		else if (minutesDiff < 60)
		{
			resourceId = isPast ? ELAPSED_MSG_9 : ELAPSED_MSG_13;
		}
		else if (hoursDiff < 24)
		{
			resourceId = isPast ? ELAPSED_MSG_8 : ELAPSED_MSG_14;
		}
		else if (days_diff > 1 && weeksDiff == 0)
		{
			resourceId = isPast ? ELAPSED_MSG_6 : ELAPSED_MSG_16;
		}
		else if (weeksDiff == 1)
		{
			resourceId = isPast ? ELAPSED_MSG_5 : ELAPSED_MSG_17;
		}
		else if (weeksDiff > 1 && monthsDiff == 0)
		{
			resourceId = isPast ? ELAPSED_MSG_4 : ELAPSED_MSG_18;
		}
		else if (monthsDiff == 1)
		{
			resourceId = isPast ? ELAPSED_MSG_3 : ELAPSED_MSG_19;
		}
		else if (monthsDiff > 1 && yearsDiff == 0)
		{
			resourceId = isPast ? ELAPSED_MSG_2 : ELAPSED_MSG_20;
		}
		else if (yearsDiff == 1)
		{
			resourceId = isPast ? ELAPSED_MSG_1 : ELAPSED_MSG_21;
		}
		else
		{
			resourceId = isPast ? ELAPSED_MSG_0 : ELAPSED_MSG_22;
		}
		return getMessage(resourceId);
	}

	/**
	 * Keeps format's day difference and adds the duration's hour part, e.g. 3 days and an hour
	 * part of -5 give 3 days 5 hours.
	 */
	private final void setDaysOnly()
	{
		final int days_diff_tmp = daysDiff;
		final int hours_diff_tmp = duration.getHours();
		resetCounters();
		daysDiff = days_diff_tmp;
		hoursDiff = Math.abs(hours_diff_tmp);
	}

	/**
	 * Splits the year difference into whole years and months.
	 * 
	 * @return the remaining days when less than a year separates the dates, 0 otherwise.
	 */
	private final int computeDayOffset()
	{
		final int year_diff_tmp = yearsDiff;
		resetCounters();
		if (year_diff_tmp == 0)
		{
			yearsDiff = 0;
			return daysBetweenDates();
		}
		// When the anniversary has passed this year (earlier month, or same month and day not
		// later), the full year count stands.
		if (isPast)
		{
			if ((targetDate.getMonth() == nowDate.getMonth() && targetDate
					.getDayOfMonth() <= nowDate.getDayOfMonth()) ||
					targetDate.getMonth() < nowDate.getMonth())
			{
				yearsDiff = year_diff_tmp;
				monthsDiff = Math.abs(targetDate.getMonth() - nowDate.getMonth());
				return 0;
			}
			yearsDiff = year_diff_tmp - 1;
			if (yearsDiff == 0)
			{
				return daysBetweenDates();
			}
			final int target_month = targetDate.getMonth();
			final int now_month = nowDate.getMonth();
			// Otherwise one year fewer and months counted across the year end: target month 3, now
			// month 2 gives 12 - 3 + 1 + |1 - 2| = 11.
			final int month_count_normalized = 12 - target_month + 1 +
					Math.abs(1 - now_month);
			monthsDiff = month_count_normalized;
		}
		else
		{
			if ((targetDate.getMonth() == nowDate.getMonth() && targetDate
					.getDayOfMonth() >= nowDate.getDayOfMonth()) ||
					targetDate.getMonth() > nowDate.getMonth())
			{
				yearsDiff = year_diff_tmp;
				monthsDiff = Math.abs(targetDate.getMonth() - nowDate.getMonth());
				return 0;
			}
			yearsDiff = year_diff_tmp - 1;
			if (yearsDiff == 0)
			{
				return daysBetweenDates();
			}
			final int target_month2 = targetDate.getMonth();
			final int now_month2 = nowDate.getMonth();
			// Future counterpart: target month 2, now month 3 gives 2 + |3 - 12| = 11.
			monthsDiff = target_month2 + Math.abs(now_month2 - 12);
		}
		return 0;
	}

	/**
	 * Sets the whole months between the dates.
	 * 
	 * @return the remaining days.
	 */
	private final int daysBetweenDates()
	{
		final int month_diff = Math
				.abs(nowDate.getMonth() + (nowDate.getYear() * 12) -
						(targetDate.getMonth() + (targetDate.getYear() * 12)));
		// Same calendar month: no whole month, and the days are the plain day-of-month gap, e.g.
		// the 4th and the 19th give 15.
		if (month_diff == 0)
		{
			monthsDiff = month_diff;
			return Math.abs(nowDate.getDayOfMonth() - targetDate.getDayOfMonth());
		}
		if (isPast)
		{
			if (nowDate.getDayOfMonth() > targetDate.getDayOfMonth())
			{
				monthsDiff = month_diff - 1;
				return Math.abs(targetDate.getDayOfMonth() -
						DateUtils.getMonthEnd(targetDate.getYear(), targetDate.getMonth()).getDay()) +
								nowDate.getDayOfMonth();
			}
			if (targetDate.getDayOfMonth() == nowDate.getDayOfMonth())
			{
				monthsDiff = month_diff;
				return 0;
			}
			monthsDiff = month_diff;
			return Math.abs(targetDate.getDayOfMonth() - nowDate.getDayOfMonth());
		}
		if (nowDate.getDayOfMonth() < targetDate.getDayOfMonth())
		{
			monthsDiff = month_diff - 1;
			return Math.abs(nowDate.getDayOfMonth() -
					DateUtils.getMonthEnd(nowDate.getYear(), nowDate.getMonth()).getDay()) +
							targetDate.getDayOfMonth();
		}
		if (nowDate.getDayOfMonth() == targetDate.getDayOfMonth())
		{
			monthsDiff = month_diff;
			return 0;
		}
		monthsDiff = month_diff;
		return Math.abs(targetDate.getDayOfMonth() - nowDate.getDayOfMonth());
	}

	/**
	 * Sets the months, weeks and days between the dates.
	 */
	private final void setWeeksAndDaysFromSpan()
	{
		// The reset comes first, so the monthsDiff set by daysBetweenDates survives; 10 remaining
		// days become 1 week 3 days.
		resetCounters();
		final int dateSpanDay = daysBetweenDates();
		weeksDiff = dateSpanDay / 7;
		daysDiff = dateSpanDay - (weeksDiff * 7);
	}

	/**
	 * Folds days and hours into minutes: 1 day 2 h 5 min 30 s gives 1565 minutes and 30 seconds.
	 */
	private final void computeMinutesAndSeconds()
	{
		resetCounters();
		minutesDiff = Math.abs(duration.getMinutes()) +
				(Math.abs(duration.getDays()) * 24 + Math
						.abs(duration.getHours())) * 60;
		secondsDiff = Math.abs(duration.getSeconds());
	}

	private final void setWeeksAndDaysFromCount()
	{
		resetCounters();
		final int dayNumber = computeDayOffset();
		// When no whole year is left, the returned days split into weeks and days, e.g. 17 gives 2
		// weeks 3 days.
		if (yearsDiff != 0)
		{
			return;
		}
		weeksDiff = dayNumber / 7;
		daysDiff = dayNumber - (weeksDiff * 7);
	}

	/**
	 * Returns the language-specific message by its identifier.
	 * 
	 * @param _id
	 *            The identifier of the message to retrieve.
	 * @return a string representing the requested message.
	 */
	public String getMessage(int _id)
	{
		// Looks up linguistic option category 2 with this id on the current call context's
		// application; if none, reads the resource keyed by REPLACEMENT_TEXTS[2] followed by the
		// id.
		final Object m_tmp = WDAppelContexte.getContexte().getApplication()
				.getOptionLinguistique(2,
						_id);
		if (m_tmp == null)
		{
			return MessageFormatter.getMessage(REPLACEMENT_TEXTS[2] + _id, new String[0]);
		}
		return m_tmp.toString();
	}

	/**
	 * Splits the day difference, e.g. 16 gives 2 weeks 2 days.
	 */
	private final void setWeeksAndDaysFromDays()
	{
		final int days_diff_tmp = daysDiff;
		resetCounters();
		weeksDiff = days_diff_tmp / 7;
		daysDiff = days_diff_tmp - (weeksDiff * 7);
	}

	/**
	 * A one-character string also has that character XORed with 0x34 before decodeString runs.
	 */
	private static char[] toPaddedChars(String _value)
	{
		final char[] t = _value.toCharArray();
		if (t.length == 1)
		{
			t[0] ^= 0x34;
		}
		return t;
	}

	/**
	 * XORs each character in place with one of five key values chosen by index modulo 5, then
	 * returns the interned string; the passed array is changed.
	 */
	private static String decodeString(char[] _value)
	{
		final int length = _value.length;
		for (int i = 0; i < length; i++)
		{
			_value[i] ^= (char) (i % 5 == 0 ?
					'@' :
					(i % 5 == 1 ?
							'L' :
							(i % 5 == 2 ?
									'1' :
									(i % 5 == 3 ?
											'_' :
											0x34))));
		}
		return new String(_value).intern();
	}

	static
	{
		MONTH_TOKEN = decodeString(toPaddedChars(""));
		HOUR_TOKEN = decodeString(toPaddedChars(""));
		MINUTE_TOKEN = decodeString(toPaddedChars(""));
		WEEK_TOKEN = decodeString(toPaddedChars(""));
		YEAR_TOKEN_A = decodeString(toPaddedChars(""));
		SECOND_TOKEN = decodeString(toPaddedChars(""));
		DAY_TOKEN_A = decodeString(toPaddedChars(""));
		DAY_TOKEN_B = decodeString(toPaddedChars(""));
		YEAR_TOKEN_B = decodeString(toPaddedChars(""));
		REPLACEMENT_TEXTS = new String[] {
				decodeString(toPaddedChars("")),
				decodeString(toPaddedChars("")),
				decodeString(toPaddedChars("")),
				decodeString(toPaddedChars("")),
				decodeString(toPaddedChars("")),
				decodeString(toPaddedChars("")),
				decodeString(toPaddedChars("")),
				decodeString(toPaddedChars("")),
				decodeString(toPaddedChars("")),
				decodeString(toPaddedChars("")) };
	}
}
