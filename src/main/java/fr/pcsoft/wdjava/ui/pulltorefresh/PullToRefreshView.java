/*
 * Contract of the wrapper around a field's content view: the content is swapped in, the refresh
 * indicator is raised and lowered by counted requests, a listener hears user refreshes, and
 * release frees the wrapper.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import android.view.View;

/**
 * Vue "tirer pour rafraîchir" qui enveloppe la vue de contenu d'un champ (liste, zone répétée).
 */
public interface PullToRefreshView {

	/** Vue de contenu enveloppée (elle prend la place de la vue dans son parent). */
	void setContentView(View vue);

	View getContentView();

	/** Affiche (vrai) ou retire (faux) l'indicateur de rafraîchissement ; les demandes se cumulent. */
	void adjustRefreshing(boolean rafraichissement);

	boolean isRefreshing();

	void setRefreshListener(PullToRefreshListener ecouteur);

	void release();
}
