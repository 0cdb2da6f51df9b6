/*
 * Wraps a scrollable child in a FrameLayout and sees touches before the child does. A press that
 * starts while the child cannot scroll further up records its Y position. A later move more than
 * distance pixels below that point, still at the top and with no refresh running, shows the
 * spinner, runs the listener once and takes over the gesture. The spinner stays until
 * setRefreshing(false) is called. setContenu must come first, because the content is always looked
 * up as child 0.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * « Tirer pour rafraîchir » d'une zone répétée : tirer vers le bas la liste déjà en haut lance le rafraîchissement
 * et affiche un indicateur jusqu'à {@link #setRefreshing(boolean) setRefreshing(false)}.
 */
class ZonePullLayout extends FrameLayout {

	/** Distance à tirer (en multiples du seuil de glissement du système) pour lancer le rafraîchissement. */
	private static final int DISTANCE_SEUILS = 8;

	private final ProgressBar indicateur;
	private final int distance;
	private Runnable ecouteur = null;
	private float yDepart = -1;
	private boolean rafraichissement = false;

	ZonePullLayout(Context contexte) {
		super(contexte);
		// The threshold scales with the system touch slop; for example, a slop of 16 px gives a
		// pull of 128 px.
		distance = ViewConfiguration.get(contexte).getScaledTouchSlop() * DISTANCE_SEUILS;
		indicateur = new ProgressBar(contexte);
		indicateur.setIndeterminate(true);
		indicateur.setVisibility(View.GONE);
	}

	/** Ajoute le contenu (la liste), puis l'indicateur par-dessus. */
	void setContenu(View contenu) {
		addView(contenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(indicateur, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	void setOnRefreshListener(Runnable ecouteur) {
		this.ecouteur = ecouteur;
	}

	void setRefreshing(boolean actif) {
		rafraichissement = actif;
		indicateur.setVisibility(actif ? View.VISIBLE : View.GONE);
	}

	private boolean contenuEnHaut() {
		// With no content yet, the layout counts as being at the top.
		View contenu = getChildCount() > 0 ? getChildAt(0) : null;
		return contenu == null || !contenu.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// -1 marks a gesture that did not start at the top, so no move in it can trigger a
				// refresh.
				yDepart = contenuEnHaut() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// The top is checked again because the list may have scrolled during the gesture.
				if (yDepart >= 0 && !rafraichissement && ev.getY() - yDepart > distance && contenuEnHaut()) {
					// Resetting first, together with rafraichissement, stops the same gesture from
					// firing the listener twice.
					yDepart = -1;
					setRefreshing(true);
					if (ecouteur != null) {
						ecouteur.run();
					}
					// Returning true takes the rest of the gesture away from the child.
					return true;
				}
				break;
			default:
				// Up, cancel and every other action stop tracking.
				yDepart = -1;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
