/*
 * Cell style for the day grid. Its parent comes from the owner's jourPrecedent, checked in turn
 * against a per-day style cache, today's date, the displayed month, the bounds, holidays and
 * weekends, with the alternating row style as fallback.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class TodayCellStyle extends CellStyle
{
  final CalendarBase owner;

  @Override
  public Style getParent()
  {
    if( owner.jourPrecedent != null )
    {
      if( owner.cacheStyles != null )
      {
        // An entry in cacheStyles for this day overrides every other rule, including today.
        Style _s = (Style) owner.cacheStyles.get(owner.jourPrecedent);
        if( _s != null )
          return _s;
      }

      // Today is checked before the month and bounds, so today's date keeps styleAujourdhui even
      // when it is shown among a neighbouring month's cells.
      if( owner.jourPrecedent.equalsDate(CompactDate.now()) )
      {
        return owner.styleAujourdhui;
      }
      if( owner.jourPrecedent.getMonth() != owner.getModeleDonnees().getMonth() )
        return owner.styleJourHorsMois;

      if( owner.jourPrecedent.isOutside(owner.borneMin,owner.borneMax) )
      {
        return owner.styleJourHorsBorne;
      }

      if( owner.jourPrecedent.isHoliday() )
      {
        return owner.styleJourFerie;
      }
      else if( owner.jourPrecedent.isSaturday() )
      {
        return owner.styleSamedi;
      }
      else if( owner.jourPrecedent.isSunday() )
      {
        return owner.styleDimanche;
      }
    }

    return (owner.typeSelectionCourant % 2) == 0 ? owner.styleLignePaire : owner.styleLigneImpaire;
  }

  TodayCellStyle(CalendarBase _owner,Border _border,FontDescriptor _font,ApplicationContext _foreground,ApplicationContext _background)
  {
    super(_border,_font,_foreground,_background);
    owner = _owner;
  }

}
