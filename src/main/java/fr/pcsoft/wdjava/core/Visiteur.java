package fr.pcsoft.wdjava.core;

/**
 * Nom employé par les visiteurs de membres pour {@link IVisiteur}.
 */
public interface Visiteur<T> extends IVisiteur<T> {
}
