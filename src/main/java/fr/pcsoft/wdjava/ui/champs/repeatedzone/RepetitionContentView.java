package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Marque la vue qui porte le contenu d'une ligne de zone répétée (par opposition aux vues de rupture).
 */
interface RepetitionContentView {
}
