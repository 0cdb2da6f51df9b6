/*
 * A Runnable that WDSuperChamp posts to the UI thread to bring its scroll view back to the top
 * and, if its first child scrolls horizontally, also to the left.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import android.view.View;
import android.widget.HorizontalScrollView;

class ScrollResetTask implements Runnable
{
   final WDSuperChamp superChamp;

   @Override
   public void run()
   {
      // The task runs later, possibly after release has set scrollView to null, so it does nothing
      // in that case.
      if (superChamp.scrollView != null)
      {
         superChamp.scrollView.fullScroll(View.FOCUS_UP);
         if (superChamp.scrollView.getChildAt(0) instanceof HorizontalScrollView)
         {
            ((HorizontalScrollView) superChamp.scrollView.getChildAt(0)).fullScroll(View.FOCUS_LEFT);
         }
      }
   }

   ScrollResetTask(WDSuperChamp champ)
   {
      superChamp = champ;
   }
}
