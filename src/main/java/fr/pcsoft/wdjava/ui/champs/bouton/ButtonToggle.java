/*
 * Checkable state for a button that only stores the checked flag in a field, with no listener and
 * no redraw.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.champs.CheckableState;

public class ButtonToggle extends CheckableState {
	private boolean checked = false;

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}
}
