package fr.pcsoft.wdjava.core.display;

/**
 * Mode de parcours de l'affichage d'une table : DIRECT_ACCESS quand la table est en accès direct (ses cellules
 * s'éditent sur place).
 */
public enum DirectionAffichage
{
	DIRECT_ACCESS
}
