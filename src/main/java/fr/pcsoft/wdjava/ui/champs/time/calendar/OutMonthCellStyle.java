/*
 * Like the day cell style, but it first sets apart days from another month; its parent is chosen
 * from the owner's jourPrecedent and the month of the owner's data model.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class OutMonthCellStyle extends CellStyle
{
  final CalendarBase owner;

  @Override
  public Style getParent()
  {
    if( owner.jourPrecedent != null )
    {
      // A grid cell from the month before or after takes styleJourHorsMois ahead of every other
      // case, even when it is a holiday or a weekend.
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

    // Also reached when jourPrecedent is null.
    return (owner.typeSelectionCourant % 2) == 0 ? owner.styleLignePaire : owner.styleLigneImpaire;
  }

  OutMonthCellStyle(CalendarBase _owner,Border _border,FontDescriptor _font,ApplicationContext _foreground,ApplicationContext _background)
  {
    super(_border,_font,_foreground,_background);
    owner = _owner;
  }

}
