package fr.pcsoft.wdjava.ui.pulltorefresh;

/**
 * États de l'en-tête "tirer pour rafraîchir".
 */
enum RefreshState {
	/** Au repos : en-tête masqué. */
	IDLE,
	/** Contenu tiré, pas assez pour rafraîchir. */
	PULL,
	/** Contenu tiré assez loin : le relâcher rafraîchit. */
	RELEASE,
	/** Rafraîchissement demandé par l'utilisateur. */
	REFRESHING,
	/** Rafraîchissement demandé par programmation. */
	REFRESHING_MANUAL
}
