package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Gestion des jours fériés : conserve un ensemble de règles (dates fixes,
 * fêtes mobiles calculées à partir de Pâques) et détermine si une date
 * donnée correspond à un jour férié.
 */
public class HolidayCalendar
{
  private static final String[] labels =
  {
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars(""))
  };
  
  private static final int EASTER        = 0; // Pâques
  private static final int ASCENSION     = 1; // Ascension
  private static final int EASTER_MONDAY = 2; // Lundi de Pâques
  private static final int WHIT_MONDAY   = 3; // Lundi de Pentecôte
  private static final int GOOD_FRIDAY   = 4; // Vendredi saint

  private static HashSet<KeyedMatcher> entries = null;
  private static short cachedYear = -1;
  static short[][] cachedDates = null;
  
  /**
   * Calcule et met en cache les dates des fêtes mobiles (mois, jour)
   * pour l'année donnée.
   * @param year année à analyser.
   */
  static final void fillDatesForYear(final int year)
  {
    if(year == cachedYear) {
      return;
    }
    final short[] cachedDate = DateTimeUtils.getEasterDate(year);

    if(cachedDate!=null) {
      if(cachedDates==null) {
        cachedDates = new short[5][2];
      }
      cachedDates[EASTER][0] = cachedDate[1];
      cachedDates[EASTER][1] = cachedDate[2];
      
      GregorianCalendar calendar = DataConverter.getFrenchCalendar();
      calendar.set(year,DateTimeUtils.toZeroBasedIndex(cachedDate[1]),cachedDate[2]);
      // Vendredi saint (-2)
      calendar.add(Calendar.DAY_OF_YEAR, -2);
      cachedDates[GOOD_FRIDAY][0] = (short)(DateTimeUtils.toOneBasedIndex(calendar.get(Calendar.MONTH)));
      cachedDates[GOOD_FRIDAY][1] = (short)calendar.get(Calendar.DAY_OF_MONTH);
      // ajoute 3 jours -> lundi de pâques (+1)
      calendar.add(Calendar.DAY_OF_YEAR, 3);
      cachedDates[EASTER_MONDAY][0] = (short)(DateTimeUtils.toOneBasedIndex(calendar.get(Calendar.MONTH)));
      cachedDates[EASTER_MONDAY][1] = (short)calendar.get(Calendar.DAY_OF_MONTH);
      // ajoute 38 jours -> ascension (+39)
      calendar.add(Calendar.DAY_OF_YEAR, 38);
      cachedDates[ASCENSION][0] = (short)(DateTimeUtils.toOneBasedIndex(calendar.get(Calendar.MONTH)));
      cachedDates[ASCENSION][1] = (short)calendar.get(Calendar.DAY_OF_MONTH);
      // ajoute 11 jours -> lundi de pentecote (+50)
      calendar.add(Calendar.DAY_OF_YEAR, 11);
      cachedDates[WHIT_MONDAY][0] = (short)(DateTimeUtils.toOneBasedIndex(calendar.get(Calendar.MONTH)));
      cachedDates[WHIT_MONDAY][1] = (short)calendar.get(Calendar.DAY_OF_MONTH);
      
      cachedYear = (short)year;
    } else {
      cachedDates = null;
    }
  }
  
  public static final synchronized void addEntry(final String key)
  {
    if(entries == null) {
      entries = new LinkedHashSet<KeyedMatcher>();
    }
    
    switch(key.length()) {
      case 8:
        entries.add(new DateMatch(key));
        break;
      case 6:
        if(key.matches(labels[4])==true) {
          entries.add(new ThreePartKeyMatcher(key));
        }
        break;
      case 4:
        entries.add(new TwoPartKeyMatcher(key));
        break;
      case 2:
        int kind = -1;
        if(key.equals(labels[2])==true) {
          kind = EASTER;
        } else if(key.equals(labels[6])==true) {
          kind = EASTER_MONDAY;
        } else if(key.equals(labels[5])==true) {
          kind = ASCENSION;
        } else if(key.equals(labels[7])==true) {
          kind = WHIT_MONDAY;
        } else if(key.equals(labels[3])==true) {
          kind = GOOD_FRIDAY;
        }
        if(kind>=0) {
          entries.add(new HolidayMatch(key, kind));
        }
        break;
      default:
        break;
    }
  }
  
  public static final String serialize()
  {
    if(entries == null) {
      return "";
    }
    final StringBuilder sb = new StringBuilder();
    for(KeyedMatcher item : entries)
    {
      if(sb.length() > 0) {
        sb.append(labels[0]);
      }
      sb.append(item.key);
    }
    return sb.toString();
  }
  
  /**
   * Vérifie si la date présente des les jours fériés définis.
   * 
   * @param date date à vérifier.
   * @return boolean pour déterminer si la date correspond à un
   *         jour férié.
   */
  public static synchronized boolean containsDate(final CompactDate date)
  {
    if(entries != null) {
      for(KeyedMatcher entry : entries) {
        if(entry.matches(date)) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Cette méthode permet de supprimer la liste des jours fériés
   */
  public static synchronized void clearEntries()
  {
    if(entries != null) {
      entries.clear();
    }
  }
  
  /**
   * Vérifie si une date est un jour férié.
   * @param date date à vérifier.
   * @param eventuallyThrow signale une erreur si aucun jour férié n'est défini.
   */
  public static boolean isHoliday(final WDDate date,boolean eventuallyThrow) {
    if(entries == null) {
      if(eventuallyThrow) {
        WDErreurManager.raiseError(MessageFormatter.getFormattedString(labels[1],new String[] {}));
      }
      return (false);
    }
    
    boolean result = false;
    
    if(date.isValid()) {
      result = containsDate(new CompactDate(date));
    }     
    return (result);
  }
  
  // Déchiffrement des chaînes constantes de la classe.
  private static String decode(final char[] s) {
    for (int i = 0, l = s.length; l > i; ++i) {
      s[i] ^= (i % 5 == 0 ? 91 : i % 5 == 1 ? 107 : i % 5 == 2 ? 83 : i % 5 == 3 ? 3 : 65);
    }
    return new String(s).intern();
  }

  private static char[] toChars(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 65;
    }
    return chars;
  }
  
}
