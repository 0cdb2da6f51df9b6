package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConverter;

/**
 * Représentation d'un instant du jour (heures, minutes, secondes)
 * sans composante de date, stockée sous forme compactée dans un entier.
 *
 * <p>Le constructeur principal accepte soit un nombre total de minutes,
 * soit des valeurs séparées pour heure, minute et secondes.</p>
 */
public class TimeOfDay implements Comparable {
  /**
   * Instance représentant minuit (00:00:00).
   */
  public static final TimeOfDay MIDNIGHT = new TimeOfDay(0,0,0);
  /**
   * Instance représentant la dernière seconde de la journée (23:59:59).
   */
  public static final TimeOfDay END_OF_DAY = new TimeOfDay(23,59,59);
  private int packed = 0;

  
  /**
   * Constructeur sans paramètre de l'instant
   */
  public TimeOfDay() {
    super();
  }
  
  /**
   * Constructeur de l'instant à partir d'une heure,
   * minute et secondes données.
   * @param hour
   * @param minute
   * @param second
   */
  public TimeOfDay(int hour,int minute,int second) {
    super();
    packed = (hour & 0xFF)|((minute & 0xFF) << 8)|((second & 0xFFFF) << 16);
  }
  
  /**
   * Constructeur de l'instant à partir du nombre
   * total de minutes. Exactement 24h donne minuit,
   * au-delà l'instant vaut 23:59:59.
   * @param minutes
   */
  public TimeOfDay(int minutes) {
    super();
    if(minutes<24*60) {
      final int hour = minutes / 60;
      packed = (hour & 0xFF)| (((minutes % 60) & 0xFF) << 8);
    } else if(minutes == 24*60) {
      packed = 0;
    } else {
      packed = (23 & 0xFF)|((59 & 0xFF) << 8)|((59 & 0xFFFF) << 16);
    }
  }
  
  /**
   * Retourne le nombre total de minute de l'instance.
   */
  public final int getTotalMinutes() {
    return (getMinute() + (getHour() * 60));
  }
  
  /**
   * Compare l'instance avec un instant donné.
   * @param other other
   * @return 1 si l'instance est après, 0 si égale, -1 sinon
   */
  public int compareWith(TimeOfDay other) {
    return isAfter(other) 
          ? 1 
          : (equalsTime(other)?0:-1);
  }
  
  /**
   * Compare l'instance avec un instant donnée pour déterminer si l'instance
   * est après.
   * @param other other
   */
  public boolean isAfter(TimeOfDay other) {
    final byte hour = getHour();
    final byte minute = getMinute();
    return (hour > other.getHour()
            || (hour == other.getHour() && (minute > other.getMinute()
                || (minute == other.getMinute() && getSecond() > other.getSecond()))));
  }
  
  /**
   * Compare l'instance avec un instant donné pour déterminer si l'instance
   * est après ou égale.
   * @param other
   */
  public boolean isAfterOrEqual(TimeOfDay other) {
    final byte hour = getHour();
    final byte minute = getMinute();
    return (hour > other.getHour()
            || (hour == other.getHour() && (minute > other.getMinute()
                || (minute == other.getMinute() && getSecond() >= other.getSecond()))));
  }
  
  /**
   * Compare l'instance avec un instant donné pour déterminer si l'instance
   * est avant.
   * @param other other
   */
  public boolean isBefore(TimeOfDay other) {
    return !isAfterOrEqual(other);
  }
  
  /**
   * Compare l'instance avec un instant donné pour déterminer si l'instance
   * est avant ou égale.
   * @param other other
   */
  public boolean isBeforeOrEqual(TimeOfDay other) {
    return !isAfter(other);
  }
  
  /**
   * Méthode permettant de connaitre la différence en minutes entre
   * l'instance et un autre instant.
   * @param other other
   */
  public final int differenceInMinutes(TimeOfDay other) {
    return getTotalMinutes() - other.getTotalMinutes();
  }
  
  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    return packed;
  }
  
  /**
   * Compare l'instant courant pour déterminer s'il est semblable à un
   * instant donné.
   * @param other other
   */
  public boolean equalsTime(TimeOfDay other) {
    return (other != null && getSecond() == other.getSecond() && getMinute() == other.getMinute() && getHour() == other.getHour());
  }
  
  /**
   * Méthode permettant de connaitre l'heure contenu dans l'instance.
   */
  public final byte getHour() {
    return (byte)(packed & 0xFF);
  }
  
  /**
   * Méthode permettant de connaitre la minute contenu dans l'instance.
   */
  public final byte getMinute() {
    return (byte)((packed >> 8) & 0xFF);
  }
  
  /**
   * Méthode permettant de connaitre les secondes contenu dans l'instance.
   */
  public final short getSecond() {
    return (short)((packed >> 16) & 0xFFFF);
  }

  /**
   * @see Comparable#compareTo(Object)
   */
  @Override
  public int compareTo(Object o) {
    return (compareWith((TimeOfDay)o));
  }

  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object o) {
    if(o instanceof TimeOfDay) {
      return equalsTime((TimeOfDay)o);
    } else {
      return super.equals(o);
    }
  }

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "" + getHour() + ":" + getMinute() + ":" + getSecond();
  }
  
  /**
   * Retourne l'instant sous la forme compacte HHMMSS.
   */
  public final String toCompactString() {
    StringBuilder sb = new StringBuilder(6);
    sb.append(DataConverter.formatDouble(getHour(),2));
    sb.append(DataConverter.formatDouble(getMinute(),2));
    sb.append(DataConverter.formatDouble(getSecond(),2));
    return (sb.toString());
  }

  /**
   * Permet de parser une heure stockée sous la forme compacté de temps
   * @param compactTime compactTime
   * @return l'instant lu, ou null si la chaîne fait moins de 2 caractères
   */
  public static final TimeOfDay parse(String compactTime) {
    int h = 0,
        m = 0,
        s = 0;
    int length = compactTime != null ? compactTime.length() : 0;      
    if(length>=6) {
      h = DataConverter.parseInt(compactTime.substring(0,2));
      m = DataConverter.parseInt(compactTime.substring(2,4));
      s = DataConverter.parseInt(compactTime.substring(4));
    } else if(length>=4) {
      h = DataConverter.parseInt(compactTime.substring(0,2));
      m = DataConverter.parseInt(compactTime.substring(2));
    } else if(length>=2) {
      h = DataConverter.parseInt(compactTime);
    } else {
      return null;
    }
    TimeOfDay instant = null;
    if(h>=0 && h<=23
       && m>=0 && m<=59
       && s>=0 && s<=59) {
        instant = new TimeOfDay(h,m,s);
    } else {
      throw new IllegalArgumentException();
    }
    
    return (instant);
  }
  
}
