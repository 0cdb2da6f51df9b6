/*
 * Holds the displayed month as a 6 by 7 grid of CompactDate cells covering 42 consecutive days.
 * setYearMonth, nextMonth and previousMonth change the month and year, rebuild the grid through
 * fillDays and then notify the MonthChangeListener. refresh rebuilds the grid with the first
 * weekday kept from the last fillDays. isInRange and getCell read the grid, and clear drops it.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.CompactDate;

class CalendarModel
{
  /**
   * -1 means no year has been set yet; refresh does nothing until both year and month are set.
   */
  protected int      year   = -1;
  /**
   * One-based month from 1 to 12: nextMonth wraps 12 to 1, and fillDays converts it with
   * toZeroBasedIndex.
   */
  protected int      month  = -1;
  protected CompactDate[][] days = new CompactDate[6][7];

  private MonthChangeListener listener = null;

  /** Premier jour de la semaine de la dernière construction de la grille. */
  private int premierJour = 1;

  /** Reconstruit la grille du mois courant (jours fériés, date du jour...). */
  public final void refresh()
  {
    if( year != -1 && month != -1 )
      fillDays(premierJour);
  }

  /**
   * Copies the cell references, not new dates; both models then share the same CompactDate objects.
   */
  public final CalendarModel copyFrom(CalendarModel _src)
  {
    year = _src.year;
    month = _src.month;

    for( int i = 0, ln = days.length; i < ln; i++ )
    {
      for( int j = 0, mln = days[i].length; j < mln; j++ )
        days[i][j] = _src.days[i][j];
    }
    return this;
  }

  public final void fillDays(int _wFirstDay)
  {
    premierJour = _wFirstDay;
    final GregorianCalendar _companyCalendar = DataConverter.getFrenchCalendar();
    _companyCalendar.set(year,DateTimeUtils.toZeroBasedIndex(month),1);

    // Recule jusqu'au premier jour affiché dans la grille
    int _jour = DateTimeUtils.toIsoWeekday(_companyCalendar.get(Calendar.DAY_OF_WEEK));
    // Worked trace: with _wFirstDay 7 and the 1st on weekday 3, delta is 4 and the step is 4-7 =
    // -3; with _wFirstDay 1 and the 1st on 3, the step is -2. Equal values step back a full week,
    // so the grid always starts 1 to 7 days before the 1st.
    if( _jour != _wFirstDay )
    {
      int _delta = _wFirstDay - _jour;
      _companyCalendar.add(Calendar.DAY_OF_YEAR,(_jour < _wFirstDay) ? _delta - 7 : _delta);
    }
    else
      _companyCalendar.add(Calendar.DAY_OF_YEAR,-7);

    for( int i = 0; i < 6; i++ )
    {
      for( int j = 0; j < 7; j++ )
      {
        // Each cell gets its own CompactDate, built from the calendar's current day before it
        // steps one day forward.
        days[i][j] = new CompactDate(_companyCalendar);
        _companyCalendar.add(Calendar.DAY_OF_YEAR,1);
      }
    }
  }

  final int getYear()
  {
    return year;
  }


  public boolean isInRange(CompactDate _date)
  {
    boolean _bResult = false;
    CompactDate _begin = days[0][0];
    CompactDate _end = days[5][6];
    if( _begin != null && _end != null )
    {
      // Both ends are inclusive; before the first fillDays the corner cells are null and the
      // result is false.
      _bResult = !_begin.isAfter(_date) && !_date.isAfter(_end);
    }
    return _bResult;
  }



  protected void setYearMonth(int _wMois,int _wAnnee,int _wFirstDay)
  {
    // Setting the same month and year does nothing, even if _wFirstDay differs, so the grid is
    // rebuilt and the listener notified only on an actual change.
    if( _wMois != month || year != _wAnnee )
    {
      month = _wMois;
      year = _wAnnee;
      fillDays(_wFirstDay);
      if( listener != null )
        listener.onChangementMois();
    }
  }

  public final void clear()
  {
    if( days != null )
    {
      for( int i = 0, ln = days.length; i < ln; i++ )
      {
        for( int j = 0, mln = days[i].length; j < mln; j++ )
          days[i][j] = null;
      }  
      days = null;
    }
  }

  protected void nextMonth(int _wFirstDay)
  {
    int _mois = month;
    int _annee = year;
    if( _mois == 12 )
    {
      // December 9999 is the upper limit: nextMonth leaves the state unchanged there and notifies
      // no one.
      if( _annee >= 9999 )
        return;
      _annee++;
      _mois = 1;
    }
    else
      _mois++;

    setYearMonth(_mois,_annee,_wFirstDay);
  }

  CalendarModel(MonthChangeListener _listener)
  {
    super();
    listener = _listener;
  }

  final int getMonth()
  {
    return month;
  }

  final CompactDate getCell(int _wRow,int _wColumn)
  {
    // An out-of-range row or column returns null instead of throwing.
    if( _wRow < 0 || _wRow >= days.length || _wColumn < 0 || _wColumn >= days[_wRow].length )
      return null;
    return days[_wRow][_wColumn];
  }

  protected void previousMonth(int _wFirstDay)
  {
    int _wMois = month;
    int _wAnnee = year;
    if( _wMois == 1 )
    {
      // January of year 1 is the lower limit; previousMonth stops there without notifying.
      if( _wAnnee <= 1 )
        return;
      _wAnnee--;
      _wMois = 12;
    }
    else
      _wMois--;

    setYearMonth(_wMois,_wAnnee,_wFirstDay);
  }

  public final void setListener(MonthChangeListener _listener)
  {
    listener = _listener;
  }
}
