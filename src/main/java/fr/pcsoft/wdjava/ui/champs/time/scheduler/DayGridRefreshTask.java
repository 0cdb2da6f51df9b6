package fr.pcsoft.wdjava.ui.champs.time.scheduler;

/**
 * Posted task that rebuilds the scheduler grid on the main thread.
 */
class DayGridRefreshTask implements Runnable
{
  final SchedulerView schedulerView;

  DayGridRefreshTask(SchedulerView p_schedulerView)
  {
    schedulerView = p_schedulerView;
  }

  @Override
  public void run( )
  {
    // le composant champ peut avoir été relâché, il ne faut pas l'utiliser, on ne peut que sortir de traitement
    if( schedulerView.periodView.dimens.model.isReleased()) return;
    
    schedulerView.finishDrag();
  }
  
}
