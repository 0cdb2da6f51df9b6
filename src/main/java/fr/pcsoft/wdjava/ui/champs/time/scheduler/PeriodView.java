/*
 * Shows one period of a calendar (one or more day columns) as a vertical layout: a header above a
 * scroll container that holds the scheduling grid. setDate builds the arrays of displayed days and
 * their day, week, month and hour labels. It then calls rafraichir, which turns the model's
 * appointments into per-day AppointmentEntry lists with clipped start and end times and overlap
 * levels. Last, updateDimensions derives column width, cell height and the pixel-per-minute scale.
 * HeaderView and SchedulerView read these arrays and sizes through the static accessors and
 * package fields, so they stay valid only between setDate and release.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.scroll.ContainerView;
import fr.pcsoft.wdjava.ui.scroll.OnScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements ModeleAgenda, so the enclosing control can drive the period through setDate,
 * setScrollPosition, release and the first and last day accessors.
 */
final class PeriodView
  extends LinearLayout
  implements ModeleAgenda
{
  /*
   * Variables d'échappement
   */
  private static final String[] labelStrings = {
	decode(toChars("")) // 0
	,decode(toChars("")) // 1
	,decode(toChars("")) // 2
  	};

  /**
   * Source of the settings (agenda), the appointment model, the organizer flag and the visible
   * start and end times used by every computation below.
   */
  final Dimens dimens;
  /** Le même objet Dimens, sous le nom qu'emploie la grille (SchedulerView). */
  final Dimens host;

  /**
   * One date per displayed column, in order, so an index into this array is a column index. It
   * stays null until setDate runs, and release sets it back to null.
   */
  CompactDate[] days = null;
  String[] dayLabels = null;
  private String[] monthLabels = null;
  private String[] weekLabels = null;
  private String[] hourLabels = null;
  private HeaderView header;
  private SchedulerView grid;
  private ContainerView scrollView;
  /**
   * In organizer mode this is the vertical scale of the grid. In agenda mode it is the horizontal
   * width of one minute inside a day column.
   */
  float pixelsPerMinute = 0;
  int columnWidth = 0;
  int cellHeight = 0;
  /**
   * The current selection, or null when nothing is selected. getSelectedRow and getSelectedColumn
   * report -1 when it is null.
   */
  ElementSelection ES = null;
  /**
   * Keys are the very CompactDate objects stored in days, so layoutDay and the grid can look up
   * entries with the same objects the columns use.
   */
  Map<CompactDate,ArrayList<AppointmentEntry>> appointmentsByDay = new HashMap<CompactDate,ArrayList<AppointmentEntry>>(); 
  long millisPeriodSwitch = 0;

  @Override
  public void setScrollPosition(int yPos)
  {
    // A target below the grid's current height is not scrolled to now. A ScrollToRunnable is
    // posted to the main thread handler so the scroll runs after work already queued there.
    // Otherwise the scroll happens at once and keeps the current horizontal offset.
    if (yPos>grid.getHeight())
      UiThreadDispatcher.getMainHandler().post(new ScrollToRunnable(this,yPos));
    else scrollView.scrollTo(scrollView.getScrollX(),yPos);
  }

  @Override
  public final void setDate(final CompactDate date,boolean force)
  {
    // Skips all recomputation when the period already starts on this date. resetDisplay passes
    // force=true to rebuild the same period anyway.
    if (date.equalsDate(getFirstDay()) && !force)
      return;
    
    // This calendar is advanced one day per iteration of the loop below, so it always points at
    // the day after the one being labelled.
    final GregorianCalendar calendar = DataConverter.getFrenchCalendar();

    date.copyTo(calendar);

    int morph, nb;
    switch(dimens.agenda.getPeriodType())
      {
      case 1:
        // Counts the days from the given weekday to the end of the displayed week. With 7
        // displayed days, weekday 3 and first day of week 1, this gives 7-3+1 = 5 columns. A
        // result outside 0..7 falls back to a single day. A result of 0 leaves days empty, and
        // rafraichir then returns early.
        nb = dimens.agenda.getDisplayedDaysCount()-date.getWeekday()+dimens.agenda.getFirstDayWeek();
        if (nb>7 || nb<0)
          nb = 1;
        morph = 0;
        break;
      case 3:
        if (dimens.organizer)
          {
            // The organizer month view always shows a 6 by 7 grid of 42 cells. morph=1 switches
            // day labels to the day-of-month form and disables the week, month and hour headers.
            nb = 6*7;
            morph = 1;        
          }
        else
          {
            // Without the organizer, the month view runs from the given day to the last day of its
            // month. For the 10th of a 30-day month: 30-10+1 = 21 columns.
            nb = calendar.getActualMaximum(Calendar.DATE)-date.getDay()+1;
            morph = 0;
          }
        break;
      case 5:
        nb = dimens.agenda.getDisplayedDaysCount();
        morph = 0;
        break;
      default:
        nb = 1;
        morph = 0;
        break;
      }
    
    // On enregistre le mois courant
    int currentMonth = date.getMonth();
        
    // On détermine l'intitulé pour chaque semaine rencontrée (pour la vue mois de l'organisateur)
    int firstWeek = calendar.get(Calendar.WEEK_OF_YEAR);
    // currentWeek and currentMonth hold the last value seen. Each change adds one to numberOfWeeks
    // or numberOfMonths, which start at 1 for the first day.
    int currentWeek = firstWeek;

    // maitrise de la date
    String mask = dimens.agenda.getDayMask();
    // A single WDDate is reused to format every day, so it is reset with setDate at each
    // iteration.
    WDDate tmp = new WDDate(date.getYear(),date.getMonth(),date.getDay());

    // calcul des différents tableaux
    days = new CompactDate[nb];
    dayLabels = new String[nb];

    int numberOfWeeks = 1;
    int numberOfMonths = 1;
    for (int i=0;i<nb;i++)
      {
        // The day is taken from the calendar before calendar.add moves it forward, so days[0] is
        // always the given date.
        CompactDate curDate = new CompactDate(calendar);
        days[i] = curDate;
        tmp.setDate(curDate);

        // Intitulé de la date
        if (morph!=0)
          {
            // dow holds tmp.getDay(). A value of 1 marks the first day of a month, which gets a
            // longer label built from labelStrings[0] and labelStrings[2].
            int dow = tmp.getDay();
            dayLabels[i] = DateTimeUtils.formatDate(tmp,String.valueOf(dow));
            if (dow==1)
              {
                dayLabels[i] = StringUtils.formatParams(labelStrings[ 0 ],new String[]{DateTimeUtils.formatDate(tmp,labelStrings[ 2 ]),dayLabels[i]});
              }
          }
        else if (i==0 && dimens.agenda.isDisplayMonthOnFirstDate())
          {
            // Only column 0 gets the extended mask, and only when the agenda asks to show the
            // month on the first date.
            dayLabels[i] = DateTimeUtils.formatDate(tmp, mask + labelStrings[ 1 ]);
          }
        else
          {
            dayLabels[i] = DateTimeUtils.formatDate(tmp, mask);
          }      

        // Dans le cas particulier de la vue semaine on détermine l'intitulé des semaines
        calendar.add(Calendar.DAY_OF_YEAR,1);
        // The week is read after the calendar has moved on, so this compares the following day's
        // week with the current one.
        int tmpWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        if (currentWeek!=tmpWeek)
          {
            numberOfWeeks++;
            currentWeek = tmpWeek;
          }

        // Dans le cas particulier de la vue semaine on détermine l'intitulé des mois
        tmpWeek = curDate.getMonth();
        if (currentMonth!=tmpWeek)
          {
            numberOfMonths++;
            currentMonth = tmpWeek;
          }

      }
    
    // On détermine l'intitulé pour chaque semaine rencontrée (pour la vue semaine de l'organisateur)
    if (dimens.agenda.isShowWeekNumbersHeader() && morph==0)
      {
        String weekMask = dimens.agenda.getWeekNumberMask();
        // Week labels are consecutive numbers starting at firstWeek, each put into weekMask. With
        // firstWeek 10 and two weeks, the labels are for 10 and 11.
        weekLabels = new String[numberOfWeeks];
        for (int i=0;i<numberOfWeeks;i++)
          weekLabels[i] = StringUtils.formatParams(weekMask,new String[]{String.valueOf(firstWeek+i)});      
      }
    else weekLabels = null;

    // Dans le cas particulier de la vue semaine on détermine l'intitulé des mois
    if (dimens.agenda.isShowMonthsHeader() && morph==0)
      {
        String monthMask = dimens.agenda.getMonthMask();
        monthLabels = new String[numberOfMonths];
        // tmp is moved back to the first day, and each label advances one month from there.
        tmp.setDate(date);
        for (int i=0;i<numberOfMonths;i++)
          {
            monthLabels[i] = DateTimeUtils.formatDate(tmp,monthMask);
            tmp.addMonths(1);
          }        
      }
    else monthLabels = null;

    // On génère les annotations pour les heures
    if (dimens.agenda.isShowHours() && morph==0)
      {
        String masqueHeure = dimens.agenda.getHourMask();
        WDHeure hour;
    
        if (dimens.organizer)
          {
            hour = new WDHeure(0,0,0);
            // The organizer grid covers the whole day, so there are always 24 labels starting at
            // 00:00.
            hourLabels = new String[24];
            for (int i=0;i<24;i++)
              {
                hourLabels[i] = DateTimeUtils.formatTime(hour,masqueHeure,false);
                hour.addHours(1);
              }
          }
        else
          {
            TimeOfDay start = dimens.getStartTime();
            // Labels cover the visible range, rounded up to whole hours, plus one for the closing
            // hour. From 08:00 to 18:30: 630/60 = 10.5, rounded up to 11, plus 1 gives 12 labels.
            int count = (int)Math.ceil((dimens.getEndTime().getTotalMinutes()-start.getTotalMinutes())/60F)+1;
            hourLabels = new String[count];
            // The first label is on the full hour of the start time, so a start at 08:30 is
            // labelled from 08:00.
            hour = new WDHeure(start.getHour(),0,0);
            for (int i=0;i<count;i++)
              {
                hourLabels[i] = DateTimeUtils.formatTime(hour,masqueHeure,false);
                hour.addHours(1);
              }
          }
      }

    // Order matters here. rafraichir needs the new days array, updateDimensions divides by the new
    // day count, and dismissTooltip drops a selection that belonged to the previous period.
    rafraichir();
    updateDimensions();
    dismissTooltip();
  }

  //  --- Accès de l'entête (HeaderView) aux intitulés et dimensions de la période

  static String[] getLabels(PeriodView p)
  {
    // Returns hourLabels. The array is null until the hours header is first built, and it is not
    // reset when hours are hidden.
    return p.hourLabels;
  }

  static String[] getMonthLabels(PeriodView p)
  {
    return p.monthLabels;
  }

  static String[] getWeekLabels(PeriodView p)
  {
    return p.weekLabels;
  }

  static String[] getDayNames(PeriodView p)
  {
    return p.dayLabels;
  }

  static CompactDate[] getDates(PeriodView p)
  {
    return p.days;
  }

  static float getMinuteWidth(PeriodView p)
  {
    // Read by the header so its hour marks use the same scale as the grid.
    return p.pixelsPerMinute;
  }

  static int getDayWidth(PeriodView p)
  {
    return p.columnWidth;
  }

  public PeriodView(Dimens dimens,Context context)
  {
    super(context);
    this.dimens = dimens;
    this.host = dimens;
    
    // The header is added first with wrapped height. The scroll container is added after it with
    // MATCH_PARENT height, so it takes the rest of the vertical space.
    setOrientation(LinearLayout.VERTICAL);
    
    // Entête
    header = new HeaderView(this,context);
    addView(header,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

    // Data Grid
    grid = new SchedulerView(this,context);

    // ScrollView
    scrollView = new ContainerView(context);
    scrollView.setFillViewport(true);
    // The grid is the only child of the scroll container, so getVerticalScroll is the grid's
    // vertical offset.
    scrollView.addView(grid);

    addView(scrollView,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
  }
  
  public final void rafraichir()
  {
    // On dispose des annotations
    clearAppointments();

    // incohérence de dates ?!
    int dayCount = getDayCount();
    // No columns means no date range to search. The old entries have already been cleared above,
    // so the page shows no appointments.
    if (dayCount==0)
      return;
    
    // On collecte les rendez vous pour les jours courants
    int visibleHoursMode = dimens.agenda.getDisplayGranularity();
    TimeOfDay start = dimens.getStartTime();    
    TimeOfDay end = dimens.getEndTime();
    boolean continuous = dimens.agenda.isContinuousAppointment(); 
      
    long minDate,maxDate;

    // Détermination de la date minimale de la course en milliseconde
    Calendar calendarUTC = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
    // clear() drops the current time fields, so the copied date is exactly midnight. UTC has no
    // daylight-saving shifts, so every day is exactly 86400000 ms long and the day offsets below
    // divide evenly.
    calendarUTC.clear();
    days[ 0 ].copyTo(calendarUTC);
    // minDate starts as midnight of the first column, and firstDayTime keeps that value for offset
    // computation after minDate is shifted to the start hour.
    minDate = calendarUTC.getTimeInMillis();
    // Minuit du premier jour affiché, sert au calcul du décalage en jours
    long firstDayTime = minDate;
    
    // Détermination de la date maximale de la course en milliseconde
    days[ days.length-1 ].copyTo(calendarUTC);
    maxDate = calendarUTC.getTimeInMillis();
    
    // Granularity below 720 minutes means an hour-based view: the window runs from the start time
    // of the first day to the end time of the last day. Coarser granularity keeps the whole last
    // day and adds 23 h 59 min, since 23*3600000 + 59*60000 = 86340000.
    if (visibleHoursMode<720)
      {
        // With a start time of 08:30: 8*3600000 + 30*60000 = 30600000 ms after midnight.
        minDate += start.getHour()*3600000 + start.getMinute()*60000;
        maxDate += end.getHour()*3600000 + end.getMinute()*60000;
      }
    else 
      {
        maxDate += 86340000L;
      }
     
    // On extrait les rendez vous dans l'intervalle de date qui correspond à la période visible
    Iterator<WDRendezVous> iterator = dimens.model.rendezVousIterator();
    while (iterator.hasNext()) 
      {
        WDRendezVous rendezVous = iterator.next();
        
        // The code assumes the appointment's bounds are WDDateHeure values; any other type fails
        // on this cast.
        WDDateHeure tmpStart = (WDDateHeure)rendezVous.getDateDebut();
        WDDateHeure tmpEnd = (WDDateHeure)rendezVous.getDateFin();
        
        // --- Correction des heures en fonction de la granularité
        
        if (rendezVous.isAllDay())
          {
            // An all-day appointment whose end is before its start is treated as lasting only its
            // start day.
            if (tmpEnd.opInf(tmpStart))
              tmpEnd = (WDDateHeure)tmpStart.getClone();
            
            // Si la date de début ne commence pas à minuit on la rectifie
            if (tmpStart.getHour()!=0 || tmpStart.getMinute()!=0)
              {
                // Cloning happens only while tmpStart is still the object returned by
                // getDateDebut(), so the setters act on the getClone() result. A later step does
                // not clone twice.
                if (tmpStart==rendezVous.getDateDebut())
                  tmpStart = (WDDateHeure)tmpStart.getClone();
                tmpStart.setHeure(0);
                tmpStart.setMinute(0);
              }
            
            // Si la date de fin ne finit pas à 23h59 on la rectifie
            if (tmpEnd.getHour()!=23 || tmpEnd.getMinute()!=59)
              {
                if (tmpEnd==rendezVous.getDateFin())
                  tmpEnd = (WDDateHeure)tmpEnd.getClone();
                tmpEnd.setHeure(23);
                tmpEnd.setMinute(59);
              }
          }
        else
          {
            // Si la date de fin finit à minuit on repousse à 23h59 du jour d'avant
            if (tmpEnd.getHour()==0 && tmpEnd.getMinute()==0 && visibleHoursMode<720)
              {
                if (tmpEnd==rendezVous.getDateFin())
                  tmpEnd = (WDDateHeure)tmpEnd.getClone();
                // In hour-based views, an end at exactly midnight becomes 23:59 of the day before,
                // so 22:00 Monday to 00:00 Tuesday covers Monday only. If the start was also that
                // midnight, the end falls before it and is reset to the start.
                tmpEnd.subtractDays(1);
                tmpEnd.setHeure(23);
                tmpEnd.setMinute(59);
                if (tmpEnd.opInf(tmpStart))
                  tmpEnd = (WDDateHeure)tmpStart.getClone();
              }
          }
        
        // Les secondes et les millisecondes ne sont jamais prises en compte
        if (tmpStart.getSeconde()!=0 || tmpStart.getMilliSeconde()!=0)
          {
            if (tmpStart==rendezVous.getDateDebut())
              tmpStart = (WDDateHeure)tmpStart.getClone();
            tmpStart.setSeconde(0);
            tmpStart.setMilliSeconde(0);
          }
        
        if (tmpEnd.getSeconde()!=0 || tmpEnd.getMilliSeconde()!=0)
          {
            if (tmpEnd==rendezVous.getDateFin())
              tmpEnd = (WDDateHeure)tmpEnd.getClone();
            tmpEnd.setSeconde(0);
            tmpEnd.setMilliSeconde(0);
          }
        
        // Both bounds are converted with the same UTC calendar as minDate and maxDate, so all
        // comparisons and day offsets use one time base.
        long startTime = tmpStart.toMillis(calendarUTC);
        long endTime = tmpEnd.toMillis(calendarUTC);
        // The duration is kept so each recurring occurrence gets the same length as the first.
        long duration = endTime-startTime;
            
        // Si le rendez vous est récurrent on récupère les prochaines dates.
        boolean isRecurrent = rendezVous.hasRepetition(true);
        long tmpTime = 0;
        if (isRecurrent)
          {
            tmpTime = Math.max(minDate,startTime) - 1000; // Pour être à -1s par rapport à l'intervalle mini
          }
        
        do
          {
            // On récupère la prochaine date si l'annotation est récurrente sinon on prend la date de l'occurence
            if (isRecurrent)
              {
                Date dateSuite = rendezVous.computeNextOccurrence(tmpTime,calendarUTC);
                // A null next occurrence ends the search for this recurring appointment. For a
                // one-off appointment the do-while runs once, because isRecurrent is false.
                if (dateSuite==null)
                  break;

                startTime = dateSuite.getTime();
                endTime = startTime + duration;
                // The next search starts from the end of this occurrence, so occurrences are
                // collected in order until one falls past maxDate, which leaves the loop.
                tmpTime = endTime;
              }
            
            // L'instance du rendez vous concerne t-il la période visible ? 
            if ((startTime<=minDate && endTime>minDate) ||
                (startTime>=minDate && startTime<maxDate))
              {
                // On calcul l'indice de l'item concerné pour cette instance d'annotation (seulement si l'organisateur est actif)               
                int resourceIndex;
                // Reached only when the occurrence starts at or before minDate and ends after it,
                // or starts inside [minDate, maxDate). The organizer shows a single row, so it
                // uses resource index -1. Otherwise the row is found from the appointment's
                // content.
                if (dimens.organizer)
                  resourceIndex = -1;
                else resourceIndex = dimens.model.indexOfGroup(rendezVous.getContent());
                
                // The slot bounds give the day's primary start and effective end, used for the
                // middle and last days of a non-continuous multi-day appointment.
                PeriodBounds bounds = dimens.model.findSlot(dimens.currentDate,dimens.model.getGroup(resourceIndex));
                TimeOfDay startTimeOfDay = bounds.getPrimaryStart();
                TimeOfDay finTimeOfDay = bounds.getEffectiveEnd();
                
                // On calcule le nombre de jour de décalage du début
                int offset = 0;
                // Whole days between the first column's midnight and the occurrence start, rounded
                // down. A start 2 days and 3 hours later gives floor(2.125) = 2. A start 12 hours
                // before the first column gives floor(-0.5) = -1.
                long dif = startTime - firstDayTime; 
                if (dif!=0)
                  offset += Math.floor((double)dif/86400000L);
                
                // On calcule le nombre de jours
                int nbJour = Math.max(1,(int)Math.ceil((double)(endTime-startTime)/86400000L));
                
                // Si le début et la fin ne tombent pas le même jour
                if (tmpStart.getYear()!=tmpEnd.getYear() || 
                    tmpStart.getMonth()!=tmpEnd.getMonth()|| 
                    tmpStart.getDayOfMonth()!=tmpEnd.getDayOfMonth())
                  {
                    // nbJour is at least 1 and is the duration rounded up to whole days. When
                    // start and end fall on different dates it is adjusted. Monday 22:00 to
                    // Tuesday 02:00 is 4 h, giving 1, but 22 > 2 makes it 2. Monday 10:00 to
                    // Wednesday 00:00 is 38 h, giving 2, then 3 since 10 > 0, then 2 again since
                    // the end is midnight.
                    if (tmpStart.getHour()>tmpEnd.getHour() || (tmpStart.getHour()==tmpEnd.getHour() && tmpStart.getMinute()>=tmpEnd.getMinute()))
                      nbJour++;
                    if (tmpEnd.getHour()==0 && tmpEnd.getMinute()==0)
                      nbJour--;
                  }
                
                // On met à jour les dates concernées
                for (int p=0;p<nbJour;p++)
                  {
                    // Days past the last column are dropped, and days before the first column
                    // (negative index) are skipped.
                    if ( (offset + p) >= dayCount)
                      break;
                    
                    if ( (offset + p) < 0)
                      continue;
                    
                    CompactDate date = days[offset + p];
                    AppointmentEntry annotation = new AppointmentEntry(date,resourceIndex,rendezVous,null);
                    
                    boolean changeDateFinToCacherLaLigneDeMidi = false;
                    if (nbJour>1)
                      {
                        // dayCount is how many visible columns a multi-day entry spans. Starting
                        // one day before the grid with nbJour 3 gives -1+3 = 2.
                        if (offset<0)
                          annotation.dayCount = offset+nbJour;
                        else annotation.dayCount = nbJour;
                        if ( (annotation.dayCount + offset) > dayCount) // On limite le rendez vous à la fin de la grille
                          {
                            // The span is clipped at the grid's end. With 7 columns, offset 5 and
                            // 4 days, this gives 7-5 = 2, and the end time is then forced to the
                            // day's visible end.
                            annotation.dayCount = dayCount - offset;
                            changeDateFinToCacherLaLigneDeMidi = true;
                          }
                      }
                    
                    // Jour normal, on calcul les heures d'affichages
                    if (visibleHoursMode<720)
                      {
                        if (p==0)
                          {
                            // On the first day the start time comes from the appointment but is
                            // never earlier than the visible start.
                            annotation.startTime = new TimeOfDay(tmpStart.getHour(),tmpStart.getMinute(),0);
                            if (start.isAfter(annotation.startTime))
                              annotation.startTime = start;
                            if (nbJour>1)
                              {
                                // A continuous multi-day entry shows its end on the first entry
                                // itself. In the organizer this is the visible end. Otherwise it
                                // is the appointment's end time clipped to the visible end.
                                if (continuous)
                                  {
                                    if (dimens.organizer)
                                      annotation.endTime = end;
                                    else
                                      {
                                        annotation.endTime = new TimeOfDay(tmpEnd.getHour(),tmpEnd.getMinute(),0);
                                        if (annotation.endTime.isAfter(end) || changeDateFinToCacherLaLigneDeMidi)
                                          annotation.endTime = end;
                                      }
                                  }
                                else annotation.endTime = finTimeOfDay;
                              }
                          }
                        if (p == nbJour - 1)
                          {
                            // On the last day, an end at midnight stretches to the visible end,
                            // and any later end is clipped to it. For a multi-day appointment the
                            // last day starts at the slot's primary start when that is not after
                            // the end, else at the visible start.
                            if(tmpEnd.getHour()==0 && tmpEnd.getMinute()==0)
                              annotation.endTime = end;
                            else annotation.endTime = new TimeOfDay(tmpEnd.getHour(),tmpEnd.getMinute(),0);
                            if (annotation.endTime.isAfter(end))
                              annotation.endTime = end;
          
                            if (nbJour>1)
                              {
                                if (!continuous && !startTimeOfDay.isAfter(annotation.endTime))
                                  annotation.startTime = startTimeOfDay;
                                else annotation.startTime = start;
                              }
                          }
                        else if (p>0)
                          {
                            // Middle days are filled completely: the whole visible range when
                            // continuous, the slot's range otherwise.
                            if (continuous)
                              {
                                annotation.startTime = start;
                                annotation.endTime = end;
                              }
                            else
                              {
                                annotation.startTime = startTimeOfDay;
                                annotation.endTime = finTimeOfDay;
                              }
                          }
                      }
                    else
                      {
                        if (visibleHoursMode<1440)
                          {
                            // Half-day granularity splits the visible range at its midpoint. From
                            // 08:00 to 20:00: 480 + 720/2 = 840 minutes, which is 14:00.
                            int heurFin = start.getHour()*60 + start.getMinute() +  end.differenceInMinutes(start)/2;
                            if (nbJour==1)
                              {
                                // A one-day appointment starting before noon fills the first half
                                // (or the whole range if it ends at midnight). One starting at
                                // noon or later fills the second half.
                                if (tmpStart.getHour()<12)
                                  {
                                    annotation.startTime = start;
                                    if(tmpEnd.getHour()==0 && tmpEnd.getMinute()==0)
                                      annotation.endTime = end;
                                    else annotation.endTime = new TimeOfDay(heurFin/60,heurFin%60,0);
                                  }
                                else
                                  {
                                    annotation.startTime = new TimeOfDay(heurFin/60,heurFin%60,0);
                                    annotation.endTime = end;
                                  }
                              }
                            else
                              {
                                if (tmpStart.getHour()>=12 && p==0)
                                  annotation.startTime = new TimeOfDay(heurFin/60,heurFin%60,0);
                                else annotation.startTime = start;
                                if (p == nbJour - 1)
                                  {
                                    // The last day of a multi-day appointment fills the full range
                                    // when the duration is within one minute of whole days. When
                                    // it ends before noon, continue adds no entry for that day.
                                    // Otherwise it fills the first half.
                                    if (Math.abs(duration-nbJour*86400000L)<=60000L)
                                      annotation.endTime = end;
                                    else if (tmpEnd.getHour()<12)
                                      continue;
                                    else annotation.endTime = new TimeOfDay(heurFin/60,heurFin%60,0);
                                  }
                                else annotation.endTime = end;
                              }
                          }
                        else
                          {
                            // Whole-day granularity or coarser always fills the complete visible
                            // range.
                            annotation.startTime = start;
                            annotation.endTime = end;
                          }
                      }
                    // An entry whose computed start is after its end is stretched to the visible
                    // end, so no entry has a negative length.
                    if (annotation.startTime.isAfter(annotation.endTime))
                      annotation.endTime = end;
                                    
                    // On repère le jour
                    ArrayList<AppointmentEntry> liste = appointmentsByDay.get(date);
                    // Each day's list is created on first use, so days without appointments have
                    // no key in the map.
                    if (liste==null)
                      {
                        liste = new ArrayList<AppointmentEntry>();
                        appointmentsByDay.put(date,liste);
                      }

                    liste.add(annotation); // On ajoute l'entrée au tableau du jour
                    // In continuous mode outside the organizer, the first entry already carries
                    // dayCount, so no entries are added for the later days.
                    if (annotation.dayCount>1 && continuous && !dimens.organizer)
                      break; // En mode continu, une seule entrée couvre les différents jours
                  }
              }
            else break;

            // On recommence dans le cas d'un rendez vous récurrent
          }
        while (isRecurrent);
              
      }
    
    // Ajustement des niveaux de superposition des différents rendez vous pour chaque jour affiché
    for (int p=0;p<days.length;p++)
      layoutDay(days[p]);
  }

  //  --- Gestion de la taille des jours et des heures de la grille 
  
  public final int getColumnWidth()
  {
    return columnWidth;
  }
  
  // Méthode qui permet de mettre à jour la hauteur du pixel correspondant à une minute et la taille des jours
  private final void updateDimensions()
  {
    // The vertical range is read from the model's getDaySlotValue and getHeaderSlotValue, not from
    // dimens.getStartTime and getEndTime as in setDate.
    TimeOfDay start = dimens.model.getDaySlotValue();
    TimeOfDay finOfDay = dimens.model.getHeaderSlotValue();
      
    // --- Organisateur
    if (dimens.organizer)
      {
        if (dimens.agenda.getPeriodType()==3)
          {
            // On est toujours en vue mois.
            columnWidth = (int)Math.floor(getWidth()/7);
            cellHeight = (int)Math.floor(grid.getMeasuredHeight()/6F);
          }
        else
          {
            // Largeur d'un jour
            columnWidth = (int)Math.floor((float)getWidth()/getDayCount());
            // The hour height is either the configured value or the scroll area's height spread
            // over the visible hours. 600 px over 08:00 to 18:00 gives 60 px per hour, 1 px per
            // minute, and a grid 1440 px tall.
            float hourHeight = dimens.agenda.isVisibleHoursModificationEnabled() ?
                dimens.agenda.getHourHeight() :
                scrollView.getMeasuredHeight()/(finOfDay.getHour()-start.getHour());
            pixelsPerMinute = hourHeight/60F;
            cellHeight = (int)Math.floor(pixelsPerMinute*1440);
          }
      }
    
    // --- Agenda et Planning
    else
      {
        // Nombre de minutes affichées
        int height = finOfDay.getTotalMinutes() - start.getTotalMinutes();
        
        // Hauteur de la grille
        cellHeight = grid.getMeasuredHeight();
        
        // Here time runs across a column. Width 700, 7 days and 600 visible minutes give 100/600
        // px per minute, and columnWidth comes back as roughly 100 px, rounded down.
        float largeurParMinute = (float)getWidth()/getDayCount()/height;
        pixelsPerMinute = largeurParMinute;
        columnWidth = (int)Math.floor(largeurParMinute*height);        
      }
  }
  

  //  --- Gestion des RDV
  
  final void layoutDay(CompactDate d)
  {
    // A day with no list yields a count of zero, so the loops below do nothing.
    ArrayList<AppointmentEntry> liste = appointmentsByDay.get(d);
    int nbAnnotation = liste!=null?liste.size():0;
    
    // Réinitialisation des niveaux
    for (int i=0;i<nbAnnotation;i++)
      {
        AppointmentEntry entry = liste.get(i);
        // Levels are reset first, because layoutDay runs on lists whose entries may carry levels
        // from an earlier pass.
        entry.overlapCount = 0;
        entry.overlapIndex = 0;
      }
    
    // Tri des rendez vous du jour
    if (nbAnnotation>1)
      {
        // The scan below compares each entry only with the entries that follow it, stopping at the
        // first with another resourceIndex or no overlap. So the order from AppointmentEntry's
        // compareTo decides which entries share a group.
        Collections.sort(liste);
        
        // Ajouter les annotations impactées aux Niveaux déjà existants.
        int niveauCourant = 0;
        HashSet<AppointmentEntry> sousListe = null;
        for (int p=0;p<nbAnnotation;p++)
          {
            AppointmentEntry current = liste.get(p);
            int nb = 0;
            int sousNiveau = 0;
            // on détermine les rendez vous suivants de même rang qui se chevauchent
            // et on leur donne un niveau différent
            boolean tousLesJours = dimens.organizer && dimens.agenda.getPeriodType()==3;
            for (int p2=p+1;p2<nbAnnotation;p2++)
              {
                AppointmentEntry test = liste.get(p2);
                if (current.resourceIndex!=test.resourceIndex || (!tousLesJours && !current.overlaps(test)))
                  break;

                nb++;
                if (sousListe==null)
                  sousListe = new HashSet<AppointmentEntry>();
                sousListe.add(current);
                sousListe.add(test);
                // For three mutually overlapping entries A, B, C, all starting at 0: the pass from
                // A sets B and C to index 1, then the pass from B moves C to 2. The result is 0,
                // 1, 2 with an overlapCount of 2.
                if (sousNiveau==current.overlapIndex)
                  sousNiveau++;
                else if (current.overlapIndex==test.overlapIndex)
                  sousNiveau = current.overlapIndex+1;
                
                if (test.overlapIndex<sousNiveau)
                  {
                    test.overlapIndex = sousNiveau;
                    if (test.overlapIndex>niveauCourant)
                      niveauCourant = test.overlapIndex;
                  }
                sousNiveau++;
              }
            // A group closes at an entry with no overlapping follower, or at the last entry. Every
            // member collected in the set then gets the highest index reached as overlapCount, and
            // the level starts again at 0.
            if (nb==0 || p==nbAnnotation-1)
              {
                if (sousListe!=null)
                  {
                    for (AppointmentEntry entry : sousListe)
                      entry.overlapCount = niveauCourant;
                    sousListe.clear();
                  }
                niveauCourant = 0;
              }
          }
      }
  }
  
  private final void dismissTooltip()
  {
    // Clears the selection object before dropping it, so it releases whatever it holds.
    if (ES!=null)
      {
        ES.clear();
        ES = null;
      }
  }

  private final void clearAppointments()
  {
    // Tests for null because release sets the map to null.
    if (appointmentsByDay!=null && !appointmentsByDay.isEmpty())
      {
        for (List<AppointmentEntry> list : appointmentsByDay.values())
          {
            for (AppointmentEntry entry : list)
              {
                // Si le rendez vous est sélectionné on le laisse 
                if (!entry.selected)
                  entry.clear();
              }
            // Selected entries skip entry.clear() but are still removed from their list, so only
            // the entry objects keep their state.
            list.clear();
          }
        appointmentsByDay.clear();
      }
  }
  
  @Override
  public void release()
  {
    days = null;

    dayLabels = null;
    weekLabels = null;
    monthLabels = null;
    hourLabels = null;

    // Entries are cleared while the map still exists, and only then is the map dropped.
    clearAppointments();
    appointmentsByDay = null;
    
    if (grid!=null)
      {
        // Stops any drag in progress on the grid before the view's data goes away.
        grid.cancelDrag();
      }
    
    header = null;
    if (ES!=null)
      {
        ES.clear();
        ES = null;
      }
  }

  public final int getFirstVisibleGroup()
  {
    if (dimens.organizer)
      return 0;
    
    // The organizer has one row, so it is always 0. Otherwise the row is the scroll offset divided
    // by row height, rounded down: 250 px with rows of 100 gives row 2.
    int result = (int)Math.floor((double)getVerticalScroll()/dimens.resourceHeight);
    return result<0?0:result;
  }

  /** Nombre de pixels par minute de la grille (échelle du défilement). */
  public final float getScaleFactor()
  {
    return pixelsPerMinute;
  }

  /** Recalcule les dimensions de la grille et la redessine. */
  public final void updateLayout()
  {
    updateDimensions();
    grid.requestLayout();
    invalidateAll();
  }

  /** Recalcule les rendez-vous de la période et redessine la page. */
  public final void refresh()
  {
    // Appointments are recomputed only once setDate has created days, but both views are redrawn
    // in any case.
    if (days!=null)
      rafraichir();
    invalidateAll();
  }

  /** Réaffiche la période courante en recalculant ses dates et intitulés. */
  public final void resetDisplay()
  {
    CompactDate first = getFirstDay();
    // Rebuilds the same period with force=true. Nothing happens before setDate has run or when the
    // period is empty.
    if (first!=null)
      setDate(first,true);
  }

  /** Oublie le créneau sélectionné. */
  public final void clearSelection()
  {
    dismissTooltip();
    grid.invalidate();
  }

  public final void clear()
  {
    clearAppointments();
    dismissTooltip();
    invalidateAll();
  }

  public final void refreshContent()
  {
    refresh();
  }

  public final void updateDisplay()
  {
    updateLayout();
  }

  /** Nombre de lignes de la grille : une par ressource (planning), une seule pour l'agenda. */
  public final int getRowCount()
  {
    return dimens.organizer ? 1 : dimens.model.getGroupCount();
  }

  public final int getColumnCount()
  {
    return getDayCount();
  }

  public final int getSelectedRow()
  {
    return ES!=null ? ES.resourceIndex : -1;
  }

  public final int getSelectedColumn()
  {
    // The column is found by date equality against the selected date, and -1 means the date is not
    // on this page.
    if (ES!=null && days!=null)
      for (int i=0;i<days.length;i++)
        if (days[i].equalsDate(ES.date))
          return i;
    return -1;
  }

  public final ContainerView getScroller()
  {
    return scrollView;
  }

  public void invalidateAll()
  {
    grid.invalidate();
    header.invalidate();
  }

  public final void invalidateGrid()
  {
    grid.invalidate();
  }

  public int getHeaderHeight()
  {
    return header.getHeight();
  }

  public final int getDayCount()
  {
    return days!=null?days.length:0;
  }

  public void requestHeaderLayout()
  {
    header.requestLayout();
  }
  
  @Override
  public final CompactDate getFirstDay()
  {
    // Returns null both before setDate and for an empty period.
    return days==null || days.length==0?null:days[0];
  }

  public final int getLastVisibleGroup()
  {
    if (dimens.organizer)
      return 0;

    // Uses the last visible pixel row. Scroll 250, height 400 and rows of 100 give floor(649/100)
    // = 6, capped at the last group index.
    int result = (int)Math.floor((double)(getVerticalScroll()+scrollView.getHeight()-1)/dimens.resourceHeight);
    int max = dimens.model.getGroupCount();
    return result>=max?max-1:result;
  }
  
  public SchedulerView getGrid()
  {
    return grid;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    // Recomputes sizes after measuring, so the grid's measured height is current when used.
    updateDimensions();
  }

  public final void setScrollListener(OnScrollListener listener)
  {
    // On redéfini le scroll listener sur le scrollview interne
    scrollView.setOnScrollListener(listener);
  }
  
  public final View getScrollView()
  {
    return scrollView;
  }

  public ElementSelection getSelection()
  {
    return ES;
  }

  public final void requestGridLayout()
  {
    grid.requestLayout();
  }
    
  public final int getMiddleMonth()
  {
    // With 42 days the month of days[21] is returned, so leading and trailing days from nearby
    // months do not count.
    return days[days.length/2].getMonth();
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    scrollView.setEnabled(enabled);
  }
  
  public final int getVerticalScroll()
  {
    return scrollView.getScrollY();
  }

  @Override
  protected void onSizeChanged(int w,int h,int oldw,int oldh)
  {
    super.onSizeChanged(w,h,oldw,oldh);
    
    if (dimens.agenda.isAutoViewMode())
      {
        // Counts how many columns of minimum width fit. For example, 1000 px with a minimum of 70
        // gives 14, which selects type 5 with 14 days.
        int months = (int)Math.floor(w/dimens.agenda.getMinDayWidth());
        int viewMode;
        int nbDays;

        if (months>=31)
          {
            viewMode = 3;
            nbDays = 1;
          }
        else if (months>=14)
          {
            viewMode = 5;
            nbDays = 14;
          }
        else if (months>=7)
          {
            viewMode = 1;
            nbDays = 7;
          }
        else if (months>=5)
          {
            viewMode = 1;
            nbDays = 5;
          }
        else if (months>=3)
          {
            viewMode = 5;
            nbDays = 3;
          }
        else if (months>=2)
          {
            viewMode = 5;
            nbDays = 2;
          }
        else 
          {
            viewMode = 0;
            nbDays = 1;
          }       
        
        // On modifie le mode uniquement si ça change
        if (dimens.agenda.getPeriodType()!=viewMode ||
            (viewMode==5 || viewMode==1) &&
            nbDays!=dimens.agenda.getDisplayedDaysCount())
          dimens.agenda.changePeriod( viewMode , nbDays );        
      }
    
    // Sizes are recomputed after any period change so they match the new width.
    updateDimensions();
  }

  @Override
  public CompactDate getLastDay()
  {
    return days==null || days.length==0?null:days[days.length-1];
  }
  
	/*
	   * Fonctions d'échappement
	   */

	private static char[] toChars(String s) {
		char[] cArray = s.toCharArray();
		// A string of exactly one character has that character XORed with 24 before decode
		// processes it.
		if (cArray.length == 1)
			cArray[0] ^= 24;
		return cArray;
	}

	private static String decode(char[] cArray) {
		int n;
		int n2 = (cArray).length;
		// Each character is XORed with a value chosen by its index modulo 5. The result is
		// interned, so equal strings share one instance.
		for (int i = 0; n2 > i; ++i) {
			char c = cArray[i];
			switch (i % 5) {
			default:
				n = 24;
				break;
			case 0:
				n = 7;
				break;
			case 1:
				n = 81;
				break;
			case 2:
				n = 38;
				break;
			case 3:
				n = 69;
				break;
			}
			cArray[i] = (char)(c ^ n);
		}
		return new String(cArray).intern();
	}

}
