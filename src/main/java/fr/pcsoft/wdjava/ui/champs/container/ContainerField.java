package fr.pcsoft.wdjava.ui.champs.container;

/**
 * Champ qui affiche ses champs fils en plusieurs exemplaires (une ligne par élément, comme une zone répétée) :
 * les messages de saisie de ces fils ne sont pas affichés par les fils eux-mêmes.
 */
public interface ContainerField {
}
