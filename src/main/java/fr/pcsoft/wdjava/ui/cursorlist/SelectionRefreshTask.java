/*
 * Posted by selectItem without notification, to turn scrolling back on and refresh the control
 * later.
 */
package fr.pcsoft.wdjava.ui.cursorlist;

class SelectionRefreshTask implements Runnable {
   final SelectionListView owner;

   @Override
   public void run() {
      this.owner.scrollable = true;
      this.owner.control.notifyDataSetChanged();
   }

   SelectionRefreshTask(final SelectionListView view) {
      this.owner = view;
   }
}
