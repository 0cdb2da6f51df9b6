/*
 * Stores persistent field values as strings in a dedicated SharedPreferences file named after the
 * package plus ".persistance". The singleton holds no state: every call reopens the preferences
 * and builds the key from the field's window, its name and the label.
 */
package fr.pcsoft.wdjava.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Valeurs persistantes des champs (champs dont la valeur est gardée d'un lancement à l'autre) : une valeur par
 * champ et par étiquette, rangée sous la clé &lt;fenêtre&gt;.&lt;champ&gt;.&lt;étiquette&gt; dans les préférences
 * de persistance de l'application.
 */
public final class PersistenceStore {

	private static PersistenceStore instance = null;

	private PersistenceStore() {
	}

	public static synchronized PersistenceStore getInstance() {
		if (instance == null) {
			instance = new PersistenceStore();
		}
		return instance;
	}

	private static SharedPreferences getPreferences() {
		Context c = AppManager.getInstance().getContext();
		return c.getSharedPreferences(c.getPackageName() + ".persistance", Context.MODE_PRIVATE);
	}

	private static String getCle(ElementUi champ, String etiquette) {
		WDFenetre f = champ.getFenetreMere();
		// For example, window W, field F and label L give "W.F.L", while a field with no parent
		// window gives ".F.L".
		return (f != null ? f.getName() : "") + "." + champ.getName() + "." + etiquette;
	}

	public void saveValue(ElementUi champ, String etiquette, String valeur) {
		// apply updates memory at once and writes to disk in the background, so a loadValue right
		// after sees the new value.
		getPreferences().edit().putString(getCle(champ, etiquette), valeur).apply();
	}

	/** Valeur gardée ; null si le champ n'en a pas. */
	public String loadValue(ElementUi champ, String etiquette) {
		return getPreferences().getString(getCle(champ, etiquette), null);
	}
}
