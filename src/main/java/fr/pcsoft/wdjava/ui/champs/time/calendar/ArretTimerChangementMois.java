/*
 * Runnable that, when run, stops the periodic timer given at construction; with a null timer it
 * does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.PeriodicTimer;

final class ArretTimerChangementMois implements Runnable
{
   final CalendarBase owner;
   final PeriodicTimer timer;

   @Override
   public void run()
   {
      if(timer!=null)
      {
         timer.stop();
      }
   }

   ArretTimerChangementMois(CalendarBase pCalendrier,PeriodicTimer pTimer)
   {
	  owner=pCalendrier;
     timer=pTimer;
   }
}
