/*
 * Builds WDICalendar.Uid values for ComponentFactory, either from a parsed id with its parameter
 * map or empty; it holds no fields, so one instance can serve every call.
 */
package fr.pcsoft.wdjava.agenda;

final class UidFactory
   implements ComponentFactory< WDICalendar.Uid >
{

   public UidFactory()
   {
      super();
   }

   /*
    *
    * @see
    * fr.pcsoft.wdjava.agenda.ComponentFactory#create(java.lang.String,
    * fr.pcsoft.wdjava.agenda.ParseOptions,
    * fr.pcsoft.wdjava.agenda.ParameterMap)
    */
   @Override
   public WDICalendar.Uid create( String id, ParseOptions options, ParameterMap parameters )
   {
      // The parse options are not used here; only the id text and its parameters reach the new
      // Uid.
      return new WDICalendar.Uid( id, parameters );
   }

   /*
    *
    * @see
    * fr.pcsoft.wdjava.agenda.ComponentFactory#createEmpty()
    */
   @Override
   public WDICalendar.Uid createEmpty()
   {
      return new WDICalendar.Uid();
   }

}
