/*
 * Runnable that, when run, calls the field's procedure 194 with a proxy element wrapping the given
 * widget.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class ShowWidgetRunnable implements Runnable {
	final WDChampTDB champ;
	final DashboardWidget widget;

	ShowWidgetRunnable(WDChampTDB tdb, DashboardWidget widgetIn) {
		champ = tdb;
		widget = widgetIn;
	}

	@Override
	public void run() {
		champ.appelPCode(194, new WidgetProxyElement(champ, widget));
	}
}
