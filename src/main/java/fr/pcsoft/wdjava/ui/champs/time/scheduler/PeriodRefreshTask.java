package fr.pcsoft.wdjava.ui.champs.time.scheduler;

/**
 * Deferred layout update of the two neighbour views, posted after the current view is laid out.
 */
class PeriodRefreshTask implements Runnable
{
  final PeriodViewGroup periodViewGroup;
  final PeriodView previousView;
  final PeriodView nextView;

  @Override
  public void run( )
  {
    // le composant champ peut avoir été relâché, il ne faut pas l'utiliser, on ne peut que sortir de traitement
    if( periodViewGroup.dimens.model.isReleased()) return;
    
    previousView.updateLayout();
    nextView.updateLayout();
  }

  PeriodRefreshTask(PeriodViewGroup p_viewGroup, PeriodView p_previousView, PeriodView p_nextView)
  {
    this.periodViewGroup = p_viewGroup;
    previousView = p_previousView;
    nextView = p_nextView;
  }
}
