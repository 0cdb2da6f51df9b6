/*
 * Layout params holding a child's grid cell (row, column) and its span in cells (rowSpan,
 * columnSpan). They offer overlap tests and inclusive last-cell getters. Width and height are
 * always WRAP_CONTENT (-2) from the constructors. DashboardLayout puts a widget's column and width
 * into row and rowSpan, so those fields carry the horizontal axis there.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.ViewGroup;

public class WidgetLayoutParams extends ViewGroup.LayoutParams {
    int row;
    int column;
    int rowSpan;
    int columnSpan;

    public final int getColumn() {
        return this.column;
    }

    /**
     * Tests whether two half-open ranges intersect on both axes. Adjacent blocks do not collide.
     * Example: column 0 span 2 ends before 2, so a block starting at column 2 returns false, while
     * one starting at column 1 goes on to the row test. A span of 0 never collides.
     */
    public boolean overlaps(int rowStart, int rowSize, int columnStart, int columnSize) {
        int colEnd1 = this.column + this.columnSpan;
        int colEnd2 = columnStart + columnSize;

        boolean isColliding;
        if (columnStart > colEnd1 - 1 || this.column > colEnd2 - 1) {
            isColliding = false;
        } else {
            int rowEnd1 = this.row + this.rowSpan;
            int rowEnd2 = rowStart + rowSize;
            isColliding = rowStart <= rowEnd1 - 1 && this.row <= rowEnd2 - 1;
        }

        return isColliding;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final void setColumn(int column) {
        this.column = column;
    }

    public boolean overlapsLayout(WidgetLayoutParams rhs) {
        return this.overlaps(rhs.row, rhs.rowSpan, rhs.column, rhs.columnSpan);
    }

    public WidgetLayoutParams(int rowStart, int rowSize, int columnStart, int columnSize) {
        super(-2, -2);
        this.column = columnStart;
        this.columnSpan = columnSize;
        this.row = rowStart;
        this.rowSpan = rowSize;
    }

    public final int getRowSpan() {
        return this.rowSpan;
    }

    public final int getLastColumn() {
        return this.column + this.columnSpan - 1;
    }

    public final void setColumnSpan(int columnSize) {
        this.columnSpan = columnSize;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = obj instanceof WidgetLayoutParams;

        if (isEqual) {
            WidgetLayoutParams rhs = (WidgetLayoutParams) obj;
            isEqual = rhs.width == this.width &&
                    rhs.height == this.height &&
                    rhs.row == this.row &&
                    rhs.column == this.column &&
                    rhs.rowSpan == this.rowSpan &&
                    rhs.columnSpan == this.columnSpan;
        }

        return isEqual;
    }

    public final int getRow() {
        return this.row;
    }

    public final void setRowSpan(int rowSize) {
        this.rowSpan = rowSize;
    }

    /**
     * Creates a 1×1 cell at the given position.
     */
    public WidgetLayoutParams(int rowStart, int columnStart) {
        this(rowStart, 1, columnStart, 1);
    }

    /**
     * Copies only the cell and span fields. Width and height are reset to WRAP_CONTENT, not
     * copied.
     */
    public WidgetLayoutParams(WidgetLayoutParams rhs) {
        this(rhs.row, rhs.rowSpan, rhs.column, rhs.columnSpan);
    }

    public final int getColumnSpan() {
        return this.columnSpan;
    }

    /**
     * Inclusive, like getLastColumn: a rowSpan of 1 gives the row itself.
     */
    public final int getLastRow() {
        return this.row + this.rowSpan - 1;
    }
}
