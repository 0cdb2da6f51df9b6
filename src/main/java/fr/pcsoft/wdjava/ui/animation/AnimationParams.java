/*
 * Holds an animation's type and its duration in ms; release() sets both back to 0, which means no
 * animation.
 */
package fr.pcsoft.wdjava.ui.animation;

/**
 * Paramètres d'une animation de champ : son type (0 = pas d'animation) et sa durée en ms.
 */
public class AnimationParams {

	private int type;
	private int duree;

	public AnimationParams(int type, int duree) {
		this.type = type;
		this.duree = duree;
	}

	public int getType() {
		return type;
	}

	public int getDuration() {
		return duree;
	}

	public void release() {
		type = 0;
		duree = 0;
	}
}
