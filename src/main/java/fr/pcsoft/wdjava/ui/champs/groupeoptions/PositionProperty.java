/*
 * Animation property for a toggle view's thumb position. It reads the view's position field
 * directly and writes through setPosition().
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.util.Property;

/**
 * Position du curseur d'un interrupteur à bascule (0 à gauche, 1 à droite), animée quand l'interrupteur change d'état.
 */
class PositionProperty extends Property<ToggleView, Float> {

	PositionProperty(Class<Float> type, String nom) {
		super(type, nom);
	}

	@Override
	public Float get(ToggleView vue) {
		// Returns the raw field with no extra computation.
		return vue.position;
	}

	@Override
	public void set(ToggleView vue, Float valeur) {
		vue.setPosition(valeur);
	}
}
