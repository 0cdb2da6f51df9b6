/*
 * Holds one bookmarked result row: the cursor it came from, the row's values and a count that
 * doubles as its position. Each pair of getters returns the same field.
 */
package fr.pcsoft.wdjava.database.engine;

class BookmarkEntry {
    private int count;
    final ResultCursor resultCursor;
    private Object[] values;

    public Object[] getValues() {
        return this.values;
    }

    /**
     * The array is stored as given, not copied, so later changes made through the caller's
     * reference show up in getValues and getRow.
     */
    protected BookmarkEntry(ResultCursor cur, Object[] obj, int count) {
        this.resultCursor = cur;
        this.count = 0;
        this.values = null;
        this.values = obj;
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    // the bookmarked row and its position, as the cursor reads them back
    public Object[] getRow() {
        return this.values;
    }

    public int getPosition() {
        return this.count;
    }
}
