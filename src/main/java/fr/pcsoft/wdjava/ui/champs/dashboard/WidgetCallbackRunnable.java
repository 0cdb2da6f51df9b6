/*
 * Runs the field's code 197 later, passing the widget wrapped in a WidgetProxyElement so that the
 * code sees it as an element object.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetCallbackRunnable implements Runnable {
    final WDChampTDB champ;
    final DashboardWidget widget;

    @Override
    public void run() {
        this.champ.appelPCode(197, new WidgetProxyElement(this.champ, this.widget));
    }

    WidgetCallbackRunnable(WDChampTDB tdb, DashboardWidget widget) {
        this.champ = tdb;
        this.widget = widget;
    }
}
