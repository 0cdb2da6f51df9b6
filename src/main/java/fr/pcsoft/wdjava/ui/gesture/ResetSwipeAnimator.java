package fr.pcsoft.wdjava.ui.gesture;

import android.view.View;

/**
 * Objet gérant les animations liées au mode "Swipe" des listes
 */
final class ResetSwipeAnimator extends SwipeAnimator {
   @Override
   public void start() {
      View targetView = controller.getViewAt(position);
      if(targetView!=null) {
         setIntValues((int)targetView.getTranslationX(),0);
         super.start();
      }
   }

   ResetSwipeAnimator(final GestureControler controler, final int position) {
      super(controler, position);
   }
}
