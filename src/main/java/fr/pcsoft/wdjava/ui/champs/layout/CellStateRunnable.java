/*
 * Applies a cell's final state when run: sets its visibility, clears the animating flag and the
 * animation reference, then reapplies its minimum height and width.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

class CellStateRunnable implements Runnable {
   final WDCellule cell;
   final boolean visible;
   final int minHeight;
   final int minWidth;

   @Override
   public void run() {
      this.cell.visible = this.visible;
      this.cell.animating = false;
      // The refresh runs after visible is assigned, so it sees the new value.
      this.cell.refreshVisibility();
      this.cell.currentAnimation = null;
      this.cell.setHauteurMin(this.minHeight);
      this.cell.setLargeurMin(this.minWidth);
   }

   CellStateRunnable(WDCellule cell, boolean visible, int minHeight, int minWidth) {
      this.cell = cell;
      this.visible = visible;
      this.minHeight = minHeight;
      this.minWidth = minWidth;
   }
}
