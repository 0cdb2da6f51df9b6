/*
 * Immutable outcome of a record operation: whether a record was found, whether the end was
 * reached, the row values, a column descriptor and a completion flag. getEmpty returns one shared
 * sentinel instance that has both flags false and no row. Callers can only tell it apart through
 * isSentinel. The public constructor does not store its element argument, and onIndexChanged and
 * onStep do nothing here.
 */
package fr.pcsoft.wdjava.database.engine;

public class OperationResult {
   private static final OperationResult EMPTY = new OperationResult(true);
   private final boolean found;
   private final boolean atEnd;
   private final Object[] row;
   private final ColumnDescriptor info;
   private final boolean complete;
   private final boolean sentinel;

   private OperationResult(boolean sentinel) {
      this.found = false;
      this.atEnd = false;
      this.row = null;
      this.info = null;
      this.complete = false;
      this.sentinel = sentinel;
   }

   public OperationResult(HFElement element, boolean found, boolean atEnd, Object[] row, ColumnDescriptor info, boolean complete) {
      this.found = found;
      this.atEnd = atEnd;
      this.row = row;
      this.info = info;
      this.complete = complete;
      this.sentinel = false;
   }

   public void onIndexChanged(FieldDef index) {
   }

   public ColumnDescriptor getInfo() {
      return this.info;
   }

   public Object[] getRow() {
      return this.row;
   }

   public boolean isAtEnd() {
      return this.atEnd;
   }

   public boolean isFound() {
      return this.found;
   }

   public void onStep(int step) {
   }

   public boolean isSentinel() {
      return this.sentinel;
   }

   public static OperationResult getEmpty() {
      return EMPTY;
   }

   public boolean isComplete() {
      return this.complete;
   }
}
