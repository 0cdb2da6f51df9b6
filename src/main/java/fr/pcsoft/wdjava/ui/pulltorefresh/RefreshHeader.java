/*
 * Contract between a pull layout and its header view. The layout reports each step and the pulled
 * height; the header supplies its view and the standard height that separates pulling from
 * release-to-refresh.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import android.view.View;

/**
 * En-tête affiché au-dessus du contenu tiré : suit la hauteur tirée et les étapes du rafraîchissement.
 */
public interface RefreshHeader {

	View getView();

	/** Hauteur de l'en-tête au-delà de laquelle le relâchement déclenche le rafraîchissement. */
	int getStandardViewHeight();

	/** Le contenu est tiré (pas encore assez pour rafraîchir). */
	void onPullToRefresh();

	/** Le contenu est tiré assez loin : le relâcher rafraîchit. */
	void onReleaseToRefresh();

	/** Le rafraîchissement est en cours. */
	void onRefreshing();

	/** La hauteur de l'en-tête change pendant que le contenu est tiré. */
	void onHeightChangedWhilePulling(int nouvelleHauteur, int ancienneHauteur);

	void release();
}
