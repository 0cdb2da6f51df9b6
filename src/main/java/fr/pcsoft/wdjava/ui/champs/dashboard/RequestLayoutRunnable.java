/*
 * Re-lays out the grid and then clears the dashboard's pending-runnable slot, so release no longer
 * tries to cancel this runnable.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class RequestLayoutRunnable implements Runnable {
    final DashboardGridLayout grid;

    @Override
    public void run() {
        this.grid.requestLayout();
        this.grid.dashboard.pendingRunnable = null;
    }

    RequestLayoutRunnable(DashboardGridLayout gridLayout) {
        this.grid = gridLayout;
    }
}
