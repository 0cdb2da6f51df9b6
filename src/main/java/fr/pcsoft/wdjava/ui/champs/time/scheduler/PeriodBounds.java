package fr.pcsoft.wdjava.ui.champs.time.scheduler;

/**
 * Holds one time range, optionally split into a primary and a secondary part; the secondary part
 * exists only when secondaryStart is not null.
 */
public final class PeriodBounds
{
  private fr.pcsoft.wdjava.core.utils.TimeOfDay primaryStart;
  private fr.pcsoft.wdjava.core.utils.TimeOfDay primaryEnd;
  private fr.pcsoft.wdjava.core.utils.TimeOfDay secondaryEnd;
  private fr.pcsoft.wdjava.core.utils.TimeOfDay secondaryStart;
  
  /**
   * Retourne l'heure de début de la période principale
   * @return TimeOfDay
   */
  public final fr.pcsoft.wdjava.core.utils.TimeOfDay getPrimaryStart()
  {
    return primaryStart;
  }

  /**
   * Définir l'heure de début de la période principale
   * @param p_strHour
   */
  public final void setPrimaryStart(String p_strHour)
  {
    try
    {
      primaryStart = fr.pcsoft.wdjava.core.utils.TimeOfDay.parse(p_strHour);
    }
    catch(IllegalArgumentException p_e)
    {
      // An unparsable string falls back to 9:00:00 instead of failing.
      primaryStart = new fr.pcsoft.wdjava.core.utils.TimeOfDay(9, 0, 0);
    }
    // Keeps start before end by swapping, so a start later than the current end becomes the end.
    if(primaryEnd != null && primaryStart.isAfter(primaryEnd))
    {
      fr.pcsoft.wdjava.core.utils.TimeOfDay t = primaryStart;
      primaryStart = primaryEnd;
      primaryEnd = t;
    }
  }
  /**
   * Retourne l'heure de fin de la période principale, si une période secondaire existe
   * @return TimeOfDay
   */
  public final fr.pcsoft.wdjava.core.utils.TimeOfDay getPrimaryEnd()
  {
    // Returns null when there is no secondary part, even if primaryEnd is set; use getEffectiveEnd
    // for the overall end.
    return secondaryStart != null ? primaryEnd : null;
  }
  /**
   * Retourne l'heure de début de la période secondaire
   * @return TimeOfDay
   */
  public final fr.pcsoft.wdjava.core.utils.TimeOfDay getSecondaryStart()
  {
    return secondaryStart != null ? secondaryStart : null;
  }
  /**
   * Définir l'heure de fin de la période secondaire, ou de la période principale s'il n'y a pas de période secondaire
   * @param p_strHour
   */
  public final void setSecondaryStart(String p_strHour)
  {
    // The parsed value sets secondaryEnd when a secondary part exists, otherwise primaryEnd.
    fr.pcsoft.wdjava.core.utils.TimeOfDay t = null;
    try
    {
      t = fr.pcsoft.wdjava.core.utils.TimeOfDay.parse(p_strHour);
    }
    catch(IllegalArgumentException p_e)
    {
      // An unparsable string falls back to 17:00:00.
      t = new fr.pcsoft.wdjava.core.utils.TimeOfDay(17, 0, 0);
    }
    if(secondaryStart != null)
    {
      secondaryEnd = t;
      if(secondaryStart.isAfter(secondaryEnd))
      {
        t = secondaryStart;
        secondaryStart = secondaryEnd;
        secondaryEnd = t;
      }
    }
    else
    {
      primaryEnd = t;
      // Assumes primaryStart is set; a null primaryStart throws here.
      if(primaryStart.isAfter(primaryEnd))
      {
        t = primaryStart;
        primaryStart = primaryEnd;
        primaryEnd = t;
      }
    }
  }
  /**
   * Définir les heures de début et de fin des périodes principale et secondaire
   * @param p_strPrimaryStart
   * @param p_strSecondaryEnd
   * @param p_strPrimaryEnd
   * @param p_strSecondaryStart
   */
  public PeriodBounds(String p_strPrimaryStart, String p_strSecondaryEnd, String p_strPrimaryEnd,
      String p_strSecondaryStart)
  {
    primaryStart = null;
    primaryEnd = null;
    secondaryEnd = null;
    secondaryStart = null;
    // Unlike the setters, parse failures are not caught here and propagate to the caller.
    primaryStart = fr.pcsoft.wdjava.core.utils.TimeOfDay.parse(p_strPrimaryStart);
    primaryEnd = fr.pcsoft.wdjava.core.utils.TimeOfDay.parse(p_strPrimaryEnd);
    secondaryStart = fr.pcsoft.wdjava.core.utils.TimeOfDay.parse(p_strSecondaryStart);
    secondaryEnd = fr.pcsoft.wdjava.core.utils.TimeOfDay.parse(p_strSecondaryEnd);
  }
  /**
   * Retourne l'heure de fin de la période représentée
   * @return TimeOfDay
   */
  public final fr.pcsoft.wdjava.core.utils.TimeOfDay getEffectiveEnd( )
  {
    // The end of the whole range: secondaryEnd when split, else primaryEnd.
    return secondaryStart != null ? secondaryEnd : primaryEnd;
  }
  /**
   * Retourne si la représentation de période est valide
   * @return boolean
   */
  public final boolean isValid( )
  {
    // A secondary start without a secondary end is invalid.
    if(secondaryStart == null || secondaryEnd != null)
    {
      // When split, both parts must be non-empty and the secondary part must start strictly after
      // the primary end, e.g. 9:00-12:00 then 14:00-18:00.
      if(secondaryStart == null || (secondaryEnd.isAfter(secondaryStart) && secondaryStart.isAfter(primaryEnd)))
      {
        return primaryEnd.isAfter(primaryStart);
      }
    }
    return false;
  }
  /**
   * Réinitialiser les données de la section.
   */
  public final void clear()
  {
    primaryStart = null;
    primaryEnd = null;
    secondaryStart = null;
    secondaryEnd = null;
  }

  /**
   * Définir les heures de début et de fin de la période principale
   * @param p_strPrimaryStart
   * @param p_strPrimaryEnd
   */
  public PeriodBounds(String p_strPrimaryStart, String p_strPrimaryEnd)
  {
    primaryStart = null;
    primaryEnd = null;
    secondaryEnd = null;
    secondaryStart = null;
    primaryStart = fr.pcsoft.wdjava.core.utils.TimeOfDay.parse(p_strPrimaryStart);
    primaryEnd = fr.pcsoft.wdjava.core.utils.TimeOfDay.parse(p_strPrimaryEnd);
  }
}
