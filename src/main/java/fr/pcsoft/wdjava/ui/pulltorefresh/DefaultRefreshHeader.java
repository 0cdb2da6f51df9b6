/*
 * Default header: a circular progress bar centred in a frame. It is rotated in proportion to the
 * pulled height while pulling and switched to indeterminate spinning once refreshing starts. Its
 * standard height, 56 dp converted to pixels, is the threshold the pull is measured against.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * En-tête par défaut : un indicateur circulaire qui tourne avec la hauteur tirée puis tourne seul pendant le
 * rafraîchissement.
 */
class DefaultRefreshHeader extends FrameLayout implements RefreshHeader {

	/** Hauteur standard de l'en-tête, en dp. */
	private static final int HAUTEUR_STANDARD_DP = 56;

	private final ProgressBar indicateur;
	private final int hauteurStandard;

	DefaultRefreshHeader(Context context) {
		super(context);
		// Converts dp to pixels with the screen density; for example, 56 dp at density 2.0 gives
		// 112 px.
		hauteurStandard = Math.round(HAUTEUR_STANDARD_DP * context.getResources().getDisplayMetrics().density);
		indicateur = new ProgressBar(context);
		indicateur.setIndeterminate(false);
		// The indicator is two thirds of the header height: 112 px gives 74 px after integer
		// division.
		final int taille = hauteurStandard * 2 / 3;
		addView(indicateur, new FrameLayout.LayoutParams(taille, taille, Gravity.CENTER));
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public int getStandardViewHeight() {
		return hauteurStandard;
	}

	@Override
	public void onPullToRefresh() {
		indicateur.setIndeterminate(false);
	}

	@Override
	public void onReleaseToRefresh() {
		indicateur.setIndeterminate(false);
	}

	@Override
	public void onRefreshing() {
		// Clears the rotation left by the pull before the spinning starts.
		indicateur.setRotation(0);
		indicateur.setIndeterminate(true);
	}

	@Override
	public void onHeightChangedWhilePulling(int nouvelleHauteur, int ancienneHauteur) {
		// l'indicateur fait un tour pour la hauteur standard
		indicateur.setRotation(360f * nouvelleHauteur / hauteurStandard);
	}

	@Override
	public void release() {
		removeAllViews();
	}
}
