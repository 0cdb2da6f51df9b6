package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ConteneurUi;

/**
 * Champ conteneur désigné par son nom : il installe les champs qu'on lui ajoute (onglet et ses volets...).
 */
public interface ConteneurChamps extends ChampConteneur, ConteneurUi {
}
