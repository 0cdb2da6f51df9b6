/*
 * Builds time-zone identifier properties by passing the raw value and parameters to the TimezoneId
 * constructor; the parse options are not used.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Factory for {@code TimezoneId} components.
 * 
 */
final class TimezoneIdFactory implements ComponentFactory<WDICalendar.TimezoneId> {

   /** {@inheritDoc} */
   @Override
   public WDICalendar.TimezoneId create(final String value , final ParseOptions options , final ParameterMap params) {
      return new WDICalendar.TimezoneId(value,params);
   }

   /** {@inheritDoc} */
   @Override
   public WDICalendar.TimezoneId createEmpty() {
      return new WDICalendar.TimezoneId();
   }
}
