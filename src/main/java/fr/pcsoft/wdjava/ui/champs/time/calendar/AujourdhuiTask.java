/*
 * Runnable that calls the calendar's appelPCode with 124 and then 120, in that order.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

final class AujourdhuiTask implements Runnable
{
   final CalendarBase owner;
   @Override
   public void run()
   {
      owner.appelPCode(124);
      owner.appelPCode(120);
   }
   AujourdhuiTask(CalendarBase pCalendrier)
   {
	  owner=pCalendrier;
   }
}
