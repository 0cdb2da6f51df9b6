/*
 * Cell style whose parent depends on the day held in the owner's jourPrecedent, so the result
 * changes with whichever day the owner set last.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class DayCellStyle2 extends CellStyle
{
  final CalendarBase owner;

  @Override
  public Style getParent()
  {
    // The checks run in priority order: outside borneMin/borneMax, holiday, Saturday, Sunday. The
    // first match wins, so an out-of-bounds Saturday gets styleJourHorsBorne.
    if( owner.jourPrecedent != null )
    {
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

    // A null jourPrecedent or an ordinary weekday falls back to the alternating row style.
    return (owner.typeSelectionCourant % 2) == 0 ? owner.styleLignePaire : owner.styleLigneImpaire; 
  }

  DayCellStyle2(CalendarBase _owner,Border _border,FontDescriptor _font,ApplicationContext _foreground,ApplicationContext _background)
  {
    super(_border,_font,_foreground,_background);
    owner = _owner;
  }
}
