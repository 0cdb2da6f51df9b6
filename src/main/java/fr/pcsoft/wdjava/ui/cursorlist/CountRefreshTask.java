/*
 * Timed task that refreshes the owner adapter's record count. It stores the count in loadedCount,
 * updates the total height, and then reloads from the first visible row when records exist beyond
 * the rows shown and the list is not yet full. Otherwise it only notifies the control that its
 * data changed.
 */
package fr.pcsoft.wdjava.ui.cursorlist;

import fr.pcsoft.wdjava.core.utils.TimedTask;
import fr.pcsoft.wdjava.database.engine.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;

class CountRefreshTask extends TimedTask {
   final AbstractListAdapter owner;

   @Override
   public void execute() {
      long count;
      try {
         count = this.owner.hfElement.getHF().getCount(this.owner.hfElement.getHandle());
         // A non-negative count from getCount is replaced by getNbEnr, and further timed runs are
         // cancelled.
         if(count >= 0L) {
            count = this.owner.hfElement.getNbEnr();
            this.owner.cancelPendingTask();
         }

         // The cast to int comes first, and Math.abs then stores a negative result as its positive
         // value, so -250 becomes 250.
         this.owner.loadedCount = Math.abs((int)count);
         this.owner.onItemRemoved(this.owner.getTotalHeight());

         if(this.owner.loadedCount > this.owner.control.getModelItemCount() && this.owner.control.getModelItemCount() < this.owner.getVisibleCount(false)) {
            this.owner.setMode(this.owner.getFirstVisibleIndex());
            return;
         }

         this.owner.control.notifyDataSetChanged();
      } catch (WDJNIException e) {
         WDHF_Manager.handleError(e, this.owner.hfElement.getHF());
      }
   }

   public CountRefreshTask(final AbstractListAdapter adapter,final  int delay) {
      super(delay);
      this.owner = adapter;
   }
}
