/*
 * Clears the given cell's current animation reference when run and changes nothing else.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

class CellViewResetRunnable implements Runnable {
   final WDCellule cell;

   @Override
   public void run() {
      this.cell.currentAnimation = null;
   }

   CellViewResetRunnable(WDCellule cell) {
      this.cell = cell;
   }
}
