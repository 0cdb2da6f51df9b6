package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ dont la cellule, dans une ligne de table, est décalée du retrait gauche de la table (marqueur).
 */
public interface IndentedCell {
}
