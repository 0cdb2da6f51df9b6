package fr.pcsoft.wdjava.ui.binding.source;

import fr.pcsoft.wdjava.core.propertypath.BindingManager;

/**
 * Liaison d'un champ à lignes (table, zone répétée) à un fichier de données : les colonnes y lisent la rubrique
 * qu'elles affichent.
 */
public interface ChampBindingSource extends BindingManager {
}
