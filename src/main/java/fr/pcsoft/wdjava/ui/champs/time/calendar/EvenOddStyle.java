package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.Style;

/**
 * Style chargée d'appliquer le style d'une ligne (paire ou impaire).
 *
 *
 */
class EvenOddStyle
  extends CellStyle
{

  final CalendarBase calendar;


  /**
   * Constructeur.<br>
   * 
   * @param border
   * @param font
   * @param foreground
   * @param background
   *
   */
  EvenOddStyle( CalendarBase _calendar, Border border, FontDescriptor font, ApplicationContext foreground, ApplicationContext background )
  {
    super( border, font, foreground, background );
    calendar = _calendar;
  }

  @Override
  public Style getParent()
  {
    return calendar.typeSelectionCourant % 2 == 0 ? calendar.styleLignePaire : calendar.styleLigneImpaire;
  }

}
