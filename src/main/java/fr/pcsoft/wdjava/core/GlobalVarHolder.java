package fr.pcsoft.wdjava.core;

/**
 * Élément qui porte des variables globales (état, champ d'état) : type commun de ces éléments ; il n'impose aucune
 * méthode.
 */
public interface GlobalVarHolder {
}
