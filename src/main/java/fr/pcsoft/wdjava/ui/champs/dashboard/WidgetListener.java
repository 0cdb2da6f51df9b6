/*
 * Outward notifications to client code; AddWidgetClickListener fires onWidgetAdded after showing a
 * widget.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

public interface WidgetListener {
    void onWidgetAdded(DashboardWidget widget);

    void onWidgetMoved(DashboardWidget widget);

    void onWidgetRemoved(DashboardWidget widget);

    void onWidgetResized(DashboardWidget widget);
}
