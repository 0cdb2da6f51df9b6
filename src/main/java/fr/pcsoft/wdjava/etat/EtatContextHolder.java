package fr.pcsoft.wdjava.etat;

/**
 * Classe exposant le gestionnaire d'états du thread en cours.
 */
final class EtatContextHolder extends ThreadLocal<EtatManager> {
	
	@Override
	protected EtatManager initialValue() {
		// Création du gestionnaire d'états
		return new EtatManager();
	}

}
