/*
 * Fills a list control step by step from a database element. update builds a loader and starts it,
 * and each loading pass (applyScroll) writes the element's current record into a new last row,
 * then moves to the next record, until the batch limit is used up or the element runs out.
 * refreshData resumes loading after the last displayed row whose record can still be reached, and
 * it saves and restores the element position around that pass. Subclasses supply the loader
 * through createLoader, startLoading and stopLoading. afterLoad runs once the data is exhausted.
 */
package fr.pcsoft.wdjava.ui.cursorlist;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.binding.EModeAcces;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.database.engine.ItemInfo;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.StreamUtils;
import fr.pcsoft.wdjava.ui.champs.ListChamp;

public abstract class CachedListBase extends ItemListBase {
   /**
    * Message templates used by getItem: entries 0 and 1 when the control has no rows, entries 3
    * and 2 for any out-of-range index.
    */
   private static final String[] errorMessages = {
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars(""))
   };
   /**
    * Time budget in milliseconds for one loading pass: applyScroll doubles loadLimit when a pass
    * took less than half of it (under 25 ms with the default), and ThreadedCachedList also uses it
    * as the delay between passes.
    */
   protected int targetTimeMs = 50;
   /**
    * The loop in applyScroll runs while the counter is at most this value, so a limit of 20 loads
    * up to 21 rows per pass and 0 still loads one row.
    */
   protected int loadLimit = 0;
   protected static final boolean legacyMode = false;

   /**
    * update calls this right before startLoading, so every update gets a fresh loader.
    */
   protected abstract void createLoader();

   protected abstract void startLoading();

   /**
    * Called by setMode, reload and applyScroll before rows are trimmed or once the data is
    * exhausted, so any loader still running must halt here.
    */
   protected abstract void stopLoading();

   /**
    * Hook run by applyScroll just after stopLoading, once the element is out of records.
    */
   protected void afterLoad() {
   }

   @Override
   public boolean isElementBound(WDObjet element) {
      return false;
   }

   public CachedListBase(ListChamp champ) {
      super(champ);
   }

   @Override
   public void scrollTo(int first, int second) {
   }

   @Override
   public void setPath(final String path) {
      // Special path values are intercepted here: a match restarts loading from the first visible
      // row through setMode, and the next branch recomputes the scroll offset forward. Any other
      // path goes to the superclass.
      if (path.equalsIgnoreCase("")) {
         this.setMode(this.getFirstVisibleIndex());
      } else if (path.equalsIgnoreCase("")) {
         this.computeScrollOffset(true, true);
      } else {
         super.setPath(path);
      }

   }

   @Override
   public Object getItem(final int index) {
      // An index is valid in the range 0 to count - 1. For example, index 5 with 3 rows is
      // reported as row 6 of 3, because the messages use one-based numbers.
      int count = this.control.getModelItemCount();
      if (index >= 0 && index < count) {
         return this.control.getItemAt(index);
      } else {
         // An empty control raises an extra message before the general out-of-range one.
         if (control.getModelItemCount() == 0) {
            WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorMessages[0]) + "\n" + MessageFormatter.getFormattedString(errorMessages[1], this.control.getName(), String.valueOf(DataConverter.toOneBased(index))));
         }

         WDErreurManager.raiseError(MessageFormatter.getFormattedString(errorMessages[3], this.control.getName()) + "\n" + MessageFormatter.getFormattedString(errorMessages[2], "" + DataConverter.toOneBased(index), this.control.getName(), "", String.valueOf(count)));
         // Reached only if raiseError returns to the caller.
         return null;
      }
   }

   @Override
   public void setMode(int index) {
      // Nothing happens until both the data element and the field definition are set.
      if (this.hfElement != null && this.fieldDef != null) {
         control.invalidateDrawCache();
         // The running loader is stopped before rows are removed, so a pass cannot append rows
         // while the list is being trimmed.
         this.stopLoading();
         this.refresh();

         if (index >= 0) {
            // Asks for the removal of count - index rows, for example 20 rows when the list holds
            // 30 and index is 10. update then starts loading again from there.
            this.removeItems(this.control.getModelItemCount() - index, false);
            this.update();
         }

         // The control is given the one-based row number, and only when the index is still within
         // its item count.
         if (index >= 0 && index < this.control.getItemCount()) {
            ((StreamUtils) this.control).getPosition(index + 1);
         }

      }

   }

   @Override
   protected void prepareView() {
   }

   @Override
   public int locateRecord(ItemInfo item, String value, int start, int options) {
      return 0;
   }

   protected void refreshData() {
      // Exits without touching the element when the state is not valid.
      if (!this.isStateValid()) {
         return;
      } else {
         boolean hasCursor = this.hfElement.isRequete();
         if (!hasCursor) {
            // A non-query element is moved to its first record before its position is saved. A
            // query keeps its current position until it is known that no displayed row can be
            // reached.
            this.hfElement.moveFirst(this.fieldDef, !this.keyIndex, true, 16384L);
         }

         int savedPosition = this.getManager().savePosition(this.fieldDef, 0);
         // Scans backward from the last displayed row. The first row whose record gotoRecord can
         // reach marks where loading resumes.
         int row = this.control.getModelItemCount() - 1;

         // look for the last displayed row whose record can still be reached
         while(row >= 0) {
            int recordIndex = this.getRecordIndex(row);
            if (recordIndex >= 0 && this.getManager().gotoRecord(recordIndex, 2)) {
               break;
            }

            --row;
         }

         // If no row is reachable, a query restarts from its first record, while a non-query is
         // already there from the earlier moveFirst.
         if (row < 0) {
            if (hasCursor) {
               this.hfElement.moveFirst(this.fieldDef, !this.keyIndex, true, 16384L);
            }
         } else {
            // Steps one record past the reachable row, so the next pass appends the records that
            // follow it.
            this.hfElement.move(this.fieldDef, !this.keyIndex, true, 1, 0L);
         }

         this.applyScroll(true, true);
         // A negative saved position means nothing was saved, so nothing is restored.
         if (savedPosition >= 0) {
            HFElement.restorePosition(savedPosition);
         }

      }
   }

   @Override
   public int computeScrollOffset(boolean forward, boolean notify) {
      control.invalidateDrawCache();
      // A negative position makes the control redisplay with an argument of 1. Any other position
      // reloads from that row through setMode, and the value is returned unchanged.
      final int position = this.locatePosition(forward);
      if (position < 0) {
         ((StreamUtils) this.control).listeAffiche(1);
      } else {
         this.setMode(position);
      }

      return position;
   }

   @Override
   protected void applyScroll(final boolean reset, final boolean notify) {
      final WDContexte contexte = WDAppelContexte.getContexte();
      // Context 1159 is pushed for the control during the pass, and the finally block pops it on
      // every exit, including when the pass throws.
      contexte.pushContext(1159, (ElementUi) this.control);

      try {
         boolean outReached = this.hfElement.isOut();
         if (!outReached) {
            long start = System.currentTimeMillis();

            // a limit of -1 loads until the end of the data
            int loaded;
            // Each iteration stops first if the element is out, then writes the current record
            // into a new row at index getModelItemCount (the end of the list) and advances one
            // record.
            for(loaded = 0; loaded <= this.loadLimit || this.loadLimit == -1; ++loaded) {
               if (this.hfElement.isOut()) {
                  outReached = true;
                  break;
               }

               final int currentIndex = this.getCurrentIndex();
               this.setItemValue(this.control.getModelItemCount(), currentIndex);
               this.hfElement.move(this.fieldDef, !this.keyIndex, true, 1, 0L);
            }

            // The limit adapts to the load: with a limit of 20 and a 10 ms pass under the default
            // 50 ms budget, the next pass may load up to 41 rows.
            long elapsed = System.currentTimeMillis() - start;
            // batch was fast: load more rows next time
            if (elapsed < this.targetTimeMs / 2) {
               this.loadLimit *= 2;
            }
         }

         // The loader stops and afterLoad runs when the element was out before the loop or became
         // out inside it.
         if (outReached) {
            this.stopLoading();
            this.afterLoad();
         }
      } finally {
         contexte.popContext();
      }

   }

   @Override
   public boolean handleAction(String action) {
      // If the superclass rejects the action, every row is removed and false is returned.
      if (!super.handleAction(action)) {
         this.removeItems(this.control.getModelItemCount(), true);
         return false;
      } else {
         return true;
      }
   }

   @Override
   public void reload() {
      this.stopLoading();
      // Resets the record count that the timed count tasks build up.
      this.loadedCount = 0;
   }

   @Override
   public boolean refreshBinding(String binding) throws WDException {
      // A failed binding refresh empties the list, the same way a rejected action does in
      // handleAction.
      if (!super.refreshBinding(binding)) {
         this.removeItems(this.control.getModelItemCount(), true);
         return false;
      } else {
         return true;
      }
   }

   @Override
   public void ensureVisible(int index, boolean exact, boolean onlyIfDifferent) {
   }

   @Override
   public void syncItemCount() {
   }

   @Override
   public boolean isBindingEmpty() {
      return true;
   }

   @Override
   public EModeAcces getState() {
      return EModeAcces.MEMORY;
   }

   @Override
   public void update() {
      // A new loader replaces the previous one each time, and it is started right away.
      this.createLoader();
      this.startLoading();
   }

   // XOR with a five-value key repeated over the characters
   private static String decodeChars(final char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         short key;
         switch (i % 5) {
            case 0:
               key = 93;
               break;
            case 1:
               key = 127;
               break;
            case 2:
               key = 60;
               break;
            case 3:
               key = 35;
               break;
            default:
               key = 116;
         }

         chars[i] = (char)(c ^ key);
      }

      // The result is interned, so equal decoded texts share one String instance.
      return (new String(chars)).intern();
   }

   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      // Only arrays of exactly one character are changed here, and longer or empty arrays are
      // returned as they are.
      if (chars.length == 1) {
         chars[0] ^= 0x74;
      }

      return chars;
   }
}
