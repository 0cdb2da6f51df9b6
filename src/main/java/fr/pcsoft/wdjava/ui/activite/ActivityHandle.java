/*
 * Wraps an activity in a weak reference and exposes it, along with the window it shows, without
 * keeping the activity alive. Every read may give null once the activity is collected.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

import java.lang.ref.WeakReference;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Référence (faible) à une activité et à la fenêtre qu'elle affiche : l'activité peut être détruite pendant que
 * la référence est tenue (transition de fermeture par exemple).
 */
public class ActivityHandle {

	/**
	 * Being weak, this reference lets the activity be garbage-collected while the handle is still
	 * held.
	 */
	private final WeakReference<Activity> activite;

	public ActivityHandle(Activity activite) {
		this.activite = new WeakReference<>(activite);
	}

	/** L'activité, null si elle a été libérée. */
	public Activity getActivity() {
		return activite.get();
	}

	/** La fenêtre affichée par l'activité ; null pour une activité qui n'affiche pas de fenêtre. */
	public WDFenetre getFenetre() {
		Activity a = activite.get();
		// Null both when the activity was freed and when it is not a WDActivite.
		return a instanceof WDActivite ? ((WDActivite) a).getFenetreActivite() : null;
	}
}
