package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.StyleBase;
import fr.pcsoft.wdjava.ui.style.StyleDefinition;

/**
 * Title style; always resolves to the owner's default style.
 */
class TitleStyle extends StyleBase
{
  final CalendarBase owner;

  @Override
  public StyleDefinition resolveStyle()
  {
    return owner.styleDefaut;
  }

  TitleStyle(CalendarBase _owner,Border _border,FontDescriptor _font,ApplicationContext _foreground,ApplicationContext _background)
  {
    super(_border,_font,_foreground,_background);
    owner = _owner;
  }

}
