package fr.pcsoft.wdjava.geo;

import android.content.Context;

interface TrackerHost {
	/**
	 * Fonction de callback qui permet de signifier à l'objet API en cours la fin du traitement
	 */
	void onFinished();
	
	Context getContext();
}
