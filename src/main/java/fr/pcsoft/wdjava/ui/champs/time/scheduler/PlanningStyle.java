/*
 * Frame style for a planning field that passes property changes to the base frame style, merging
 * one parameter identifier into another, and returns the planning's default style as its field
 * style.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class PlanningStyle extends fr.pcsoft.wdjava.ui.style.StyleCadre
{
  final WDChampPlanning planning;
  PlanningStyle(WDChampPlanning planning, fr.pcsoft.wdjava.ui.cadre.Border p_border,
      fr.pcsoft.wdjava.ui.font.FontDescriptor p_fontDescriptor, fr.pcsoft.wdjava.ui.color.ApplicationContext p_context,
      fr.pcsoft.wdjava.ui.color.ApplicationContext p_rootContext, int p_iWidth, int p_iHeight)
  {
    super(p_border, p_fontDescriptor, p_context, p_rootContext, p_iWidth, p_iHeight);
    this.planning = planning;
  }

  @Override
  public void setProperty(int p_iParam, Object p_newValue)
  {
    // Le paramètre 12 est traité comme le paramètre 3
    super.setProperty(p_iParam==12?3:p_iParam, p_newValue);
  }
  @Override
  public fr.pcsoft.wdjava.ui.style.Style getFieldStyle( )
  {
    // Read on every call, so it follows whatever styleDefaut the planning holds at that moment.
    return planning.styleDefaut;
  }
}
