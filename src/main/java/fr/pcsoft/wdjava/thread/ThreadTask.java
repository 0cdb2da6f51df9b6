package fr.pcsoft.wdjava.thread;

/**
 * Un traitement confié à un thread d'exécution (ExecutionThread.getCurrentTask) : par exemple la présentation
 * dont le thread met à jour l'affichage.
 */
public interface ThreadTask
{
}
