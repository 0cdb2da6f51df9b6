/*
 * Cursor list that turns visibility and capacity requests into setMode calls through selectItem.
 * syncItemCount keeps the number of displayed rows equal to the number that fit on screen.
 */
package fr.pcsoft.wdjava.ui.cursorlist;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.utils.ReceiverFlags;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.ui.champs.ListChamp;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

public class SelectionListView extends AbstractCursorList {
   public SelectionListView(ListChamp champ) {
      super(champ);
   }

   /**
    * With notify, the control is refreshed right away unless code 1138 is running. Without it,
    * scrolling is turned off until SelectionRefreshTask runs on the main handler, turns scrolling
    * back on and refreshes the control.
    */
   public void selectItem(int pos, boolean notify) {
      if (notify) {
         super.setMode(pos);
         if(!WDAppelContexte.getContexte().isCodeRunning(1138,(ElementUi)null)) {
            ReceiverFlags.postAndWait();
            control.notifyDataSetChanged();
         }
      } else {
         scrollable = false;
         super.setMode(pos);
         UiThreadDispatcher.getMainHandler().post(new SelectionRefreshTask(this));
      }
   }

   @Override
   protected int getTrailingCount() {
      // For example, 100 items with row 40 first visible leave 60 trailing rows.
      return this.getItemCount() - this.getFirstVisibleIndex();
   }

   @Override
   public void ensureVisible(int index, boolean exact, boolean onlyIfDifferent) {
      int rowLimit = this.getItemCount();
      if (index < 0 || index >= rowLimit) {
         return;
      }

      int firstVisible = this.getFirstVisibleIndex();
      // either the first row must change, or the row lies outside the visible window
      if (onlyIfDifferent && index != firstVisible || !onlyIfDifferent && (index < firstVisible || index >= firstVisible + this.control.getModelItemCount())) {
         this.selectItem(index, true);
      }

   }

   @Override
   public void ensureCapacity(boolean force) {
      if (!this.isAtEnd() || force) {
         // Math.max keeps the index at 0 when the list is empty. force moves to the last item even
         // when the list is already at its end.
         this.selectItem(Math.max(0, this.getItemCount() - 1), true);
      }

   }

   @Override
   public void setMode(int pos) {
      super.setMode(pos);
      ReceiverFlags.postAndWait();
      control.onValueChanged();
   }

   @Override
   public boolean isRowAvailable(int rowIndex) {
      // Returns true only when it had to move the list to the requested row.
      if(rowIndex!=control.getFirstVisibleElement()) {
         selectItem(rowIndex, true);
         return true;
      }
      return false;
   }

   @Override
   public void syncItemCount() {

      if (!isStateValid()) {
         return;
      }

      control.invalidateDrawCache();

      // Selection changes during the sync are flagged as programmatic, and the finally block
      // restores the previous flag.
      boolean selectionParProgrammation = control.isSelectionParProgrammation();
      control.setSelectionParProgrammation(true);
      int selectedItemValue = this.hfElement.savePosition(fieldDef, 0);

      try {
         int itemCount = control.getModelItemCount();
         int visibleCount = getVisibleCount(isAtEnd());

         // With too few rows, the cursor goes to the last loaded record and steps one forward, so
         // applyScroll appends what follows it.
         if (itemCount < visibleCount) {
            int lastItemValue = getLastItemValue();
            if (lastItemValue >= 0) {
               this.hfElement.gotoRecord(lastItemValue, 2);

               this.hfElement.move(this.fieldDef, !this.keyIndex, true, 1, 0L);
            }

            applyScroll(true, true);
            initBindings();
         } else if (itemCount > visibleCount) {

            // Extra rows are removed one at a time, but at least one row is kept.
            while (itemCount > visibleCount && control.getModelItemCount() >1) {

               removeItems(1,false);
               itemCount =control.getModelItemCount();
            }
         }
      } finally {
         // The saved position is restored only when savePosition returned a value above zero.
         if (selectedItemValue > 0) {
            HFElement.restorePosition(selectedItemValue);
         }
         control.setSelectionParProgrammation(selectionParProgrammation);
      }


   }
}
