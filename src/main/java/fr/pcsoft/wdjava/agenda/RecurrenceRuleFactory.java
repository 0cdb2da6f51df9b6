/*
 * Builds recurrence-rule properties by passing the raw value and parameters to the RecurrenceRule
 * constructor; the parse options are not used.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Factory for {@code RecurrenceRule} components.
 * 
 */
final class RecurrenceRuleFactory implements ComponentFactory<WDICalendar.RecurrenceRule> {

   /** {@inheritDoc} */
   @Override
   public WDICalendar.RecurrenceRule createEmpty() {
      return new WDICalendar.RecurrenceRule();
   }

   /** {@inheritDoc} */
   @Override
   public WDICalendar.RecurrenceRule create(final String value , final ParseOptions options , final ParameterMap params) {
      return new WDICalendar.RecurrenceRule(value,params);
   }
}
