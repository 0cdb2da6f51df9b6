/*
 * Animates the action bar's hide offset with a 200 ms integer animation from the start offset to
 * the end offset. Each frame's value goes to setHideOffset, and the action bar is also registered
 * as an Animator listener, so it receives the lifecycle events.
 */
package fr.pcsoft.wdjava.ui.actionbar;

import android.animation.ValueAnimator;

@SuppressWarnings("WeakerAccess")
class HideOffsetAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

   private final WDActionBar actionBar;

   HideOffsetAnimator(WDActionBar _actionBar, int _startOffset, int _endOffset) {
      super();
      actionBar = _actionBar;
      setDuration(200);
      setIntValues(_startOffset, _endOffset);
      addUpdateListener(this);
      addListener(_actionBar);
   }

   @Override
   public void onAnimationUpdate(ValueAnimator valueAnimator) {
      // The cast holds because setIntValues makes every animated value an Integer.
      actionBar.setHideOffset((Integer) valueAnimator.getAnimatedValue());
   }

}
