package fr.pcsoft.wdjava.agenda;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The end of an element whose start was skipped or never read closes nothing and the reading goes on. */
public class CalendarBuilderTest {

	@Test
	public void laFinDUnEvenementNonOuvertNeDepileRien() {
		final CalendarBuilder builder = new CalendarBuilder();
		builder.currentCalendar = new WDICalendar.ICalendar();
		final String evenement = WDICalendar.Event.componentName;

		// an event inside an element the reader does not know is skipped, its end too
		builder.startElement("X-RAPPEL");
		builder.startElement(evenement);
		builder.endElement(evenement);
		builder.endElement("X-RAPPEL");
		// an event end with no event open
		builder.endElement(evenement);

		builder.startElement("X-NOTE");
		builder.endElement("X-NOTE");
		// an unknown end with no unknown element open
		builder.endElement("X-NOTE");
		assertEquals(0, builder.calendars.size());
	}
}
