/*
 * Style for week number cells; getParent always returns the owner's styleDefaut, taken from the
 * owner at each call, so that changes to the default carry over.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class WeekNumberStyle extends CellStyle
{
  final CalendarBase owner;

  WeekNumberStyle(CalendarBase _owner,Border _border,FontDescriptor _font,ApplicationContext _foreground,ApplicationContext _background)
  {
    super(_border,_font,_foreground,_background);
    owner = _owner;
  }

  @Override
  public Style getParent()
  {
    return owner.styleDefaut;
  }
}
