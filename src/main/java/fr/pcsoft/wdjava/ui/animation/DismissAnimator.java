/*
 * A ValueAnimator that drives the layout height of one list row from its current height down
 * toward zero over 250 ms. It is its own update listener, and an end listener puts the row's
 * height back.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Replie une ligne d'une liste (sa hauteur jusqu'à zéro) avant sa suppression ; la hauteur de la vue est rétablie
 * à la fin de l'animation.
 */
public final class DismissAnimator extends ValueAnimator implements ItemAnimation, ValueAnimator.AnimatorUpdateListener {

	private static final int DUREE_MS = 250;

	private final AbsListView liste;
	private final int position;
	private View vue = null;
	private int hauteurOrigine = ViewGroup.LayoutParams.WRAP_CONTENT;
	private boolean annulee = false;

	private DismissAnimator(AbsListView liste, int position) {
		this.liste = liste;
		this.position = position;
		setDuration(DUREE_MS);
		addUpdateListener(this);
		addListener(new android.animation.AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(android.animation.Animator animation) {
				retablirHauteur();
			}
		});
	}

	/** Animation de repli de la ligne de cette position dans la liste. */
	public static DismissAnimator create(AbsListView liste, int position) {
		return new DismissAnimator(liste, position);
	}

	@Override
	public void start() {
		// The row's view is looked up only at start, relative to the first visible position: row
		// 12 with row 10 first visible is child 2. An off-screen row gives null and animates from
		// 0 to 0.
		vue = liste.getChildAt(position - liste.getFirstVisiblePosition());
		if (vue != null) {
			ViewGroup.LayoutParams lp = vue.getLayoutParams();
			hauteurOrigine = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
			setIntValues(vue.getHeight(), 0);
		} else {
			setIntValues(0, 0);
		}
		super.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (vue != null && vue.getLayoutParams() != null) {
			// Each frame writes the animated value as the row's height, kept at no less than 1
			// pixel, and asks for a new layout.
			vue.getLayoutParams().height = Math.max(1, (Integer) animation.getAnimatedValue());
			vue.requestLayout();
		}
	}

	/** La vue de la ligne retrouve sa hauteur (elle sera réutilisée par la liste pour une autre ligne). */
	private void retablirHauteur() {
		if (vue != null && vue.getLayoutParams() != null) {
			vue.getLayoutParams().height = hauteurOrigine;
			vue.requestLayout();
		}
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void cancel() {
		// end() jumps to the final value and runs the end listener, so a cancelled dismissal still
		// restores the row's height; isCancelled then reports true.
		annulee = true;
		end();
	}

	@Override
	public boolean isCancelled() {
		return annulee;
	}
}
