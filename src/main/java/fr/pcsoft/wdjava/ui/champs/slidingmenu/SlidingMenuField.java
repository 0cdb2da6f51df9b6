package fr.pcsoft.wdjava.ui.champs.slidingmenu;

/**
 * Type des champs menu coulissant (volet glissé depuis le bord de la fenêtre) : les champs qu'il contient ne jouent
 * pas de transition de fenêtre.
 */
public interface SlidingMenuField {
}
