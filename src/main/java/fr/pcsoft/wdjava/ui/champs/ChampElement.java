package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ vu par ses conteneurs et ses écouteurs (volet d'onglet, éditeur de cellule, table) : type commun des champs.
 */
public interface ChampElement {
}
