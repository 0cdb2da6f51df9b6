/*
 * Public names for report entries, each mapped by name to its ErrorReportKey.
 */
package fr.pcsoft.wdjava.core.erreur.report;

/**
 * Champs d'un rapport d'erreur (mêmes informations que {@link ErrorReportKey}).
 */
public enum ErrorReportField {
	MESSAGE,
	DETAIL,
	TIME,
	STACK,
	SCREENSHOT_PATH;

	ErrorReportKey toKey() {
		// Both enums must keep identical constant names, or valueOf throws
		// IllegalArgumentException.
		return ErrorReportKey.valueOf(name());
	}
}
