package fr.pcsoft.wdjava.agenda;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Assembleur permettant de concevoir une à une les différentes parties des
 * règles de répétition.
 * <p>
 * Une fois chaque composant ajouté, appelez la méthode {@link #build()} pour
 * obtenir une instance {@link RepetitionRule} pour l'usage prévu.
 * </p>
 **/
public class RecurrenceBuilder {
  DateTimeValue timeZone;
  Integer count;
  Frequency frequency = Frequency.DAILY;
  Integer interval = 1;

  List<Integer> bySecond = null;
  List<Integer> byMinute = null;
  List<Integer> byHour = null;
  List<Integer> byMonthDay = null;
  List<Integer> byYearDay = null;
  List<Integer> byWeekNo = null;
  List<Integer> byMonth = null;
  List<Integer> bySetPos = null;
  List<DayPosition> byDay = null;

  public RecurrenceBuilder() {
  }

  /**
   * Ajoute les secondes données au composant BYSECOND.
   **/
  public RecurrenceBuilder addSeconds(Integer... seconds) {
    return addSeconds(Arrays.asList(seconds));
  }

  /**
   * Ajoute les secondes données au composant BYSECOND.
   *
   * @see #addSeconds(Integer...)
   **/
  public RecurrenceBuilder addSeconds(Collection<Integer> seconds) {
    if (seconds != null && !seconds.isEmpty()) {
      if (bySecond == null) {
        bySecond = new LinkedList<Integer>();
      }
      bySecond.addAll(seconds);
    }
    return this;
  }

  /**
   * Ajoute les minutes données au composant BYMINUTE.
   *
   * @see #addMinutes(java.util.Collection)
   **/
  public RecurrenceBuilder addMinutes(Integer... minutes) {
    return addMinutes(Arrays.asList(minutes));
  }

  /**
   * Ajoute les minutes données au composant BYMINUTE.
   **/
  public RecurrenceBuilder addMinutes(Collection<Integer> minutes) {
    if (minutes != null && !minutes.isEmpty()) {
      if (byMinute == null) {
        byMinute = new LinkedList<Integer>();
      }
      byMinute.addAll(minutes);
    }
    return this;
  }

  /**
   * Ajoute les heures données au composant BYHOUR.
   **/
  public RecurrenceBuilder addHours(Integer... hours) {
    return addHours(Arrays.asList(hours));
  }

  /**
   * Ajoute les heures données au composant BYHOUR.
   **/
  public RecurrenceBuilder addHours(Collection<Integer> hours) {
    if (hours != null && !hours.isEmpty()) {
      if (byHour == null) {
        byHour = new LinkedList<>();
      }
      byHour.addAll(hours);
    }
    return this;
  }

  /**
   * Ajoute les jours de mois donnés au composant BYMONTHDAY.
   **/
  public RecurrenceBuilder addMonthDays(Integer... days) {
    return addMonthDays(Arrays.asList(days));
  }

  /**
   * Ajoute les jours de mois donnés au composant BYMONTHDAY.
   **/
  public RecurrenceBuilder addMonthDays(Collection<Integer> days) {
    if (days != null && !days.isEmpty()) {
      if (byMonthDay == null) {
        byMonthDay = new LinkedList<>();
      }
      byMonthDay.addAll(days);
    }
    return this;
  }

  /**
   * Ajoute les semaines données au composant BYWEEKNO.
   **/
  public RecurrenceBuilder addWeekNumbers(Collection<Integer> weeks) {
    if (weeks != null && !weeks.isEmpty()) {
      if (byWeekNo == null) {
        byWeekNo = new LinkedList<>();
      }
      byWeekNo.addAll(weeks);
    }
    return this;
  }

  /**
   * Ajoute la ou les semaines données au composant BYWEEKNO.
   **/
  public RecurrenceBuilder addWeekNumbers(Integer... weeks) {
    return addWeekNumbers(Arrays.asList(weeks));
  }

  /**
   * Ajoute les jours de l'année donnés au composant BYYEARDAY.
   **/
  public RecurrenceBuilder addYearDays(Integer... days) {
    return addYearDays(Arrays.asList(days));
  }

  /**
   * Ajoute les jours de l'année donnés au composant BYYEARDAY.
   **/
  public RecurrenceBuilder addYearDays(Collection<Integer> days) {
    if (days != null && !days.isEmpty()) {
      if (byYearDay == null) {
        byYearDay = new LinkedList<>();
      }
      byYearDay.addAll(days);
    }
    return this;
  }

  /**
   * Ajoute les mois donnés au composant BYMONTH.
   **/
  public RecurrenceBuilder addMonths(Collection<Integer> months) {
    if (months != null && !months.isEmpty()) {
      if (byMonth == null) {
        byMonth = new LinkedList<>();
      }
      byMonth.addAll(months);
    }
    return this;
  }

  /**
   * Ajoute les mois donnés au composant BYMONTH.
   **/
  public RecurrenceBuilder addMonths(Integer... months) {
    return addMonths(Arrays.asList(months));
  }

  /**
   * Ajoute les jours de semaine donnés au composant BYDAY, sans ordinal.
   **/
  public RecurrenceBuilder addWeekdays(DayOfWeek... weekdays) {
    return addWeekdays(Arrays.asList(weekdays));
  }

  /**
   * Ajoute les jours de semaine donnés au composant BYDAY, sans ordinal.
   **/
  public RecurrenceBuilder addWeekdays(Collection<DayOfWeek> weekdays) {
    for (DayOfWeek weekday : weekdays) {
      addDay(null, weekday);
    }
    return this;
  }

  /**
   * Ajoute le jour de semaine donné au composant BYDAY.
   *
   * @param ordinal ordinal du jour, ou null
   * @param weekday ignoré si null
   **/
  public RecurrenceBuilder addDay(Integer ordinal, DayOfWeek weekday) {
    if (weekday != null) {
      if (byDay == null) {
        byDay = new LinkedList<>();
      }
      DayPosition position = new DayPosition(ordinal, weekday);
      byDay.add(position);
    }
    return this;
  }

  /**
   * Ajoute une ou plusieurs positions d'ensembles au composant BYSETPOS.
   **/
  public RecurrenceBuilder addSetPositions(Collection<Integer> values) {
    if (values != null && !values.isEmpty()) {
      if (bySetPos == null) {
        bySetPos = new LinkedList<>();
      }
      bySetPos.addAll(values);
    }
    return this;
  }

  /**
   * Ajoute une ou plusieurs positions d'ensembles au composant BYSETPOS.
   **/
  public RecurrenceBuilder addSetPositions(Integer... values) {
    return addSetPositions(Arrays.asList(values));
  }

  /**
   * Fixe le fuseau horaire ; une copie de la valeur donnée est conservée.
   **/
  public RecurrenceBuilder setTimeZone(DateTimeValue timeZone) {
    this.timeZone = timeZone != null ? new DateTimeValue(timeZone) : null;
    return this;
  }

  /**
   * Fixe le mode de répétition (défaut « DAILY »).
   **/
  public RecurrenceBuilder setFrequency(Frequency frequency) {
    this.frequency = frequency;
    return this;
  }

  /**
   * Fixe le nombre de récurrences.
   **/
  public RecurrenceBuilder setCount(Integer count) {
    this.count = count;
    return this;
  }

  /**
   * Ajuste l'intervalle de la répétition (défaut 1).
   **/
  public RecurrenceBuilder setInterval(Integer interval) {
    this.interval = interval;
    return this;
  }

  /**
   * Obtient une instanciation directe, construite à partir des règles données
   * précédemment.
   **/
  public RepetitionRule build() {
    return new RepetitionRule(this);
  }
}
