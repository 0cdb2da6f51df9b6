package fr.pcsoft.wdjava.core.erreur;

/**
 * Traitement des erreurs non fatales d'un traitement (WHEN EXCEPTION / CAS ERREUR) : le contexte d'exécution
 * lui confie l'erreur au lieu de l'afficher.
 */
public interface NonFatalErrorListener
{
	/** Traite l'erreur (ou la relance). */
	void handle(WDErreurNonFatale erreur);

	/** Le mode de traitement de l'erreur. */
	int getTreatmentId();
}
