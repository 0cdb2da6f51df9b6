/*
 * Base view for agenda grids that turns touches into vertical scrolling: each touch goes to the
 * agenda's own handler, then to a gesture detector. While the OverScroller is animating, each step
 * re-posts a task on the main handler every 30 ms and pushes the current Y to the shared period
 * view group.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

abstract class ScrollerView extends android.view.View
{
  /**
   * Référence à l'objet Dimens de l'agenda
   */
  final Dimens dimens;
  /**
   * Le défilement animé de la vue
   */
  OverScroller scroller;
  /**
   * La détection des gestes sur la vue
   */
  private GestureDetector gestureDetector;
  private Runnable flingTask = null;

  void applyScrollOffset(int p_iY)
  {
    if(scroller.computeScrollOffset())
    {
      p_iY = scroller.getCurrY();
      if(flingTask==null)
      {
        flingTask = new FlingStepTask(this);
      }
      fr.pcsoft.wdjava.thread.UiThreadDispatcher.getMainHandler().postDelayed(flingTask, 30);
    }
    // Also runs when no animation is in progress, so a direct call simply sets the position.
    dimens.headerScroll.setScrollPosition(p_iY);    
  }
  
  public void releaseResources()
  {
    scroller = null;
    gestureDetector = null;
    flingTask = null;
  }
  
  @Override
  public boolean onTouchEvent( MotionEvent p_event )
  {
    // Traiter le PCode
    dimens.agenda.onTouch(this, p_event);
    return(isEnabled() && gestureDetector.onTouchEvent(p_event));
  }

  public ScrollerView(Dimens p_dimens, Context p_context)
  {
    super(p_context);
    dimens = p_dimens;
    scroller = new OverScroller(p_context);
    gestureDetector = new GestureDetector(p_context, new GridGestureListener(this, p_dimens));
  }
}
