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

	private WDFenetre fenetre = null;

	/** La fenêtre affichée par l'activité (tenue par le projet). */
	protected abstract WDFenetre getFenetre();

	public WDFenetre getFenetreActivite() {
		return fenetre != null ? fenetre : getFenetre();
	}

	/** Les touchers sont ignorés tant que la fenêtre les bloque. */
	@Override
	public boolean dispatchTouchEvent(android.view.MotionEvent evenement) {
		final WDFenetre f = getFenetreActivite();
		if (f != null && f.isBloqueTouchEvent()) {
			return true;
		}
		return super.dispatchTouchEvent(evenement);
	}

	@Override
	protected void onCreate(Bundle etatSauve) {
		super.onCreate(etatSauve);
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
		ActivityProvider.setCurrentActivity(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && fenetre != null && fenetre.getActionBar() != null) {
			fenetre.getActionBar().clicBoutonGauche();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (fenetre != null) {
			fenetre.ferme();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (fenetre != null) {
			fenetre.detruire(this);
		}
		ActivityProvider.oublierActivite(this);
		super.onDestroy();
	}
}
