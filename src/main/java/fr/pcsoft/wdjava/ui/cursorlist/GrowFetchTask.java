/*
 * Timed task that grows the owner's record count in batches, counting up to one and a half times
 * max(1000, loadedCount) records per run. It reloads the visible rows when more records exist than
 * rows shown and the list is not yet full.
 */
package fr.pcsoft.wdjava.ui.cursorlist;

import fr.pcsoft.wdjava.core.utils.TimedTask;
import fr.pcsoft.wdjava.database.engine.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;

class GrowFetchTask extends TimedTask {
   final AbstractListAdapter owner;

   @Override
   public void execute() {
      int batchBase = Math.max(1000, this.owner.loadedCount);

      try {
         // For example, 1000 known records (or fewer) request 1500, and 4000 request 6000.
         long requested = (long)(batchBase * 1.5D);
         long fetched = this.owner.hfElement.getHF().countRecords(this.owner.hfElement.getHandle(), this.owner.fieldDef.getName(), requested, 0);
         // Fewer records than requested means the end was reached, so further runs are cancelled.
         if (fetched < requested) {
            this.owner.cancelPendingTask();
         }

         this.owner.loadedCount = (int)((long)this.owner.loadedCount + fetched);
         this.owner.onItemRemoved(this.owner.getTotalHeight());
         if (this.owner.loadedCount > this.owner.control.getModelItemCount() && this.owner.control.getModelItemCount() < this.owner.getVisibleCount(false)) {
            this.owner.setMode(this.owner.getFirstVisibleIndex());
         }
      } catch (WDJNIException e){
         WDHF_Manager.handleError(e, this.owner.hfElement.getHF());
      }
   }

   public GrowFetchTask(final AbstractListAdapter adapter,final  int delay) {
      super(delay);
      this.owner = adapter;
   }
}
