/*
 * Configuration error that keeps its message and the WidgetList that raised it.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

public final class WidgetConfigException extends Exception {

	final WidgetList widgetList;

	public WidgetConfigException(WidgetList list, String message) {
		super(message);
		widgetList = list;
	}
}
