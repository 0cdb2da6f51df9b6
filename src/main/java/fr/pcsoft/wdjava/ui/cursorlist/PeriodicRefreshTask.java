/*
 * Runnable that calls the owner's refreshData and reposts itself on the main handler every
 * targetTimeMs milliseconds while running. cancel clears the flag, so the next run does not
 * reschedule.
 */
package fr.pcsoft.wdjava.ui.cursorlist;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

class PeriodicRefreshTask implements Runnable {
   final ThreadedCachedList owner    ;
   protected boolean        running;

   public void cancel() {
      this.running = false;
   }

   @Override
   public void run() {
      this.owner.refreshData();
      if (this.running) {
         UiThreadDispatcher.getMainHandler().postDelayed(this, (long)this.owner.targetTimeMs);
      }

   }

   public void start() {
      // The flag is set before the first run, so that run already schedules the next one.
      this.running = true;
      this.run();
   }

   public final boolean isRunning() {
      return this.running;
   }

   PeriodicRefreshTask(final ThreadedCachedList list) {
      this.owner = list;
      this.running = false;
   }
}
