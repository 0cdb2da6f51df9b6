/*
 * Shows Android alert dialogs on the current activity; info shows its dialog and returns at once.
 * ouiNon first takes a queued prepared answer, and then only builds the dialog so getDerniereBoite
 * still reflects the question. Otherwise, on the main thread only, it shows a non-cancelable
 * Yes/No dialog and runs a nested Looper.loop. A button's posted FinBoucle throw ends that loop,
 * and the stored answer is returned.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Boîtes de message de l'interface (Info, OuiNon). Une question attend la réponse de l'utilisateur
 * : la boucle de messages du fil principal continue de tourner jusqu'au clic. Une réponse préparée
 * par {@link #preparerReponse(int)} (par exemple par un test) est prise à la place du clic.
 */
public final class BoiteMessage {

	public static final int REPONSE_NON = 0;
	public static final int REPONSE_OUI = 1;

	/**
	 * First in, first out: preparerReponse appends and ouiNon takes from the front, both under the
	 * class lock.
	 */
	private static final Deque<Integer> reponsesPreparees = new ArrayDeque<>();
	private static AlertDialog derniereBoite = null;

	/** Sortie de la boucle de messages d'une boîte modale. */
	private static final class FinBoucle extends RuntimeException {
		FinBoucle() {
			// No message, no cause and no stack trace: the exception only serves to leave the
			// nested loop.
			super(null, null, false, false);
		}
	}

	private BoiteMessage() {
	}

	/** La prochaine question sera répondue par cette valeur, sans attendre de clic. */
	public static synchronized void preparerReponse(int reponse) {
		reponsesPreparees.addLast(reponse);
	}

	public static AlertDialog getDerniereBoite() {
		return derniereBoite;
	}

	/** Affiche un message d'information (sans attendre). */
	public static void info(String message) {
		Activity a = ActivityProvider.getCurrentActivity();
		if (a == null || a.isFinishing()) {
			return;
		}
		derniereBoite = new AlertDialog.Builder(a).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	/** Pose une question Oui/Non et rend la réponse ({@link #REPONSE_OUI} ou {@link #REPONSE_NON}). */
	public static int ouiNon(String message) {
		Integer preparee;
		synchronized (BoiteMessage.class) {
			preparee = reponsesPreparees.pollFirst();
		}
		Activity a = ActivityProvider.getCurrentActivity();
		if (preparee != null) {
			if (a != null && !a.isFinishing()) {
				derniereBoite = new AlertDialog.Builder(a).setMessage(message).create();
			}
			return preparee;
		}
		// With no usable activity, or off the main thread, no dialog is shown and the answer is
		// NON.
		if (a == null || a.isFinishing() || Looper.myLooper() != Looper.getMainLooper()) {
			return REPONSE_NON;
		}
		// An array lets the click lambdas write the answer; it stays NON unless Yes is clicked.
		final int[] reponse = {REPONSE_NON};
		final Handler handler = new Handler(Looper.getMainLooper());
		// Not cancelable, so only the two buttons can end the nested loop.
		derniereBoite = new AlertDialog.Builder(a).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.yes, (d, w) -> {
					reponse[0] = REPONSE_OUI;
					// The throw runs as its own posted message after the click handler returns,
					// and rises out of Looper.loop to the catch below.
					handler.post(() -> {
						throw new FinBoucle();
					});
				})
				.setNegativeButton(android.R.string.no, (d, w) -> {
					reponse[0] = REPONSE_NON;
					handler.post(() -> {
						throw new FinBoucle();
					});
				}).show();
		try {
			// The nested loop keeps dispatching main-thread messages, the dialog's clicks among
			// them, until FinBoucle escapes it.
			Looper.loop();
		} catch (FinBoucle fin) {
			// réponse donnée
		}
		return reponse[0];
	}
}
