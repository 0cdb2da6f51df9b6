/*
 * Builds end-date properties by passing the raw value and parameters straight to the DateEnd
 * constructor; the parse options are not used.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Factory for {@code DateEnd} components.
 * 
 */
final class DateEndFactory implements ComponentFactory<WDICalendar.DateEnd> {

   /** {@inheritDoc} */
   @Override
   public WDICalendar.DateEnd create(final String value , final ParseOptions options , final ParameterMap params) {
      return new WDICalendar.DateEnd(value,params);
   }

   /** {@inheritDoc} */
   @Override
   public WDICalendar.DateEnd createEmpty() {
      return new WDICalendar.DateEnd();
   }
}
