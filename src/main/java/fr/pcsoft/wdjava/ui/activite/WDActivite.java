/*
 * Hosts one WLanguage window per Android activity. onCreate registers the activity as current with
 * ActivityProvider, gets the window from the subclass, builds it with the launch intent's extras
 * and applies its action bar. Later lifecycle callbacks (resume, pause, new intent, activity
 * result, back, destroy) are passed on to the window's activity listeners. onDestroy then destroys
 * the window and has ActivityProvider forget the activity; BlankActivity is a separate, static
 * single-instance host.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activité Android d'une fenêtre WLanguage. Le code généré en dérive une classe interne par
 * fenêtre (WDActiviteFenetre) qui indique sa fenêtre ; l'activité construit la fenêtre à sa
 * création et la ferme à sa destruction.
 */
public abstract class WDActivite extends Activity {

	/**
	 * Window built in onCreate; it stays null until then, and every forwarding callback below does
	 * nothing while it is null.
	 */
	private WDFenetre fenetre = null;

	/** La fenêtre affichée par l'activité (tenue par le projet). */
	protected abstract WDFenetre getFenetre();

	public WDFenetre getFenetreActivite() {
		return fenetre != null ? fenetre : getFenetre();
	}

	/** Les écouteurs des événements de l'activité : ceux de sa fenêtre. */
	public WDFenetre getGestionnaireEcouteurs() {
		return getFenetreActivite();
	}

	/** Le résultat d'une activité lancée va aux écouteurs de la fenêtre qui l'attendent. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fenetre != null) {
			for (ActivityEventListener e : fenetre.getEcouteursActivite()) {
				// Only listeners that are activity-result listeners receive the result, and every
				// one of them does, whatever the request code.
				if (e instanceof fr.pcsoft.wdjava.core.application.AppManager.ActivityResultListener) {
					((fr.pcsoft.wdjava.core.application.AppManager.ActivityResultListener) e).onActivityResult(this, requestCode, resultCode, data);
				}
			}
		}
	}

	/** Les touchers sont ignorés tant que la fenêtre les bloque. */
	@Override
	public boolean dispatchTouchEvent(android.view.MotionEvent evenement) {
		final WDFenetre f = getFenetreActivite();
		// Returning true consumes the touch, so no view of the window receives it while blocking
		// lasts.
		if (f != null && f.isBloqueTouchEvent()) {
			return true;
		}
		return super.dispatchTouchEvent(evenement);
	}

	@Override
	protected void onCreate(Bundle etatSauve) {
		super.onCreate(etatSauve);
		// The activity is registered before the window is built, so it is already current while
		// creer runs; a missing intent gives null extras to getParameters.
		ActivityProvider.setCurrentActivity(this);
		fenetre = getFenetre();
		fenetre.creer(this, ActivityProvider.getParameters(getIntent() != null ? getIntent().getExtras() : null));
		if (fenetre.getActionBar() != null) {
			fenetre.getActionBar().appliquer(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity is registered again on every resume, since another activity may have been
		// made current while this one was hidden.
		ActivityProvider.setCurrentActivity(this);
		if (fenetre != null) {
			for (ActivityEventListener e : fenetre.getEcouteursActivite()) {
				e.onResume(this);
			}
		}
	}

	@Override
	protected void onPause() {
		if (fenetre != null) {
			for (ActivityEventListener e : fenetre.getEcouteursActivite()) {
				e.onPause(this);
			}
		}
		super.onPause();
	}

	@Override
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		if (fenetre != null) {
			for (ActivityEventListener e : fenetre.getEcouteursActivite()) {
				e.onNewIntent(this, intent);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home button becomes a click on the window's left button and is
		// consumed; other items go to the platform.
		if (item.getItemId() == android.R.id.home && fenetre != null && fenetre.getActionBar() != null) {
			fenetre.getActionBar().clicBoutonGauche();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Vue de la fenêtre affichée par l'activité (dans le cadre du contenu de l'activité). */
	public android.view.View getContentRoot() {
		android.view.ViewGroup contenu = findViewById(android.R.id.content);
		// The window's view is the first child of the content frame; while the frame is empty, the
		// frame itself is returned.
		return contenu.getChildCount() > 0 ? contenu.getChildAt(0) : contenu;
	}

	@Override
	public void onBackPressed() {
		if (fenetre != null) {
			for (ActivityEventListener e : fenetre.getEcouteursActivite()) {
				// The first listener that returns true consumes the back press: the window is not
				// closed and the platform handler is not called.
				if (e.onBackPressed()) {
					return;
				}
			}
			// No listener took the press, so the window closes and then the default back behaviour
			// runs.
			fenetre.ferme();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (fenetre != null) {
			// Listeners hear that the activity is finishing before the window is destroyed, and
			// the activity is forgotten before the platform destroy.
			for (ActivityEventListener e : fenetre.getEcouteursActivite()) {
				e.onFinish(this);
			}
			fenetre.detruire(this);
		}
		ActivityProvider.oublierActivite(this);
		super.onDestroy();
	}

	/**
	 * Activité vide et transparente qui porte une boîte de dialogue quand aucune fenêtre n'est affichée : une seule
	 * instance à la fois ; la boîte la ferme en se fermant.
	 */
	public static class BlankActivity extends Activity {
		private static BlankActivity instance = null;

		public static BlankActivity getInstance() {
			return instance;
		}

		public static void finishInstance() {
			if (instance != null) {
				instance.finish();
			}
		}

		@Override
		protected void onCreate(android.os.Bundle etat) {
			super.onCreate(etat);
			instance = this;
		}

		@Override
		protected void onDestroy() {
			// Only the instance the field points to clears it, so an older instance destroyed
			// after a newer one was created leaves the newer reference in place.
			if (instance == this) {
				instance = null;
			}
			super.onDestroy();
		}
	}
}
