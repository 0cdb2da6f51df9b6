/*
 * Chooses the calendar-wide style that serves as parent for one day cell, based on the day being
 * drawn. The calendar is reached through the DateValeur given at construction. DayGridView.drawDay
 * puts the cell's date in jourPrecedent and its row in typeSelectionCourant before resolving the
 * style, and clears the date afterwards.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.Style;

/**
 * Style d'un jour en fonction de sa date et de son état.
 *
 *
 */
class DayCellStyle
  extends CellStyle
{

  /**
   * Link to the calendar; every check in getParent reads its shared drawing state through this
   * field.
   */
  final DateValeur dateValeur;


  /**
   * Constructeur.<br>
   *
   * @param _dateValeur
   *
   */
  DayCellStyle( DateValeur _dateValeur )
  {
    super();
    dateValeur = _dateValeur;
  }


  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.ui.style.BasicStyle#getParentStyle()
   */
  @Override
  public Style getParent()
  {
    // Checks run in priority order: today first, then outside the month, outside the bounds,
    // holiday, Saturday, Sunday.
    if( dateValeur.calendar.jourPrecedent.equalsDate( CompactDate.now() ) )
    {
      return dateValeur.calendar.styleAujourdhui;
    }
    // Compares with the month of the model currently shown, so leading and trailing days from
    // neighbouring months get styleJourHorsMois.
    if( dateValeur.calendar.jourPrecedent.getMonth() != dateValeur.calendar.getModeleDonnees().getMonth() )
    {
      return dateValeur.calendar.styleJourHorsMois;
    }
    if( dateValeur.calendar.jourPrecedent.isOutside( dateValeur.calendar.borneMin, dateValeur.calendar.borneMax ) )
    {
      return dateValeur.calendar.styleJourHorsBorne;
    }
    if( dateValeur.calendar.jourPrecedent.isHoliday() )
    {
      return dateValeur.calendar.styleJourFerie;
    }
    else if( dateValeur.calendar.jourPrecedent.isSaturday() )
    {
      return dateValeur.calendar.styleSamedi;
    }
    else if( dateValeur.calendar.jourPrecedent.isSunday() )
    {
      return dateValeur.calendar.styleDimanche;
    }
    // Fallback alternates by grid row: row 2 gives styleLignePaire and row 3 gives
    // styleLigneImpaire.
    return dateValeur.calendar.typeSelectionCourant % 2 == 0 ? dateValeur.calendar.styleLignePaire : dateValeur.calendar.styleLigneImpaire;
  }

}
