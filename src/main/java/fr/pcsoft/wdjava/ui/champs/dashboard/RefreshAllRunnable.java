/*
 * Asks the view to run the visible-notification code for every widget in the field's model.
 * Widgets without a visible host are skipped by notifyWidgetVisible.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class RefreshAllRunnable implements Runnable {
    final WDChampTDB champ;

    @Override
    public void run() {
        int count = champ.model.getCount();
        for (int i = 0; i < count; i++) {
            champ.view.notifyWidgetVisible(champ.model.getWidget(i));
        }
    }

    RefreshAllRunnable(WDChampTDB tdb) {
        this.champ = tdb;
    }
}
