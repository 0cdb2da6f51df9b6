/*
 * Keys of report entries; their declaration order sets the order of JSON and text output.
 */
package fr.pcsoft.wdjava.core.erreur.report;

/**
 * Informations d'un rapport d'erreur.
 */
public enum ErrorReportKey {
	MESSAGE,
	DETAIL,
	TIME,
	STACK,
	SCREENSHOT_PATH
}
