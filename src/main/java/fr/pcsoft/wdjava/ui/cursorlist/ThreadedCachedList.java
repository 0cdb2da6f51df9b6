/*
 * CachedListBase whose loader is a PeriodicRefreshTask running on the main handler. createLoader
 * replaces the task, startLoading restarts it with a batch limit, clear stops and drops it, and
 * close waits until it has stopped.
 */
package fr.pcsoft.wdjava.ui.cursorlist;

import fr.pcsoft.wdjava.ui.champs.ListChamp;
import fr.pcsoft.wdjava.ui.utils.UiDelay;

public class ThreadedCachedList extends CachedListBase {
   private PeriodicRefreshTask refreshTask = null;

   public ThreadedCachedList(ListChamp champ) {
      super(champ);
   }

   @Override
   protected void startLoading() {
      if (this.refreshTask == null) {
         // Nothing starts before createLoader has made a task.
         return;
      }

      if (this.refreshTask.isRunning()) {
         this.refreshTask.cancel();
      }

      // Each pass loads at least 20 rows, so 12 visible rows give 20 and 35 give 35.
      this.loadLimit = Math.max(20, this.getMaxVisibleRows());
      this.refreshTask.start();
   }

   @Override
   protected void stopLoading() {
      if (this.refreshTask != null && this.refreshTask.isRunning()) {
         this.refreshTask.cancel();
      }

   }

   @Override
   public void setMode(int index) {
      super.setMode(index);
      this.control.onValueChanged();
   }

   @Override
   public void clear() {
      super.clear();
      this.stopLoading();
      this.refreshTask = null;
   }

   @Override
   public void close() {
      if (this.refreshTask == null) {
         return;
      }

      // wait for the running refresh to stop
      while(this.refreshTask.isRunning()) {
         try {
            UiDelay.pauseDefault();
         } catch (Exception e) {
            return;
         }
      }
   }

   @Override
   protected void createLoader() {
      this.refreshTask = new PeriodicRefreshTask(this);
   }
}
