/*
 * Cell style whose parent alternates with the owner's typeSelectionCourant: an even value gives
 * styleLignePaire and an odd one gives styleLigneImpaire.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AlternateRowStyle extends CellStyle
{
  final CalendarBase owner;

  @Override
  public Style getParent()
  {
    // The value is read on every call, so the parent follows later changes; a negative odd value
    // gives -1 here and also takes styleLigneImpaire.
    return (owner.typeSelectionCourant % 2) == 0 ? owner.styleLignePaire : owner.styleLigneImpaire;
  }

  AlternateRowStyle(CalendarBase _owner,Border _border,FontDescriptor _font,ApplicationContext _foreground,ApplicationContext _background)
  {
    super(_border,_font,_foreground,_background);
    owner = _owner;
  }

}
