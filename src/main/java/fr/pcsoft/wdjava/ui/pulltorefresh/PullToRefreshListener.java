/*
 * One-method callback, so a lambda can be given to setRefreshListener.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

/**
 * Écouteur du rafraîchissement demandé par l'utilisateur (contenu tiré puis relâché).
 */
public interface PullToRefreshListener {
	void onRefresh();
}
