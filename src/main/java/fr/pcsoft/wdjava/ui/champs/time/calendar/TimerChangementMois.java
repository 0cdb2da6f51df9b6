/*
 * Periodic timer that moves the calendar one month forward or back on each tick, passing true only
 * on the first tick, and shortens its own interval as ticks accumulate.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.PeriodicTimer;

class TimerChangementMois extends PeriodicTimer
{
   final CalendarBase owner;
   final boolean moisSuivant;
   int count=0;

   @Override
   public void onTick()
   {
      if(moisSuivant==true)
      {
         owner.afficherMoisSuivant(count==0 ? true : false);
      }
      else
      {
         owner.afficherMoisPrecedent(count==0 ? true : false);
      }
      count++;
      // speed up the month change the longer the button is held
      int t=getInterval();
      // The interval halves after ticks 1, 2 and 6 and is set to 20 after tick 12. Example:
      // starting at 400, it becomes 200, then 100, then 50 after tick 6, then 20.
      switch(count)
      {
         case 1:
         case 2:
            t=t/2;
            break;
         case 6:
            t=t/2;
            break;
         case 12:
            t=20;
            break;
      }
      if(t!=getInterval())
      {
         setInterval(t);
      }
   }

   TimerChangementMois(CalendarBase pCalendrier,int pTimer,boolean pMoisSuivant)
   {
      super(pTimer);
      owner=pCalendrier;
      moisSuivant=pMoisSuivant;
   }
}
