/*
 * Collects error report entries by key through chained setters; each setter replaces any earlier
 * value for its key, and build hands the entries to a new ErrorReport.
 */
package fr.pcsoft.wdjava.core.erreur.report;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;

/**
 * Construction d'un {@link ErrorReport}.
 */
public class ErrorReportBuilder {

	private final EnumMap<ErrorReportKey, String> infos = new EnumMap<ErrorReportKey, String>(ErrorReportKey.class);

	/** Date de l'erreur (millisecondes depuis 1970). */
	public ErrorReportBuilder setTime(long ms) {
		// The date is formatted in the JVM's default time zone.
		this.infos.put(ErrorReportKey.TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms)));
		return this;
	}

	/** Erreur : message (et pile d'appels pour une exception). */
	public ErrorReportBuilder setError(Object erreur) {
		if (erreur instanceof Throwable) {
			final Throwable t = (Throwable) erreur;
			// A throwable without a message falls back to toString, which gives at least the class
			// name; its full stack trace is stored under STACK.
			this.infos.put(ErrorReportKey.MESSAGE, t.getMessage() == null ? t.toString() : t.getMessage());
			final java.io.StringWriter pile = new java.io.StringWriter();
			t.printStackTrace(new java.io.PrintWriter(pile));
			this.infos.put(ErrorReportKey.STACK, pile.toString());
		} else {
			// Any other object is recorded by its text and sets no stack entry, so the report's
			// STACK info reads as empty text.
			this.infos.put(ErrorReportKey.MESSAGE, erreur == null ? "" : erreur.toString());
		}
		return this;
	}

	public ErrorReportBuilder setDetail(String detail) {
		this.infos.put(ErrorReportKey.DETAIL, detail == null ? "" : detail);
		return this;
	}

	public ErrorReportBuilder setScreenshotPath(String chemin) {
		this.infos.put(ErrorReportKey.SCREENSHOT_PATH, chemin == null ? "" : chemin);
		return this;
	}

	public ErrorReport build() {
		// The report copies the map, so the builder can keep being used after build.
		return new ErrorReport(this.infos);
	}
}
