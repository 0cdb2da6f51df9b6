/*
 * Keeps the application's name/value parameters in one Android SharedPreferences file, shared
 * through a single static instance. getInstance builds that instance lazily on the package name.
 * init replaces it with one bound to a chosen file, or clears it so the next getInstance falls
 * back to the package name. Both are synchronized on the class.
 */
package fr.pcsoft.wdjava.persist;

import android.content.Context;
import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Paramètres persistants de l'application (PersistChargeParamètre, PersistSauveParamètre...) : des couples
 * nom/valeur gardés dans un fichier de préférences. PersistInitParamètre choisit ce fichier (le nom donné, sinon
 * celui du paquet de l'application).
 */
public class ParametreManager {

	private static ParametreManager instance = null;

	private final String nomFichier;

	private ParametreManager(String nomFichier) {
		this.nomFichier = nomFichier;
	}

	public static synchronized ParametreManager getInstance() {
		if (instance == null) {
			instance = new ParametreManager(AppManager.getInstance().getContext().getPackageName());
		}
		return instance;
	}

	/**
	 * @param mode mode de stockage demandé (un seul support ici : les préférences de l'application)
	 * @param emplacement nom du fichier de paramètres ; null ou vide pour celui par défaut
	 */
	public static synchronized void init(int mode, WDObjet emplacement) {
		String nom = emplacement != null ? emplacement.getString() : "";
		// The mode is not read. A null or empty location resets to the default: for example, ""
		// leaves instance null until getInstance runs again.
		instance = nom.length() > 0 ? new ParametreManager(nom) : null;
	}

	private SharedPreferences getPreferences() {
		return AppManager.getInstance().getContext().getSharedPreferences(nomFichier, Context.MODE_PRIVATE);
	}

	/** Valeur du paramètre, null s'il n'existe pas. */
	public String load(String nom) {
		return getPreferences().getString(nom, null);
	}

	public void save(String nom, String valeur) {
		// commit writes synchronously; its boolean result is dropped here.
		getPreferences().edit().putString(nom, valeur).commit();
	}

	/** Faux si le paramètre n'existait pas. */
	public boolean delete(String nom) {
		SharedPreferences prefs = getPreferences();
		// A null or absent name returns false without opening an editor.
		if (nom == null || !prefs.contains(nom)) {
			return false;
		}
		return prefs.edit().remove(nom).commit();
	}

	public boolean deleteAll() {
		return getPreferences().edit().clear().commit();
	}
}
