package fr.pcsoft.wdjava.core;

/**
 * Élément dont les traitements s'exécutent dans le contexte d'exécution (état) : type commun de ces éléments ; il
 * n'impose aucune méthode.
 */
public interface ExecutionElement {
}
