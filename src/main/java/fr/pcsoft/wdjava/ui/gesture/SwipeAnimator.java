/*
 * Base animator for a list item's horizontal swipe. It animates an integer translation over 300 ms
 * with deceleration and, as its own update listener, applies each value to the item at position
 * through the controller. Subclasses choose the start and end values in start.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import fr.pcsoft.wdjava.ui.animation.ItemAnimation;

import java.lang.ref.WeakReference;

/**
 * Objet gérant les animations liées au mode "Swipe" des listes
 */
abstract class SwipeAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener,ItemAnimation {
   protected int position = 0;
   /**
    * The reference is weak, so the animator does not keep a view alive.
    */
   private   WeakReference<View> targetView = null;
   private   boolean cancelled = false;
   final GestureControler controller;

   @Override
   public final int getPosition() {
      return position;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
      View newView = controller.applySwipeTranslation(position,((Integer)animation.getAnimatedValue()).intValue());

      View  oldView = targetView!=null?targetView.get():null;
      // When the controller returns a different view for the position, the old view's translation
      // is reset and, when bit 8 of swipeFlags is set, its alpha is restored.
      if (oldView!=newView) {
         if (oldView!=null) {
            // on restore le swipe sur la vue d'origine
            oldView.setTranslationX(0);
            if ((controller.swipeFlags & 8)>0) {
               oldView.setAlpha(1F);
            }
         }
         targetView = newView!=null?new WeakReference<View>(newView):null;
      }
   }

   @Override
   public void cancel() {
      // end jumps to the final value rather than stopping midway; isCancelled lets callers tell
      // this from a normal finish.
      this.cancelled = true;
      end();
   }

   @Override
   public boolean isCancelled() {
      return cancelled;
   }

   SwipeAnimator(final GestureControler controler, final int position) {
      super();
      controller = controler;
      this.position = position;
      setDuration(300);
      setInterpolator(new DecelerateInterpolator());
      addUpdateListener(this);
   }
}
