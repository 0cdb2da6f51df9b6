package fr.pcsoft.wdjava.core.parcours;

/**
 * Collection parcourable par POUR TOUT.
 */
public interface Parcourable extends ParcoursCreator {
}
