/*
 * Static registry of the foreground activity and of the application context, used to start
 * activities and read intent parameters from code that has no context at hand. The activity is
 * held weakly; the application context is held strongly and serves as the fallback. Several
 * methods are plain aliases of getCurrentActivity, getCurrentContext, startActivity and
 * getParameters.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Accès à l'activité courante de l'application (celle qui est au premier plan) et lancement
 * d'activités/intentions depuis le code qui n'a pas de contexte sous la main.
 */
public final class ActivityProvider {

	/** Clé des paramètres WLanguage transmis à une fenêtre dans les extras d'une intention. */
	public static final String EXTRA_PARAMETRES = "fr.pcsoft.wdjava.PARAMETRES";

	/**
	 * The reference object itself is never null, only its target, so get() can always be called.
	 */
	private static WeakReference<Activity> activiteCourante = new WeakReference<>(null);
	/**
	 * Only set from getApplicationContext results, so an activity is never stored here directly.
	 */
	private static Context contexteApplication = null;
	private static final ActivityProvider instance = new ActivityProvider();

	private ActivityProvider() {
	}

	public static ActivityProvider getInstance() {
		return instance;
	}

	/** Déclare l'activité passée au premier plan. */
	public static void setCurrentActivity(Activity activite) {
		// A null activity clears the current one but keeps the application context it set before.
		activiteCourante = new WeakReference<>(activite);
		if (activite != null) {
			contexteApplication = activite.getApplicationContext();
		}
	}

	/** Oublie l'activité si c'est celle qui est mémorisée comme courante. */
	public static void oublierActivite(Activity activite) {
		// Identity check: an older activity that is ending cannot erase a newer one that has
		// already become current.
		if (activiteCourante.get() == activite) {
			activiteCourante = new WeakReference<>(null);
		}
	}

	public static Activity getCurrentActivity() {
		return activiteCourante.get();
	}

	public static Activity getActivity() {
		return getCurrentActivity();
	}

	public static Activity getActiviteCourante() {
		return getCurrentActivity();
	}

	public static Activity getActivite() {
		return getCurrentActivity();
	}

	/** Contexte courant : l'activité au premier plan, sinon le contexte de l'application. */
	public static Context getCurrentContext() {
		final Activity a = activiteCourante.get();
		// Falls back to the application context, which is itself null until an activity or context
		// has been registered.
		return a != null ? a : contexteApplication;
	}

	public static Context getContext() {
		return getCurrentContext();
	}

	public static void setContexteApplication(Context contexte) {
		contexteApplication = contexte != null ? contexte.getApplicationContext() : null;
	}

	/** Lance une activité depuis le contexte donné, ou depuis l'activité courante. */
	public static void startActivity(Intent intent, Context contexte) {
		Context c = contexte != null ? contexte : getCurrentContext();
		// Throws when the caller passes no context and none is registered.
		if (c == null) {
			throw new IllegalStateException("Aucune activité pour lancer " + intent);
		}
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
		// an activity; the flag is added to the caller's intent itself.
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	public static void startIntent(Intent intent, Context contexte) {
		startActivity(intent, contexte);
	}

	public static void launch(Intent intent, Context contexte) {
		startActivity(intent, contexte);
	}

	/** Paramètres WLanguage passés dans les extras (null s'il n'y en a pas). */
	public static WDObjet[] getParameters(Bundle extras) {
		if (extras == null) {
			return null;
		}
		// For example, a stored array of "a" and null gives a WDChaineU for "a" and a null entry,
		// and an empty array gives an empty array, not null.
		String[] valeurs = extras.getStringArray(EXTRA_PARAMETRES);
		if (valeurs == null) {
			return null;
		}
		WDObjet[] parametres = new WDObjet[valeurs.length];
		for (int i = 0; i < valeurs.length; i++) {
			parametres[i] = valeurs[i] != null ? new WDChaineU(valeurs[i]) : null;
		}
		return parametres;
	}

	public static WDObjet[] extractParameters(Bundle extras) {
		return getParameters(extras);
	}

	/** Ouvre le menu contextuel d'une vue dans l'activité courante. */
	public void openContextMenu(android.view.View vue) {
		// Does nothing when no activity is current.
		Activity a = getCurrentActivity();
		if (a != null) {
			a.openContextMenu(vue);
		}
	}
}
