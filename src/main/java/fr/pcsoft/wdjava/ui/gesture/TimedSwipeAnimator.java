/*
 * Swipe animator that slides the item from its current translation to the full swipe width, on the
 * side given by the controller's direction state, and records when it started.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.view.View;

/**
 * Objet gérant les animations liées au mode "Swipe" des listes
 */
final class TimedSwipeAnimator extends SwipeAnimator {
   private long startTime = 0;
   public final long getStartTime() {
      return startTime;
   }

   @Override
   public void start() {
      View targetView = controller.getViewAt(position);
      if(targetView!=null) {
         startTime = System.currentTimeMillis();
         // State 1 targets +width and any other state -width: from 0 with a width of 200 it runs 0
         // to 200 or 0 to -200; if no view is at the position, nothing starts.
         if (controller.swipeDirectionState==1) {
            setIntValues((int)targetView.getTranslationX(),controller.computeSwipeWidth(position,controller.swipeDirectionState));
         } else {
            setIntValues((int)targetView.getTranslationX(),-controller.computeSwipeWidth(position,controller.swipeDirectionState));
         }
         super.start();
      }
   }

   TimedSwipeAnimator(final GestureControler controler, final int position) {
      super(controler, position);
   }
}
