package fr.pcsoft.wdjava.ui;

/**
 * Contenu d'un champ qui se met à jour par programmation (jauge, colonne de table) : type commun
 * de JaugeProgress et ColumnSpec.
 */
public interface ContentCallback {
}
