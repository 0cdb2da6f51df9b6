/*
 * Handles a tap in a dialog that lists hidden widgets, showing the chosen one at a captured grid
 * cell. The dialog position `which` indexes tabHiddenWidgetIndex, which gives the widget's index
 * in the dashboard's WidgetList. The widget is placed and made visible, the grid moves other
 * children out of its way, and the widget listener is told it was added.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.DialogInterface;

class AddWidgetClickListener implements DialogInterface.OnClickListener {
    final DashboardGridLayout grid;
    /**
     * Maps a dialog item position to a widget index in the model; its order must match the
     * dialog's item list.
     */
    final int[] tabHiddenWidgetIndex;
    final int nColumn;
    final int nRow;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An index that the model does not resolve gives null, and then the tap does nothing.
        DashboardWidget widget = grid.dashboard.widgetModel.getWidget(tabHiddenWidgetIndex[which]);
        if (widget != null) {
            // The position is set before setVisible, so that a visibility listener that builds a
            // host sees a real cell and not the unplaced value -1. setPosition takes the column
            // first and the row second.
            widget.setPosition(nColumn, nRow);
            widget.setVisible(true);
            WidgetHost host = grid.dashboard.findWidgetView(widget);
            // Looks up the host after setVisible, because it is the visibility change that creates
            // the host view in the grid.
            grid.dashboard.grid.relocateChildren(widget.getColumn(), widget.getRow(), widget.getWidth(), widget.getHeight(), host);
            grid.dashboard.activeView = host;
            // The drop hint stays on only while the model still holds hidden widgets.
            grid.showDropHint = grid.dashboard.widgetModel.getHiddenCount() > 0;
            if (grid.dashboard.widgetListener != null) {
                grid.dashboard.widgetListener.onWidgetAdded(widget);
            }
        }
    }

    AddWidgetClickListener(DashboardGridLayout gridLayout, int[] tabHiddenWidgetIndex, int nColumn, int nRow) {
        this.grid = gridLayout;
        this.tabHiddenWidgetIndex = tabHiddenWidgetIndex;
        this.nColumn = nColumn;
        this.nRow = nRow;
    }
}
