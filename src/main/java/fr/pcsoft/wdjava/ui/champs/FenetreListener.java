/*
 * One-shot listener: when the window changes or closes, it empties the name cache and unregisters
 * itself from that window. Closing takes the same path as a change, and a later change needs a new
 * registration.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Écouteur de la fenêtre dont le cache des noms des champs liste les champs : le cache est vidé quand la fenêtre
 * change (retour au premier plan) ou se ferme, ses champs pouvant avoir changé.
 */
class FenetreListener implements fr.pcsoft.wdjava.ui.champs.fenetre.FenetreListener {

	final ChampNameCache cache;

	FenetreListener(ChampNameCache cache) {
		this.cache = cache;
	}

	@Override
	public void onFenetreChanged(WDFenetre fenetre) {
		cache.reset();
		fenetre.supprimerEcouteurFenetre(this);
	}

	@Override
	public void onWindowClosed(WDFenetre fenetre) {
		onFenetreChanged(fenetre);
	}
}
