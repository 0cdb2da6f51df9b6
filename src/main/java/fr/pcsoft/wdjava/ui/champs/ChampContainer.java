package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ qui peut être placé dans un conteneur (installé, cloné).
 */
public interface ChampContainer extends FieldContainer {
}
