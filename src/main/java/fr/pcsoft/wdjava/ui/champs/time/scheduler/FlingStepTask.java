package fr.pcsoft.wdjava.ui.champs.time.scheduler;

/**
 * One fling animation step: applies the scroller's current Y, which may post the next step.
 */
class FlingStepTask implements Runnable
{
  final ScrollerView scrollerView;

  FlingStepTask(ScrollerView p_scrollerView)
  {
    scrollerView = p_scrollerView;
  }
  
  @Override
  public void run( )
  {
    // le composant champ peut avoir été relâché, il ne faut pas l'utiliser, on ne peut que sortir de traitement
    if( scrollerView.dimens.model.isReleased()) return;
    
    scrollerView.applyScrollOffset(scrollerView.scroller.getCurrY());
  }

}
