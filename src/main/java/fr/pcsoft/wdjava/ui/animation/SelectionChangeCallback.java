/*
 * An ImageView added straight onto the activity's decor view over a fixed screen rectangle, so it
 * covers that area while the views beneath it change. getOverlayDrawable renders the decor view
 * into a bitmap of the rectangle. playTransition fades the overlay out, and can also slide or
 * shrink it. removeOverlay detaches it, waiting while a transition runs, so the two calls can come
 * in either order.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Calque posé sur l'activité (showOverlay) : image figée d'une zone de l'écran, sous laquelle l'écran peut changer ;
 * endTransition joue sur lui une transition (fondu, glissement, zoom) puis le retire.
 */
class SelectionChangeCallback extends ImageView {

	private final Rect zone;
	private final Activity activite;
	/** Une transition est en cours : le calque sera retiré à sa fin. */
	private boolean transitionEnCours = false;
	private boolean retraitDemande = false;

	SelectionChangeCallback(Activity activite, Rect zone) {
		super(activite);
		this.activite = activite;
		// The rectangle is copied, so later changes to the caller's Rect do not move the overlay;
		// size and margins come from it, e.g. (100,200)-(300,260) gives a 200×60 view placed 100
		// px from the left and 200 px from the top.
		this.zone = new Rect(zone);
		new ImageDrawableTask(this).start2();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(zone.width(), zone.height());
		lp.leftMargin = zone.left;
		lp.topMargin = zone.top;
		((ViewGroup) activite.getWindow().getDecorView()).addView(this, lp);
	}

	/** Image de la zone du calque telle qu'elle est affichée (null si la zone est vide). */
	static Drawable getOverlayDrawable(SelectionChangeCallback calque) {
		Rect z = calque.zone;
		if (z.width() <= 0 || z.height() <= 0) {
			return null;
		}
		View decor = calque.activite.getWindow().getDecorView();
		Bitmap image = Bitmap.createBitmap(z.width(), z.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		// Shifting the canvas by the zone's top-left corner draws decor pixel (left, top) at
		// bitmap pixel (0, 0), so only the zone is captured.
		canvas.translate(-z.left, -z.top);
		decor.draw(canvas);
		return new BitmapDrawable(calque.getResources(), image);
	}

	/**
	 * Joue la transition sur le calque.
	 *
	 * @param transition type de transition (ActivityAnimationHelper.TRANSITION_*)
	 * @param duree durée en millisecondes
	 * @param retirerALaFin le calque est retiré à la fin de la transition
	 */
	void playTransition(int transition, int duree, boolean retirerALaFin) {
		// With no transition, or a duration of 0 or less, nothing is animated and this call does
		// not remove the overlay.
		if (transition == ActivityAnimationHelper.TRANSITION_NONE || duree <= 0) {
			return;
		}
		ViewPropertyAnimator a = animate().setDuration(duree).alpha(0f);
		if (transition == ActivityAnimationHelper.TRANSITION_SLIDE) {
			// The overlay slides down by its own height, or by the zone height if it has not been
			// laid out yet.
			a.translationY(getHeight() > 0 ? getHeight() : zone.height());
		}
		else if (transition == ActivityAnimationHelper.TRANSITION_ZOOM) {
			a.scaleX(0f).scaleY(0f);
		}
		transitionEnCours = true;
		retraitDemande = retirerALaFin;
		a.withEndAction(() -> {
			transitionEnCours = false;
			if (retraitDemande) {
				removeOverlay();
			}
		});
		a.start();
	}

	/** Retire le calque de l'activité ; pendant une transition, il l'est à sa fin. */
	void removeOverlay() {
		if (transitionEnCours) {
			retraitDemande = true;
			return;
		}
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}
}
