package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.WDColor;
import fr.pcsoft.wdjava.ui.font.IFontDescription;
import fr.pcsoft.wdjava.ui.style.BasicStyle;
import fr.pcsoft.wdjava.ui.style.Style;

/**
 * Style associés aux jour en fonction de son état.
 *
 *
 */
class DayStateStyle
  extends BasicStyle
{

  final CalendarBase calendar;

  /**
   * 
   * @param border
   * @param font
   * @param foreground
   * @param background
   *
   */
  DayStateStyle( CalendarBase _calendar, Cadre border, IFontDescription font, WDColor foreground, WDColor background )
  {
    super( border, font, foreground, background );
    calendar = _calendar;
  }

  @Override
  public Style getParentStyle()
  {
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
    return calendar.typeSelectionCourant % 2 == 0 ? calendar.styleLignePaire : calendar.styleLigneImpaire;
  }

}
