package fr.pcsoft.wdjava.core;

/**
 * Élément qui porte son propre code de déclarations globales, exécuté à son initialisation (superchamp, état).
 * Type commun de ces éléments ; il n'impose aucune méthode.
 */
public interface DocumentCallback {
}
