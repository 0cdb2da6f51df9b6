/*
 * Handles a context click by the first case that applies: the control's own right-click handler,
 * then the nearest ChampControl ancestor with a right-click button, each queued on the UI thread.
 * Next comes an enabled context menu. Otherwise it calls appelPCode(65659) and reports the click
 * as not handled.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.view.View;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

class ContextClickListener implements View.OnContextClickListener {
	final ChampControl control;
	@Override
	public boolean onContextClick(View arg0) {
		if (control.rightClickHandler != null) {
			UiThreadDispatcher.postQueued(new ContextClickTask(this));
			return true;
		}
		ChampControl parent = control.getParentOfType(ChampControl.class);
		while (parent != null) {
			ChampControl codeChamp = parent.getRightClickButton();
			if (codeChamp != null) {
				UiThreadDispatcher.postQueued(new RightClickTask(this,codeChamp));
				return true;
			}
			parent = parent.getParentOfType(ChampControl.class);
		}
		if (control.contextMenu != null && control.contextMenuEnabled) {
			if (control.contextMenu.isModeActionBar()) return control.contextMenu.afficherCommeUneActionBar(control);
			return true;
		} else {
			control.appelPCode(65659);
			return false;
		}
	}
	ContextClickListener(ChampControl control) {
		this.control = control;
	}
}
