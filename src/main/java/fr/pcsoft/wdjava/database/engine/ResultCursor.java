/*
 * Buffers rows fetched for one index as Object[] arrays and walks them as a cursor, reporting each
 * move through the HFElement's out and found flags. storeRow fills the buffer in index order. The
 * move methods skip positions recorded by markRow, and the single-step moves test the reached
 * row's key against an optional filter with matchesFilter. Bookmarks keep a position and row under
 * integer keys for restoreBookmark. reset empties the buffer but keeps the index, filter and
 * bookmarks, while release drops them all. withIndex yields a copy bound to another index.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class ResultCursor implements Cursor2, Cloneable {
   /**
    * Indexes 0 and 2 are the texts that a type-37 number is compared as when it is zero or
    * non-zero. Index 1 is the assertion text for a missing key component, and index 3 is the log
    * text for a failed clone.
    */
   private static final String[] STRINGS = {decode(toChars("")),
           decode(toChars("")), decode(toChars("")),
           decode(toChars(""))};
   public static final float scaleFactor;
   /**
    * Buffer of row arrays. storeRow allocates bufferSize slots at a time, so the slots after the
    * last stored row stay null.
    */
   private Object[] rows = new Object[0];
   private int position = 0;
   private boolean atEnd = false;
   private FieldDef index = null;
   private String filter = null;
   private boolean exactMatch = false;
   private boolean ready = true;
   private boolean matched = false;
   private boolean unique = false;
   /**
    * Integer key to BookmarkEntry, created on the first addBookmark. reset does not clear it; only
    * release does.
    */
   private HashMap bookmarks = null;
   private Object[] currentRow = null;
   private int mode = 0;
   /**
    * Sorted positions of marked rows. The unused slots hold Integer.MAX_VALUE, so they sort after
    * every real position.
    */
   private int[] markedRows = null;
   /**
    * Index in markedRows of the last real mark, so marks occupy slots 0..markCount; -1 means none.
    */
   private int markCount = -1;
   private boolean forward = true;
   private boolean modified = false;
   /**
    * Capacity used when the row buffer and the mark array are allocated; storeRow doubles it, and
    * reset does not restore it.
    */
   private int bufferSize = DeviceUtils.getPlatform() == Platform.ANDROID ? 50 : 100;
   /**
    * First bookmark key recorded since the last reset, or -1. Keys below it are treated as stale
    * by restoreBookmark.
    */
   private int bookmarkBase = -1;

   /**
    * Tests a key value against the filter. A null value matches only when there is no filter. Any
    * value matches when the filter is null. Otherwise the value's text form is compared.
    */
   public boolean matchesFilter(Object value) {
      if (value == null) {
         return this.filter == null;
      } else {
         String text = value.toString();
         // Only for type codes 11 and 14 is a Timestamp cut down to its time-of-day or date text
         // before comparison, as java.sql.Time and java.sql.Date format it.
         switch (this.index.getType()) {
            case 11:
               Timestamp timestamp;
               if (value instanceof Timestamp) {
                  timestamp = (Timestamp)value;
                  text = (new Time(timestamp.getTime())).toString();
               }
               break;
            case 14:
               if (value instanceof Timestamp) {
                  timestamp = (Timestamp)value;
                  text = (new Date(timestamp.getTime())).toString();
               }
               break;
            case 37:
               if (value instanceof Number) {
                  Number number = (Number)value;
                  // Numbers are compared as one of two fixed texts, chosen by whether their int
                  // value is zero.
                  text = number.intValue() == 0 ? STRINGS[0] : STRINGS[2];
               }
         }

         // Starting flag. For a composite key with no components, the index's own flags decide.
         boolean insensitive = this.index.isCaseInsensitive() || this.index.isAccentInsensitive();
         Iterator components;
         String componentName;
         FieldDef component;
         if (this.index.isComposite()) {
            // a composite key compares insensitively only if every component does
            for(components = this.index.getComponents(); components.hasNext(); insensitive = true) {
               componentName = components.next().toString();
               component = this.index.getElement().getItem(componentName);
               DebugAssertLog.assertNotNull(component, STRINGS[1]);
               if (!component.isCaseInsensitive() && !component.isAccentInsensitive()) {
                  insensitive = false;
                  break;
               }
            }
         }

         // Insensitive comparison example: with filter "ab", the text "ABc" matches as a prefix
         // but fails when exactMatch is set.
         if (insensitive) {
            if (this.filter != null && (this.exactMatch && text.compareToIgnoreCase(this.filter) != 0 || !this.exactMatch && !text.toLowerCase().startsWith(this.filter.toLowerCase()))) {
               return false;
            }
         } else if (this.filter != null && !text.equals(this.filter)) {
            return false;
         }

         return true;
      }
   }

   /**
    * Rows must arrive with consecutive indexes starting at 0. Index 0 replaces the whole buffer,
    * and one doubling only makes room for the next index.
    */
   public void storeRow(Object[] row, int rowIndex) {
      if (rowIndex == 0) {
         this.rows = new Object[this.bufferSize];
      }

      if (rowIndex >= this.bufferSize) {
         // Example: with 100 slots, storing index 100 grows the buffer to 200 and copies the first
         // 100 rows.
         this.bufferSize *= 2;
         Object[] grown = new Object[this.bufferSize];
         System.arraycopy(this.rows, 0, grown, 0, this.rows.length);
         this.rows = grown;
      }

      this.rows[rowIndex] = row;
   }

   public void setModified(boolean modified) {
      this.modified = modified;
   }

   /**
    * Records the current row and position under the key. A key that is already stored is
    * overwritten.
    */
   public void addBookmark(Integer key) {
      if (this.bookmarks == null) {
         this.bookmarks = new HashMap();
      }

      Object[] row = this.currentRow != null ? this.currentRow : null;
      BookmarkEntry entry = new BookmarkEntry(this, row, this.position);
      // Only the first key after a reset sets the base, so later smaller keys never lower it.
      if (this.bookmarkBase == -1) {
         this.bookmarkBase = key;
      }

      this.bookmarks.put(key, entry);
   }

   /**
    * Marks the current position so the move methods pass over it. At most the bufferSize in force
    * when the array was first created can be held.
    */
   public void markRow() {
      if (this.markedRows == null) {
         this.markedRows = new int[this.bufferSize];
         // The MAX_VALUE fillers keep unused slots at the end after sorting, so slots 0..markCount
         // are exactly the marks in ascending order.
         Arrays.fill(this.markedRows, Integer.MAX_VALUE);
         this.markCount = -1;
      }

      ++this.markCount;
      this.markedRows[this.markCount] = this.position;
      Arrays.sort(this.markedRows);
   }

   public boolean isMarked(int rowIndex) {
      if (this.markedRows == null) {
         return false;
      } else {
         // Depends on markRow keeping the array sorted; it searches the fillers too.
         int found = Arrays.binarySearch(this.markedRows, rowIndex);
         return found >= 0;
      }
   }

   public Object[] getCurrentRow() {
      return this.currentRow;
   }

   /**
    * Empties the buffer for a fresh fill and clears marks, position, match state and the bookmark
    * base. The index, filter, bookmarks map and current row are kept.
    */
   public void reset(int mode) {
      if (this.rows != null) {
         int count = this.rows.length;

         for(int i = 0; i < count; ++i) {
            this.rows[i] = null;
         }

         this.rows = new Object[0];
      }

      this.markedRows = null;
      this.bookmarkBase = -1;
      this.position = 0;
      this.mode = mode;
      this.matched = false;
      this.atEnd = false;
      this.modified = false;
      this.ready = true;
   }

   /**
    * Unlike reset, this also drops the index, filter, bookmarks and current row, and leaves rows
    * null instead of empty.
    */
   public void release() {
      if (this.rows != null) {
         int count = this.rows.length;

         for(int i = 0; i < count; ++i) {
            this.rows[i] = null;
         }

         this.rows = null;
      }

      this.index = null;
      this.filter = null;
      if (this.bookmarks != null) {
         this.bookmarks.clear();
         this.bookmarks = null;
      }

      this.currentRow = null;
      this.markedRows = null;
   }

   /**
    * Moves to the first unmarked row. For example, with rows 0 and 1 marked, it lands on row 2.
    */
   public Object[] moveFirst(HFElement element) {
      int rowIndex;
      for(rowIndex = 0; this.isMarked(rowIndex); ++rowIndex) {
      }

      if (rowIndex >= 0 && rowIndex < this.rows.length) {
         Object[] row = (Object[])this.rows[rowIndex];
         // A null slot lies past the last stored row and reports out and not found.
         if (row != null) {
            element.setOut(false);
            this.position = rowIndex;
            boolean found;
            // A composite key is rebuilt from the row's component values before filtering, whereas
            // a simple key is read from its column.
            if (this.index.isComposite()) {
               HFElement keyElement = this.index.getElement();
               FieldDef key = this.index;
               Object keyValue = WDHF_Manager.getCompositeValue(keyElement, key, key.getComponentValues(row));
               found = this.matchesFilter(keyValue);
               element.setFound(found);
            } else {
               found = this.matchesFilter(row[this.index.getColumn()]);
               element.setFound(found);
            }

            // In unique mode a row that fails the filter ends the walk as out. position has
            // already moved, but currentRow keeps its previous row.
            if (this.unique && !element.isFound()) {
               element.setOut(true);
               return null;
            } else {
               this.currentRow = row;
               return this.currentRow;
            }
         } else {
            element.setOut(true);
            element.setFound(false);
            return null;
         }
      } else {
         element.setOut(true);
         element.setFound(false);
         return null;
      }
   }

   /**
    * Steps back to the nearest unmarked row, filtering it the same way moveFirst does.
    */
   public Object[] movePrevious(HFElement element) {
      int rowIndex;
      // Each skipped mark lowers position along with rowIndex, so the final decrement below leaves
      // position equal to rowIndex. Example: from 5 with row 4 marked, it lands on 3. On failure,
      // position keeps the skipped amount.
      for(rowIndex = this.position - 1; this.isMarked(rowIndex); --this.position) {
         --rowIndex;
      }

      if (rowIndex >= 0 && rowIndex < this.rows.length) {
         Object[] row = null;
         row = (Object[])this.rows[rowIndex];
         if (row != null) {
            element.setOut(false);
            --this.position;
            boolean found;
            if (this.index.isComposite()) {
               HFElement keyElement = this.index.getElement();
               FieldDef key = this.index;
               Object keyValue = WDHF_Manager.getCompositeValue(keyElement, key, key.getComponentValues(row));
               found = this.matchesFilter(keyValue);
               element.setFound(found);
            } else {
               found = this.matchesFilter(row[this.index.getColumn()]);
               element.setFound(found);
            }

            if (this.unique && !element.isFound()) {
               element.setOut(true);
               return null;
            } else {
               this.currentRow = row;
               return this.currentRow;
            }
         } else {
            element.setOut(true);
            element.setFound(false);
            return null;
         }
      } else {
         element.setOut(true);
         element.setFound(false);
         return null;
      }
   }

   /**
    * Forward counterpart of movePrevious: each skipped mark raises position, and the increment
    * below lands it on rowIndex.
    */
   public Object[] moveNext(HFElement element) {
      int rowIndex;
      for(rowIndex = this.position + 1; this.isMarked(rowIndex); ++this.position) {
         ++rowIndex;
      }

      if (rowIndex >= 0 && rowIndex < this.rows.length) {
         Object[] row = null;
         row = (Object[])this.rows[rowIndex];
         if (row != null) {
            element.setOut(false);
            ++this.position;
            boolean found;
            if (this.index.isComposite()) {
               HFElement keyElement = this.index.getElement();
               FieldDef key = this.index;
               Object keyValue = WDHF_Manager.getCompositeValue(keyElement, key, key.getComponentValues(row));
               found = this.matchesFilter(keyValue);
               element.setFound(found);
            } else {
               found = this.matchesFilter(row[this.index.getColumn()]);
               element.setFound(found);
            }

            if (this.unique && !element.isFound()) {
               element.setOut(true);
               return null;
            } else {
               this.currentRow = row;
               return this.currentRow;
            }
         } else {
            element.setOut(true);
            element.setFound(false);
            return null;
         }
      } else {
         element.setOut(true);
         element.setFound(false);
         return null;
      }
   }

   public Object[] moveLast(HFElement element) {
      int rowIndex;
      // Starts from the last buffer slot, which can be a null slot past the stored rows.
      for(rowIndex = this.rows.length - 1; this.isMarked(rowIndex); --rowIndex) {
      }

      if (rowIndex >= 0 && rowIndex < this.rows.length) {
         Object[] row = null;
         row = (Object[])this.rows[rowIndex];
         if (row != null) {
            element.setOut(false);
            this.position = rowIndex;
            boolean found;
            if (this.index.isComposite()) {
               HFElement keyElement = this.index.getElement();
               FieldDef key = this.index;
               Object keyValue = WDHF_Manager.getCompositeValue(keyElement, key, key.getComponentValues(row));
               found = this.matchesFilter(keyValue);
               element.setFound(found);
            } else {
               found = this.matchesFilter(row[this.index.getColumn()]);
               element.setFound(found);
            }

            if (this.unique && !element.isFound()) {
               element.setOut(true);
               return null;
            } else {
               this.currentRow = row;
               return this.currentRow;
            }
         } else {
            element.setOut(true);
            element.setFound(false);
            return null;
         }
      } else {
         element.setOut(true);
         element.setFound(false);
         return null;
      }
   }

   /**
    * Jumps count unmarked rows forward. Unlike the single steps, this never applies the filter or
    * unique mode: a row that is reached is always found.
    */
   public Object[] moveBy(int count, HFElement element) {
      int target = this.position + count;
      if (this.markedRows != null) {
         // marked rows are skipped
         for(int i = 0; i <= this.markCount; ++i) {
            // Marks are ascending, so a mark passed over by an already widened target is still
            // counted. Example: from 2 by 3 with marks {3,4}, the target goes 5, then 6, then 7.
            int marked = this.markedRows[i];
            if (marked >= this.position && marked <= target) {
               ++target;
            }
         }
      }

      Object[] row = null;
      if (target >= 0 && target < this.rows.length) {
         row = (Object[])this.rows[target];
         if (row != null) {
            element.setOut(false);
            element.setFound(true);
            this.position = target;
            this.currentRow = row;
            return this.currentRow;
         } else {
            element.setOut(true);
            element.setFound(false);
            return null;
         }
      } else {
         element.setOut(true);
         element.setFound(false);
         return null;
      }
   }

   /**
    * Backward counterpart of moveBy, which scans marks from the highest down. Example: from 7 by 3
    * with marks {5,6}, the target goes 4, then 3, then 2.
    */
   public Object[] movePreviousBy(int count, HFElement element) {
      int target = this.position - count;
      if (this.markedRows != null) {
         // marked rows are skipped
         for(int i = this.markCount; i >= 0; --i) {
            int marked = this.markedRows[i];
            if (marked <= this.position && marked >= target) {
               --target;
            }
         }
      }

      Object[] row = null;
      if (target >= 0 && target < this.rows.length) {
         row = (Object[])this.rows[target];
         if (row != null) {
            element.setOut(false);
            element.setFound(true);
            this.position = target;
            this.currentRow = row;
            return this.currentRow;
         } else {
            element.setOut(true);
            element.setFound(false);
            return null;
         }
      } else {
         element.setOut(true);
         element.setFound(false);
         return null;
      }
   }

   public void removeBookmark(Integer key) {
      if (this.bookmarks != null) {
         this.bookmarks.remove(key);
      }

   }

   /**
    * Returns to a bookmark. keep decides whether the entry survives the restore.
    */
   public void restoreBookmark(Integer key, int mode, boolean keep) {
      if (this.bookmarks == null) {
         this.reset(mode);
         this.currentRow = null;
      } else {
         BookmarkEntry entry = (BookmarkEntry)this.bookmarks.get(key);
         // Only an entry whose key is at or after the base set since the last reset still matches
         // the buffered rows, so its position is reused.
         if (this.bookmarkBase != -1 && key >= this.bookmarkBase && entry != null) {
            this.position = entry.getPosition();
            this.currentRow = entry.getRow();
            if (!keep) {
               this.removeBookmark(key);
            }

         } else {
            // Otherwise the buffer is dropped and flagged as modified. Only the bookmarked row, if
            // any, is kept as the current row.
            this.reset(mode);
            this.setModified(true);
            if (entry != null && entry.getRow() != null) {
               this.currentRow = entry.getRow();
            } else {
               this.currentRow = null;
            }

            if (!keep) {
               this.removeBookmark(key);
            }

         }
      }
   }

   public ResultCursor(FieldDef index, int mode) {
      this.index = index;
      this.mode = mode;
   }

   public ResultCursor(FieldDef index, int mode, String filter, boolean exactMatch, boolean unique) {
      this.index = index;
      this.mode = mode;
      this.filter = filter;
      this.exactMatch = exactMatch;
      this.unique = unique;
   }

   public Object[] getRows() {
      return this.rows;
   }

   public int getBufferSize() {
      return this.bufferSize;
   }

   public boolean isAtEnd() {
      return this.atEnd;
   }

   public void setAtEnd(boolean atEnd) {
      this.atEnd = atEnd;
   }

   public boolean isExactMatch() {
      return this.exactMatch;
   }

   public boolean isForward() {
      return this.forward;
   }

   public void setForward(boolean forward) {
      this.forward = forward;
   }

   public int getPosition() {
      return this.position;
   }

   public String getFilter() {
      return this.filter;
   }

   public void setFilter(String filter) {
      this.filter = filter;
   }

   public void setMode(int mode) {
      this.mode = mode;
   }

   public boolean isEmpty() {
      return this.rows == null || this.rows.length == 0;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public boolean isReady() {
      return this.ready;
   }

   public void setReady(boolean ready) {
      this.ready = ready;
   }

   public boolean isUnique() {
      return this.unique;
   }

   public boolean isModified() {
      return this.modified;
   }

   public void setCurrentRow(Object[] row) {
      this.currentRow = row;
   }

   public int getMode() {
      return this.mode;
   }

   /**
    * Copies the cursor for another index. The buffer, bookmarks, current row and marks become
    * separate containers, but the row arrays and bookmark entries inside them are shared.
    */
   public ResultCursor withIndex(FieldDef newIndex) {
      ResultCursor copy = null;

      try {
         copy = (ResultCursor)super.clone();
      } catch (CloneNotSupportedException e) {
         DebugAssertLog.logError(STRINGS[3], e);
         // On a clone failure, returns this same cursor with its index unchanged.
         return this;
      }

      copy.index = newIndex;
      if (this.rows != null) {
         copy.rows = this.rows.clone();
      }

      if (this.bookmarks != null) {
         copy.bookmarks = (HashMap)this.bookmarks.clone();
      }

      if (this.currentRow != null) {
         copy.currentRow = this.currentRow.clone();
      }

      if (this.markedRows != null) {
         copy.markedRows = this.markedRows.clone();
      }

      return copy;
   }

   public boolean isMatched() {
      return this.matched;
   }

   public void setBufferSize(int bufferSize) {
      this.bufferSize = bufferSize;
   }

   /**
    * Turns a char array into an interned string by XOR-ing each char with one of five keys, chosen
    * by its index modulo 5.
    */
   private static String decode(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key = i % 5;
         chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 63 : 28 : 56 : 94 : 81));
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x3f;
      }
      return chars;
   }

   static {
      scaleFactor = DeviceUtils.getPlatform() == Platform.ANDROID ? 0.9F : 3.0F;
   }
}
