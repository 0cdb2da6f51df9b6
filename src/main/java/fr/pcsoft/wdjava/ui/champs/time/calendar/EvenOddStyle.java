package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.WDColor;
import fr.pcsoft.wdjava.ui.font.IFontDescription;
import fr.pcsoft.wdjava.ui.style.BasicStyle;
import fr.pcsoft.wdjava.ui.style.Style;

/**
 * Style chargée d'appliquer le style d'une ligne (paire ou impaire).
 *
 *
 */
class EvenOddStyle
  extends BasicStyle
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
  EvenOddStyle( CalendarBase _calendar, Cadre border, IFontDescription font, WDColor foreground, WDColor background )
  {
    super( border, font, foreground, background );
    calendar = _calendar;
  }

  @Override
  public Style getParentStyle()
  {
    return calendar.typeSelectionCourant % 2 == 0 ? calendar.styleLignePaire : calendar.styleLigneImpaire;
  }

}
