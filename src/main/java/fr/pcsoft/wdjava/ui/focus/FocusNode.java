/*
 * Holds a focus node's parent element and enabled flag. getFenetre returns the parent itself when
 * it is a window, otherwise the parent's mother window, and null when there is no parent.
 */
package fr.pcsoft.wdjava.ui.focus;

import fr.pcsoft.wdjava.ui.BaseElement;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public abstract class FocusNode {
	private BaseElement parent = null;
	protected boolean enabled = true;

	public WDFenetre getFenetre() {
		BaseElement root = getParent();
		return root != null ? root.isFenetre() ? (WDFenetre) root : root.getFenetreMere() : null;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setParent(BaseElement parent) {
		this.parent = parent;
	}

	public final BaseElement getParent() {
		return this.parent;
	}
	
}
