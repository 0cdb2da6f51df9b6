/*
 * Runnable that, each time it runs, calls appelPCode(17) on the action bar it was built with.
 */
package fr.pcsoft.wdjava.ui.actionbar;

class ActionBarPCodeTask implements Runnable {
   final WDActionBar actionBar;
 
   @Override
   public void run() {
      actionBar.appelPCode(17);
   }

   ActionBarPCodeTask(WDActionBar _actionBar) {
      actionBar = _actionBar;
   }

}
