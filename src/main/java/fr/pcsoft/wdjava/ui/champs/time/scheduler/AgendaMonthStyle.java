/*
 * Frame style for an agenda month that refers to its agenda field and exposes that field's default
 * style as its field style.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class AgendaMonthStyle extends fr.pcsoft.wdjava.ui.style.StyleCadre
{
  final WDChampPlanningEtAgenda agenda;
  AgendaMonthStyle(WDChampPlanningEtAgenda agenda, fr.pcsoft.wdjava.ui.cadre.Border p_border,
      fr.pcsoft.wdjava.ui.font.FontDescriptor p_fontDescriptor, fr.pcsoft.wdjava.ui.color.ApplicationContext p_context,
      fr.pcsoft.wdjava.ui.color.ApplicationContext p_rootContext, int p_iWidth, int p_iHeight)
  {
    super(p_border, p_fontDescriptor, p_context, p_rootContext, p_iWidth, p_iHeight);
    this.agenda = agenda;
  }
  @Override
  public fr.pcsoft.wdjava.ui.style.Style getFieldStyle( )
  {
    // Looked up on every call, not copied at construction, so replacing the agenda's styleDefaut
    // takes effect here.
    return agenda.styleDefaut;
  }
}
