/*
 * Converts a DateTimeValue to and from text; format writes the time part only when the value has
 * one.
 */
package fr.pcsoft.wdjava.agenda;

final class ItemConverter implements ValueConverter<DateTimeValue>
{

	@Override
	public DateTimeValue parse(String value)
	{
		return DateTimeValue.parse(value);
	}

	

	@Override
	public String format(DateTimeValue dateTime)
	{
		return dateTime.format(dateTime.hasTime(),false);
	}

}
