package fr.pcsoft.wdjava.ui.champs.time.scheduler;

/**
 * Scrolls a period view vertically to a fixed position, keeping its horizontal offset.
 */
class ScrollToRunnable implements Runnable
{
  final PeriodView periodView;
  final int position;
  ScrollToRunnable(PeriodView p_view, int p_iPosition)
  {
    periodView = p_view;
    position = p_iPosition;
  }
  
  @Override
  public void run( )
  {
    // le composant champ peut avoir été relâché, il ne faut pas l'utiliser, on ne peut que sortir de traitement
    if( periodView.dimens.model.isReleased()) return;
    
    periodView.getScroller().scrollTo( periodView.getScroller().getScrollX(), position);
  }
}
