/*
 * Gives the style of a selected day a parent chosen from the day being drawn: the Saturday or
 * Sunday style, otherwise the even or odd row style.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.Style;

/**
 * Style chargé d'appliquer le style d'un jour sélectionnée.
 *
 *
 */
class SelectedDayStyle
  extends CellStyle
{

  /**
   * 
   * @param border
   * @param font
   * @param foreground
   * @param background
   *
   */
  SelectedDayStyle( CalendarBase _calendar, Border border, FontDescriptor font, ApplicationContext foreground, ApplicationContext background )
  {
    super( border, font, foreground, background );
    // Keeps the calendar whose shared drawing state getParent reads.
    calendar = _calendar;
  }

  final CalendarBase calendar;


  @Override
  public Style getParent()
  {
    // Unlike DayStateStyle, holidays are not checked here, so a selected holiday on a weekday
    // takes the row style.
    if( calendar.jourPrecedent != null )
    {
      if( calendar.jourPrecedent.isSaturday() )
      {
        return calendar.styleSamedi;
      }
      else if( calendar.jourPrecedent.isSunday() )
      {
        return calendar.styleDimanche;
      }
    }
    // Also reached when jourPrecedent is null; odd rows get styleLigneImpaire.
    return calendar.typeSelectionCourant % 2 == 0 ? calendar.styleLignePaire : calendar.styleLigneImpaire;
  }

}
