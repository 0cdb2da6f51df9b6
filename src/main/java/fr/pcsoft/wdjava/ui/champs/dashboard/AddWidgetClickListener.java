package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.DialogInterface;

class AddWidgetClickListener implements DialogInterface.OnClickListener {
    final DashboardGridLayout grid;
    final int[] tabHiddenWidgetIndex;
    final int nColumn;
    final int nRow;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DashboardWidget widget = grid.layout.widgetModel.getWidget(tabHiddenWidgetIndex[which]);
        if (widget != null) {
            widget.setPosition(nColumn, nRow);
            widget.setVisible(true);
            WidgetHost host = grid.layout.findWidgetView(widget);
            grid.layout.grid.releaseRegion(widget.getColumn(), widget.getRow(), widget.getWidth(), widget.getHeight(), host);
            grid.layout.activeView = host;
            DashboardGridLayout._access$2402(grid, grid.layout.widgetModel.getHiddenCount() > 0);
            if (grid.layout.widgetListener != null) {
                grid.layout.widgetListener.onWidgetAdded(widget);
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
