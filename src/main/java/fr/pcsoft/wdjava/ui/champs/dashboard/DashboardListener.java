/*
 * Callbacks through which the widget model tells the dashboard view of changes; DashboardLayout
 * implements them.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

public interface DashboardListener {
    void onRefresh();

    void onWidgetChanged(DashboardWidget widget);

    void onWidgetVisibilityChanged(DashboardWidget widget, boolean visible);

    void onWidgetRemoved(DashboardWidget widget);
}
