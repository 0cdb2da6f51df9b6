/*
 * Chooses how the video player is placed inside the multimedia field's container.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

/**
 * Position du lecteur vidéo dans le champ multimédia : centré, ou étiré jusqu'à la bordure intérieure.
 */
public enum PlayerPosition {
	ePosPlayerCentre, ePosPlayerBordureInterne
}
