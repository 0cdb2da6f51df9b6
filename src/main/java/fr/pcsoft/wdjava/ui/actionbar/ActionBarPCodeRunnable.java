/*
 * Runnable that, each time it runs, calls appelPCode(240) on the action bar it was built with.
 */
package fr.pcsoft.wdjava.ui.actionbar;

class ActionBarPCodeRunnable implements Runnable {
   final WDActionBar actionBar;
   
    ActionBarPCodeRunnable(WDActionBar _actionBar) {
      actionBar = _actionBar;
   }

   @Override
   public void run() {
      actionBar.appelPCode(240);
   }
   
}
