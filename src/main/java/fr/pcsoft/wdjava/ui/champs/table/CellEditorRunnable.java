/*
 * Runnable that acts only while the cell editor is on screen. It looks for an EditText among the
 * editor's children through ViewUtils.findChildOfType and gives it focus with the keyboard;
 * nothing happens when none is found.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.widget.EditText;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Rend le focus (et le clavier) à la saisie de l'éditeur de cellule après qu'une recherche a
 * sélectionné une ligne de la table.
 */
final class CellEditorRunnable implements Runnable {
	private final CellEditor editeur;

	CellEditorRunnable(CellEditor editeur) {
		this.editeur = editeur;
	}

	@Override
	public void run() {
		if (!editeur.isShown()) {
			return;
		}
		EditText saisie = ViewUtils.findChildOfType(editeur, EditText.class, true);
		if (saisie != null) {
			ViewUtils.requestFocusAndShowKeyboard(saisie);
		}
	}
}
