/*
 * Builds a LayoutTransition that animates only layout changes, so widgets appearing in or leaving
 * the dashboard grid are not animated, and installs it on the layout's grid when run.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.animation.LayoutTransition;

import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;

class LayoutTransitionRunnable2 implements Runnable {
	final DashboardLayout layout;

	LayoutTransitionRunnable2(DashboardLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		LayoutTransition lt = new LayoutTransition();
		// The enable and disable calls go through the compat helper rather than calling
		// LayoutTransition directly.
		HardwareAccelerationManager ltcompat = HardwareAccelerationManager.getInstance();
		ltcompat.enableTransitionType(lt, LayoutTransition.CHANGING);
		ltcompat.disableTransitionType(lt, LayoutTransition.APPEARING);
		ltcompat.disableTransitionType(lt, LayoutTransition.DISAPPEARING);
		layout.grid.setLayoutTransition(lt);
	}
}
