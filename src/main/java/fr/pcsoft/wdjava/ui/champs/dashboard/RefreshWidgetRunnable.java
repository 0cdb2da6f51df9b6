/*
 * Defers the visible-notification code for one widget. It reads champ.view at run time, so it uses
 * whichever view is current then.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class RefreshWidgetRunnable implements Runnable {
    final WDChampTDB champ;
    final DashboardWidget widget;

    RefreshWidgetRunnable(WDChampTDB tdb, DashboardWidget widget) {
        this.champ = tdb;
        this.widget = widget;
    }

    @Override
    public void run() {
        this.champ.view.notifyWidgetVisible(this.widget);
    }
}
