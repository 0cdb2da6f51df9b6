/*
 * Runnable that, when run, calls the field's procedure 195 with a proxy element wrapping the given
 * widget.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class HideWidgetRunnable implements Runnable {
	final WDChampTDB champ;
	final DashboardWidget widget;

	HideWidgetRunnable(WDChampTDB tdb, DashboardWidget widgetIn) {
		champ = tdb;
		widget = widgetIn;
	}

	@Override
	public void run() {
		champ.appelPCode(195, new WidgetProxyElement(champ, widget));
	}
}
