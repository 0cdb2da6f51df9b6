/*
 * Builds priority properties from the raw value and its parameters, and builds empty ones with the
 * no-argument Priority constructor.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Factory for {@code Priority} components.
 * 
 */
final class PriorityFactory implements ComponentFactory<WDICalendar.Priority> {
   /** {@inheritDoc} */
   @Override
   public WDICalendar.Priority createEmpty() {
      return new WDICalendar.Priority();
   }

   /** {@inheritDoc} */
   @Override
   public WDICalendar.Priority create(final String value , final ParseOptions options , final ParameterMap params) {
      return new WDICalendar.Priority(value,params);
   }
}
