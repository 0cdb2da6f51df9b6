/*
 * Holds error report entries copied from ErrorReportBuilder through the package-private
 * constructor, read back by key or field, or rendered as JSON or plain text.
 */
package fr.pcsoft.wdjava.core.erreur.report;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * Rapport d'une erreur : message, détail, date, pile d'appels, capture d'écran ; affiché à l'utilisateur ou envoyé
 * au développeur (texte ou JSON).
 */
public class ErrorReport {

	private final EnumMap<ErrorReportKey, String> infos = new EnumMap<ErrorReportKey, String>(ErrorReportKey.class);

	ErrorReport(Map<ErrorReportKey, String> infos) {
		// Copies the entries, so later changes to the builder's map do not reach this report.
		this.infos.putAll(infos);
	}

	/** Information du rapport ("" si absente). */
	public String getInfo(ErrorReportKey cle) {
		final String v = this.infos.get(cle);
		return v == null ? "" : v;
	}

	public String getValue(ErrorReportField champ) {
		return getInfo(champ.toKey());
	}

	public String getMessage() {
		return getInfo(ErrorReportKey.MESSAGE);
	}

	public String toJsonString() throws JSONException {
		final JSONObject json = new JSONObject();
		for (Map.Entry<ErrorReportKey, String> e : this.infos.entrySet()) {
			// Keys become lower-case enum names in the root locale, e.g. SCREENSHOT_PATH becomes
			// screenshot_path; entries follow the enum declaration order.
			json.put(e.getKey().name().toLowerCase(java.util.Locale.ROOT), e.getValue());
		}
		return json.toString();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		for (Map.Entry<ErrorReportKey, String> e : this.infos.entrySet()) {
			// The screenshot path and empty values are left out, and the text is one value per
			// line with no key names.
			if (e.getKey() == ErrorReportKey.SCREENSHOT_PATH || e.getValue().isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(e.getValue());
		}
		return sb.toString();
	}
}
