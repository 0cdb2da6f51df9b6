/*
 * Holds a signed duration as separate year, month, day, hour, minute, second and millisecond
 * counts, and converts it between duration text in the P…Y…M…DT…H…M…S form and the runtime's
 * WDDuree objects. isEqualTo parses text into the fields and toString writes them back out.
 * setObjet splits a WDDuree day count into years of 360 days and months of 30 days, and getObjet
 * recombines them. All messages used in exceptions and logs come from the MESSAGES table built in
 * the static block.
 */
package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.WDDuree;

public class DurationType
	extends SoapValue
{
	/**
	 * Message texts indexed by position, used as exception messages in isEqualTo, as the log
	 * prefix on parse failure, and as the separator between days and hours in toString.
	 */
	private static final String[] MESSAGES;
	/**
	 * Month and year lengths are fixed, not calendar-based: a month counts as 30 days and a year
	 * as 360.
	 */
	private static final int DAYS_PER_MONTH = 30;
	private static final int DAYS_PER_YEAR = 360;
	private int years;
	private int months;
	private int days;
	private int hours;
	private int minutes;
	private int seconds;
	private int milliseconds;
	/**
	 * Sign of the whole duration; the other fields hold magnitudes.
	 */
	private boolean negative;

	public DurationType()
	{
		years = 0;
		months = 0;
		days = 0;
		hours = 0;
		minutes = 0;
		seconds = 0;
		milliseconds = 0;
		negative = false;
	}



	@Override
	public void clear() {
	}

	@Override
	public Object getValue() {
		return this;
	}

	@Override
	public Class getValueClass() {
		return getClass();
	}

	/**
	 * Parses value's text into the fields rather than comparing it, and returns true once parsing
	 * succeeds or has failed and been reset. For example, "-P1Y2M3DT4H5M6S" yields years 1, months
	 * 2, days 3, hours 4, minutes 5, seconds 6 and negative true.
	 */
	@Override
	public boolean isEqualTo(Object value) {
		super.isEqualTo(value);
		String valueStr = value == null ? "" : value.toString();
		try {
			if (valueStr.equals("")) {
				throw new IllegalArgumentException(MESSAGES[19]);
			} else {
				int length = valueStr.length();
				boolean negative = false;
				int pos = 0;
				// An optional leading '-' or '+' is consumed before the mandatory 'P'.
				char c = valueStr.charAt(pos);
				if (c == '-') {
					negative = true;
					++pos;
				} else if (c == '+') {
					++pos;
				}

				try {
					c = valueStr.charAt(pos);
					if (c != 'P') {
						throw new IllegalArgumentException(MESSAGES[10]);
					} else {
						++pos;
						StringBuilder buffer = new StringBuilder();
						boolean timePart = false;
						// Each pending value stays -1 until its designator is seen, so a repeated
						// or out-of-order designator can be detected.
						int pendingYears = -1;
						int pendingMonths = -1;
						int pendingDays = -1;
						int pendingHours = -1;
						int pendingMinutes = -1;
						int pendingSeconds = -1;
						int pendingMilliseconds = -1;
						// integer part of the seconds, set once a '.' has been read
						int wholeSeconds = -1;

						for(; pos < length; ++pos) {
							c = valueStr.charAt(pos);

							try {
								if (Character.isDigit(c)) {
									buffer.append(c);
								} else if (c == 'T') {
									if (timePart) {
										throw new IllegalArgumentException(MESSAGES[4]);
									}

									timePart = true;
								} else {
									// With no digits before a designator, the value is 0, so "PTM"
									// sets minutes to 0.
									int currentValue = 0;
									if (buffer.length() > 0) {
										try {
											currentValue = Integer.parseInt(buffer.toString());
										} catch (NumberFormatException ex) {
											throw new IllegalArgumentException(MESSAGES[0]);
										}

										buffer.setLength(0);
									}

									// After a '.', only 'S' may follow the fraction digits, and
									// only inside the time part. The digits after the dot are
									// stored unscaled, so "PT1.250S" gives seconds 1 and
									// milliseconds 250.
									if (wholeSeconds >= 0) {
										if (c != 'S') {
											throw new IllegalArgumentException(MESSAGES[18]);
										}

										if (!timePart) {
											throw new IllegalArgumentException(MESSAGES[1]);
										}

										if (pendingSeconds != -1) {
											throw new IllegalArgumentException(MESSAGES[2]);
										}

										pendingMilliseconds = currentValue;
										pendingSeconds = wholeSeconds;
										wholeSeconds = -1;
									} else if (c == '.') {
										wholeSeconds = currentValue;
									} else if (timePart) {
										if (c == 'Y' || c == 'D') {
											throw new IllegalArgumentException(MESSAGES[14]);
										}

										if (c == 'S') {
											if (pendingSeconds != -1) {
												throw new IllegalArgumentException(MESSAGES[2]);
											}

											pendingSeconds = currentValue;
											pendingMilliseconds = 0;
										} else if (c == 'M') {
											if (pendingMinutes != -1) {
												throw new IllegalArgumentException(MESSAGES[6]);
											}

											if (pendingSeconds != -1) {
												throw new IllegalArgumentException(MESSAGES[5]);
											}

											pendingMinutes = currentValue;
										} else if (c == 'H') {
											if (pendingHours != -1) {
												throw new IllegalArgumentException(MESSAGES[8]);
											}

											if (pendingMinutes != -1) {
												throw new IllegalArgumentException(MESSAGES[9]);
											}

											if (pendingSeconds != -1) {
												throw new IllegalArgumentException(MESSAGES[13]);
											}

											pendingHours = currentValue;
										}
									} else {
										if (c == 'H' || c == 'S') {
											throw new IllegalArgumentException(MESSAGES[7]);
										}

										if (c == 'Y') {
											if (pendingYears != -1) {
												throw new IllegalArgumentException(MESSAGES[20]);
											}

											if (pendingMonths != -1) {
												throw new IllegalArgumentException(MESSAGES[3]);
											}

											if (pendingDays != -1) {
												throw new IllegalArgumentException(MESSAGES[17]);
											}

											pendingYears = currentValue;
										} else if (c == 'M') {
											if (pendingMonths != -1) {
												throw new IllegalArgumentException(MESSAGES[16]);
											}

											if (pendingDays != -1) {
												throw new IllegalArgumentException(MESSAGES[11]);
											}

											pendingMonths = currentValue;
										} else if (c == 'D') {
											if (pendingDays != -1) {
												throw new IllegalArgumentException(MESSAGES[15]);
											}

											pendingDays = currentValue;
										}
									}
								}
							} catch (NumberFormatException ex) {
								throw ex;
							}
						}

						// Components that never appeared default to zero.
						this.years = pendingYears == -1 ? 0 : pendingYears;
						this.months = pendingMonths == -1 ? 0 : pendingMonths;
						this.days = pendingDays == -1 ? 0 : pendingDays;
						this.hours = pendingHours == -1 ? 0 : pendingHours;
						this.minutes = pendingMinutes == -1 ? 0 : pendingMinutes;
						this.seconds = pendingSeconds == -1 ? 0 : pendingSeconds;
						this.milliseconds = pendingMilliseconds == -1 ? 0 : pendingMilliseconds;
						this.negative = negative;
						return true;
					}
				} catch (NumberFormatException ex) {
					throw ex;
				}
			}
		} catch (IllegalArgumentException e) {
			// NumberFormatException from integer parsing is also caught here, because it extends
			// IllegalArgumentException. Any parse failure is logged and leaves a zero,
			// non-negative duration.
			DebugAssertLog.logError(MESSAGES[12] + e.getMessage(), e);
			this.years = 0;
			this.months = 0;
			this.days = 0;
			this.hours = 0;
			this.minutes = 0;
			this.seconds = 0;
			this.milliseconds = 0;
			this.negative = false;
			return true;
		}
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();

		try {
			buffer.append('P');
			buffer.append(this.years);
			buffer.append('Y');
			buffer.append(this.months);
			buffer.append('M');
			buffer.append(this.days);
			buffer.append(MESSAGES[21]);
			buffer.append(this.hours);
			buffer.append('H');
			buffer.append(this.minutes);
			buffer.append('M');
			buffer.append(this.seconds);
			// The fractional part is written only when milliseconds are nonzero, so a whole-second
			// value ends in "…6S" with no dot.
			if (this.milliseconds != 0) {
				buffer.append('.');
				buffer.append(DataConverter.formatDouble(this.milliseconds, 3));
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}

		buffer.append('S');
		return buffer.toString();
	}

	@Override
	public void reset() {
		this.years = 0;
		this.months = 0;
		this.days = 0;
		this.hours = 0;
		this.minutes = 0;
		this.seconds = 0;
		this.milliseconds = 0;
		this.negative = false;
	}

	@Override
	public void setObjet(WDObjet objet) {
		super.setObjet(objet);
		WDDuree duration = DataConverter.getDuration(objet);
		// The total day count is split greedily. For example, 400 days gives years 400/360 = 1,
		// months (400-360)/30 = 1 and days 400-360-30 = 10.
		this.years = duration.getDays() / 360;
		this.months = (duration.getDays() - this.years * 360) / 30;
		this.days = duration.getDays() - this.years * 360 - this.months * 30;
		this.hours = duration.getHours();
		this.minutes = duration.getMinutes();
		this.seconds = duration.getSeconds();
		this.milliseconds = duration.getMilliseconds();
		this.negative = duration.isNegative();
	}

	@Override
	public WDObjet getObjet() {
		WDDuree result;
		try {
			// Folds years and months back into days using the same 360 and 30 factors, so 1Y1M10D
			// becomes 400 days. The sign is passed as -1 or 1.
			result = new WDDuree(this.years * 360 + this.months * 30 + this.days, this.hours, this.minutes, this.seconds, this.milliseconds, this.negative ? -1 : 1);
		} catch (IllegalArgumentException e) {
			throw e;
		}

		return result;
	}

	// Reverses the rotating XOR applied to the stored strings.
	private static String decode(char[] list) {
		int size = list.length;

		for(int i = 0; size > i; ++i) {
			char c = list[i];
			char k = 40;
			switch(i % 5) {
			case 0:
				k = 60;
				break;
			case 1:
				k = 44;
				break;
			case 2:
				k = 33;
				break;
			case 3:
				k = 7;
			}

			c = (char)(c ^ k);
			list[i] = c;
		}

		return (new String(list)).intern();
	}

	private static char[] toCharArray(String txt) {
		char[] result = txt.toCharArray();
		// A one-character input is XORed with 0x28 before decode applies its own key.
		if (result.length == 1) {
			result[0] ^= 0x28;
		}

		return result;
	}

	static {
		// Built once at class load, before any method can index into it.
		MESSAGES = new String[] {
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray(""))
		};
	}
}
