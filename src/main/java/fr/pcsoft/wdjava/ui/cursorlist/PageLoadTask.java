/*
 * Timed task that counts the owner's records by moving the element cursor in large steps and
 * carries the position between runs in savedIndex. The first run goes to the first record and
 * jumps 1000 records ahead. Later runs resume at the saved item and jump one and a half times
 * max(1000, loadedCount) records. When a jump runs past the end, the remaining records are counted
 * one at a time and further runs are cancelled.
 */
package fr.pcsoft.wdjava.ui.cursorlist;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.TimedTask;

class PageLoadTask extends TimedTask {
   final AbstractListAdapter owner;
   /**
    * -1 marks the first run, which has no position to resume from.
    */
   int savedIndex = -1;

   public PageLoadTask(final AbstractListAdapter adapter,final  int delay) {
      super(delay);
      this.owner = adapter;
   }

   @Override
   protected void release() {
      super.release();
      // Releases the item registered for the saved position, and ignores any error that occurs.
      if (this.savedIndex >= 0) {
         try {
            this.owner.unregisterItem(this.savedIndex);
         } catch (WDException e) {
         }
      }

   }

   @Override
   public void execute() {
      final int currentIndex = this.owner.getCurrentIndex();
      int selectedIndex;

      try {
         loading: {
            long batchSize;
            if (this.savedIndex == -1) {
               boolean found = this.owner.hfElement.moveFirst(this.owner.fieldDef, false, false, 16384L);
               // An empty source sets the count to zero, cancels further runs and reports a height
               // of zero.
               if (!found) {
                  this.owner.loadedCount = 0;
                  this.owner.cancelPendingTask();
                  this.owner.onItemRemoved(0);
                  break loading;
               }

               this.owner.loadedCount = 1;
               selectedIndex = this.owner.getCurrentIndex();
               // With the first record counted, the cursor jumps 1000 records, so a successful
               // first run ends with loadedCount at 1001.
               this.owner.hfElement.move(this.owner.fieldDef, false, false, 1000, 0L);
               batchSize = 1000L;
            } else {
               selectedIndex = this.savedIndex;
               this.owner.setItemSelected(this.savedIndex, true);
               batchSize = (long)(1.5D * (double)Math.max(1000, this.owner.loadedCount));
               this.owner.hfElement.move(this.owner.fieldDef, false, false, (int) batchSize, 0L);
            }

            // After the jump the element is out, so the rest is counted with single moves until it
            // stays out.
            if (this.owner.hfElement.isOut()) {
               this.owner.setItemSelected(selectedIndex, false);

               // count the remaining records one by one
               int counted = 0;
               do {
                  boolean moved = this.owner.hfElement.move(this.owner.fieldDef, false, false, 1, 0L);
                  if (moved) {
                     ++counted;
                  }
               } while (!this.owner.hfElement.isOut());

               this.owner.cancelPendingTask();
               this.owner.loadedCount += counted;
            } else {
               this.owner.loadedCount = (int)((long)this.owner.loadedCount + batchSize);
               // The previous saved item is released and the new current item is kept for the next
               // run.
               this.owner.unregisterItem(this.savedIndex);
               this.savedIndex = this.owner.getCurrentIndex();
            }

            this.owner.onItemRemoved(this.owner.getTotalHeight());
         }
      } finally {
         // The finally block runs on every exit, including the labeled break for an empty source.
         if (currentIndex != -1) {
            this.owner.setItemSelected(currentIndex, false);
         }

      }

   }
}
