/*
 * Deferred layout pass: running it calls performLayout on the field that requestLayoutCells posted
 * it for.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

class LayoutRunnable implements Runnable {
   final WDChampDisposition disposition;

   @Override
   public void run() {
      this.disposition.performLayout();
   }

   LayoutRunnable(WDChampDisposition disposition) {
      this.disposition = disposition;
   }
}
