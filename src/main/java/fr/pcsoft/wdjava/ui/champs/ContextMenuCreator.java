/*
 * Listener that Android calls while building a view's context menu; it lets the control fill the
 * menu through creerMenuContextuel.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.view.ContextMenu;
import android.view.View;

class ContextMenuCreator implements View.OnCreateContextMenuListener {
	final ChampControl control;
	@Override
	public void onCreateContextMenu(ContextMenu arg0, View arg1, ContextMenu.ContextMenuInfo arg2)
	{
	    control.creerMenuContextuel(arg0);
	}
	ContextMenuCreator(ChampControl control) {
		this.control = control;
	}
}
