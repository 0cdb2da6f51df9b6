/*
 * Zoom choices for an image field: none, double tap or pinch.
 */
package fr.pcsoft.wdjava.ui.champs.image;

/**
 * Zoom d'un champ image : aucun, simple (un appui double zoome) ou multitouch (pincement).
 */
public enum ZoomMode {
	AUCUN, SIMPLE, MULTITOUCH
}
