package fr.pcsoft.wdjava.ui.champs.dashboard;

class RefreshAllRunnable implements Runnable {
    final WDChampTDB champ;

    @Override
    public void run() {
        int count = champ.widgetList.getCount();
        for (int i = 0; i < count; i++) {
            champ.dashboardLayout.notifyWidgetVisible(champ.widgetList.getWidget(i));
        }
    }

    RefreshAllRunnable(WDChampTDB tdb) {
        this.champ = tdb;
    }
}
