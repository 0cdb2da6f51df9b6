/*
 * Builds start-date properties by passing the raw value and parameters straight to the DateStart
 * constructor; the parse options are not used.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Factory for {@code DateStart} components.
 * 
 */
final class DateStartFactory implements ComponentFactory<WDICalendar.DateStart> {

   /** {@inheritDoc} */
   @Override
   public WDICalendar.DateStart create(final String value , final ParseOptions options , final ParameterMap params) {
      return new WDICalendar.DateStart(value,params);
   }

   /** {@inheritDoc} */
   @Override
   public WDICalendar.DateStart createEmpty() {
      return new WDICalendar.DateStart();
   }
}
