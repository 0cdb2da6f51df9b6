/*
 * Gives a day-state style a parent chosen from the day being drawn: holiday first, then Saturday,
 * then Sunday, otherwise the even or odd row style.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.Style;

/**
 * Style associés aux jour en fonction de son état.
 *
 *
 */
class DayStateStyle
  extends CellStyle
{

  /**
   * Calendar whose jourPrecedent and typeSelectionCourant drive getParent.
   */
  final CalendarBase calendar;

  /**
   * 
   * @param border
   * @param font
   * @param foreground
   * @param background
   *
   */
  DayStateStyle( CalendarBase _calendar, Border border, FontDescriptor font, ApplicationContext foreground, ApplicationContext background )
  {
    super( border, font, foreground, background );
    calendar = _calendar;
  }

  @Override
  public Style getParent()
  {
    // When no day is being drawn, jourPrecedent is null and only the row parity decides.
    if( calendar.jourPrecedent != null )
    {
      if( calendar.jourPrecedent.isHoliday() )
      {
        return calendar.styleJourFerie;
      }
      else if( calendar.jourPrecedent.isSaturday() )
      {
        return calendar.styleSamedi;
      }
      else if( calendar.jourPrecedent.isSunday() )
      {
        return calendar.styleDimanche;
      }
    }
    // typeSelectionCourant holds the grid row set by drawDay, so row 0 is even and uses
    // styleLignePaire.
    return calendar.typeSelectionCourant % 2 == 0 ? calendar.styleLignePaire : calendar.styleLigneImpaire;
  }

}
