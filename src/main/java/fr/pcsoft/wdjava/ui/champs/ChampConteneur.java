package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ qui contient d'autres champs décrits avec lui (superchamp, fenêtre interne...) : les
 * champs fils le retrouvent par getParentOfType(ChampConteneur.class).
 */
public interface ChampConteneur extends ContainerChamp {
}
