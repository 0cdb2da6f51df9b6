/*
 * Names the screen and bar measurements of the target platform that a project reports.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Les mesures de la plateforme cible qu'un projet fournit (getInfoPlateforme).
 */
public enum EWDInfoPlateforme
{
	DPI_ECRAN,
	HAUTEUR_BARRE_SYSTEME,
	HAUTEUR_BARRE_TITRE,
	HAUTEUR_ACTION_BAR,
	HAUTEUR_BARRE_BAS,
	HAUTEUR_ECRAN,
	LARGEUR_ECRAN
}
