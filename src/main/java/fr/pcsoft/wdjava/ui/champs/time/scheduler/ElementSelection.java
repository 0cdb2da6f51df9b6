/*
 * Holds one selected scheduler slot: a date, a start time, a duration in minutes and a resource
 * index (-1 by default). getOffsetDate and getTimeOfDay give the end of the slot, carrying whole
 * days into the date; both need start set. clear resets only the date and start.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;

import java.util.GregorianCalendar;

public final class ElementSelection {
  public CompactDate date=null;
  public TimeOfDay start=null;
  public int duration=0;
  public int resourceIndex=-1;

  public void clear()
  {
    this.date=null;
    this.start=null;
  }

  public final CompactDate getOffsetDate() {
    // Example: 22:00 (1320 min) plus 180 is 1500, so one day is added and the time is 1500 % 1440
    // = 60, i.e. 01:00.
    int add = (this.start.getTotalMinutes() + duration) / (24 * 60);
    if (add > 0) {
      GregorianCalendar cal = DataConverter.getFrenchCalendar();
      date.copyTo(cal);
      cal.add(GregorianCalendar.DAY_OF_YEAR,add);
      return new CompactDate(cal);
    }
    return date;
  }

  public final TimeOfDay getTimeOfDay() {
    int relativeTime = (this.start.getTotalMinutes() + duration) % (24 * 60);
    return new TimeOfDay(relativeTime);
  }

  public ElementSelection(CompactDate dt,
      TimeOfDay t,
      int relativeMinutes,
      int index) {
    this.date = dt;
    this.start = t;
    this.duration = relativeMinutes;
    this.resourceIndex = index;
  }

}
