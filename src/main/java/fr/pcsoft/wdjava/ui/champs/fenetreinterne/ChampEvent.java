/*
 * Control that keeps a list of listeners and notifies them when it is loaded, when its
 * initialisation ends and when it is released. Subclasses call the protected signal methods at
 * those moments.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Champ dont le chargement est suivi par des écouteurs (fenêtre interne) : chargement, fin
 * d'initialisation, libération.
 */
public abstract class ChampEvent extends ChampControl {

	private final List<FenetreInterneListener> ecouteurs = new ArrayList<>();

	public void addListener(FenetreInterneListener ecouteur) {
		// A listener is registered only once, so adding it again has no effect.
		if (!ecouteurs.contains(ecouteur)) {
			ecouteurs.add(ecouteur);
		}
	}

	public void removeListener(FenetreInterneListener ecouteur) {
		ecouteurs.remove(ecouteur);
	}

	private boolean charge = false;

	/** Le champ a été chargé (ses écouteurs ont reçu onLoad). */
	public boolean isLoaded() {
		return charge;
	}

	protected void signalerChargement() {
		charge = true;
		// Iterating over a copy lets a listener add or remove listeners inside its callback
		// without a concurrent-modification failure.
		for (FenetreInterneListener e : new ArrayList<>(ecouteurs)) {
			e.onLoad(this);
		}
	}

	protected void signalerFinInit() {
		for (FenetreInterneListener e : new ArrayList<>(ecouteurs)) {
			e.onFinInit(this);
		}
	}

	@Override
	public void release() {
		for (FenetreInterneListener e : new ArrayList<>(ecouteurs)) {
			e.onRelease(this);
		}
		// Listeners are notified before the parent release runs.
		super.release();
	}
}
