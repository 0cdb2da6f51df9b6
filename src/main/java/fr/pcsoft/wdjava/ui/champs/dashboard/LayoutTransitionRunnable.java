/*
 * Posted by setLocked when it locks the dashboard. Enables transition type 4 on the grid's
 * LayoutTransition through the hardware acceleration helper.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;

class LayoutTransitionRunnable implements Runnable {
    final DashboardGridLayout grid;

    @Override
    public void run() {
        HardwareAccelerationManager.getInstance().enableTransitionType(this.grid.getLayoutTransition(), 4);
    }

    LayoutTransitionRunnable(DashboardGridLayout gridLayout) {
        this.grid = gridLayout;
    }
}
