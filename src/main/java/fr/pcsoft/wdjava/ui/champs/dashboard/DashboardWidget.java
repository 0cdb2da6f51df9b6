/*
 * Holds one dashboard widget's model state: grid position and size in cells, flags, visibility,
 * title, subtitle and parameters. It belongs to a WidgetList and reports visibility changes to
 * that list's listener, and position and size are plain setters that trigger nothing. A position
 * of -1 and a size of 0 mean "not yet set", and the layout resolves them when it builds the
 * widget's host.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.core.WDObjet;

public final class DashboardWidget implements Cloneable {
    final WidgetList list;
    public static final int FLAG_LOCKED = 8;
    public static final int FLAG_FIXED_SIZE = 4;
    public static final int FLAG_TAB = 2;
    public static final int FLAG_VISIBLE = 1;
    private int row;
    private int column;
    int width;
    int height;
    private int flags;
    // ordre d'affichage (configuration enregistrée)
    int zOrder;
    boolean visible;
    String title;
    String subtitle;
    WDObjet[] parameters;

    /**
     * Fires the list listener only on an actual change. Showing a widget clears flags 8 and 4
     * (mask 12) first, so hiding and then showing it resets both.
     */
    public final void setVisible(boolean isVisible) {
        if (this.visible != isVisible) {
            this.visible = isVisible;
            if (isVisible) {
                removeFlags(12);
            }
            if (this.list.listener != null) {
                this.list.listener.onWidgetVisibilityChanged(this, isVisible);
            }
        }
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    DashboardWidget(WidgetList widgetList) {
        this.list = widgetList;
        // -1 marks the widget as unplaced, so the grid picks its cell when the host is added.
        this.row = -1;
        this.column = -1;
        // A size of 0 tells the layout to derive the size from the internal window's requested
        // size.
        this.width = 0;
        this.height = 0;
        this.flags = 0;
        this.visible = false;
        this.title = "";
        this.subtitle = "";
        this.parameters = null;
    }

    public final int getWidth() {
        return this.width;
    }

    public WDObjet[] getParameters() {
        return this.parameters;
    }

    public void removeFlags(int flagsToRemove) {
        // XOR with -1 is bitwise NOT, so this clears exactly the given bits and leaves the others.
        this.flags = (flagsToRemove ^ -1) & this.flags;
    }

    public final void setSize(int colCount, int rowCount) {
        this.width = colCount;
        this.height = rowCount;
    }


    /**
     * The first argument is stored as the column and the second as the row. For example,
     * setPosition(3, 1) gives getColumn() 3 and getRow() 1.
     */
    public final void setPosition(int row, int column) {
        this.row = column;
        this.column = row;
    }


    /**
     * Object.clone makes a shallow copy, so the copy shares the parameters array and the list. The
     * catch returns null, which cannot happen while the class implements Cloneable.
     */
    public DashboardWidget copy() {
        try {
            return (DashboardWidget) clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }


    /**
     * After this, getTitle and getSubtitle return null, not an empty string.
     */
    public final void releaseContent() {
        this.title = null;
        this.subtitle = null;
        this.parameters = null;
    }

    public final int getRow() {
        return this.row;
    }

    public void addFlags(int flagsToAdd) {
        this.flags |= flagsToAdd;
    }

    public final int getHeight() {
        return this.height;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSubtitle(String text) {
        this.subtitle = text;
    }


    public final int getColumn() {
        return this.column;
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
