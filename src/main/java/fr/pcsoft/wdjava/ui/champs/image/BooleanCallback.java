/*
 * Callback that is told about a change to a boolean selected state.
 */
package fr.pcsoft.wdjava.ui.champs.image;

public interface BooleanCallback {

	void onStateChanged(boolean selected);
}
