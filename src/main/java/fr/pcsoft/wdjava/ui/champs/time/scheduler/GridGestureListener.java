/*
 * Turns touch gestures on the scheduler body into vertical scrolling of the period views, through
 * the scroller view and its scroller.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GridGestureListener extends GestureDetector.SimpleOnGestureListener {

  final ScrollerView scrollerView;

  final Dimens dimens;

  GridGestureListener(ScrollerView scrollerView,
      Dimens dimens) {
    this.scrollerView=scrollerView;
    this.dimens=dimens;
  }

  @Override
  public boolean onDown(MotionEvent e) {

    // Returning true claims the gesture, so GestureDetector keeps delivering scroll and fling
    // events.
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1,
      MotionEvent e2,
      float distanceX,
      float distanceY) {
    // Stops any running fling, then adds the finger's distance to the current offset: an offset of
    // 100 with distanceY 12 gives 112.
    scrollerView.scroller.forceFinished(true);
    int delta=(int)(scrollerView.dimens.headerScroll.getScrollOffset()+distanceY);
    scrollerView.applyScrollOffset(delta);
    return true;
  }

  @Override
  public boolean onFling(MotionEvent e1,
      MotionEvent e2,
      float velocityX,
      float velocityY) {
    scrollerView.scroller.forceFinished(true);
    int deltaScroll=scrollerView.dimens.headerScroll.getScrollOffset();
    int tallestWidth=scrollerView.dimens.headerScroll.getMeasuredHeight();

    // Flings from the current offset with the velocity negated, so a downward swipe lowers the
    // offset. The offset is bounded from 0 to the period view's measured height, with an
    // overscroll range of 50.
    scrollerView.scroller.fling(0,deltaScroll,0,-(int)velocityY,0,0,0,tallestWidth,0,50);
    scrollerView.applyScrollOffset(deltaScroll);
    return true;
  }

}
