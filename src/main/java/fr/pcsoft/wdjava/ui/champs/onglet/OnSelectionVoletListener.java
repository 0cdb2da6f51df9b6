/*
 * Callback that receives the index of a newly selected tab pane.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

public interface OnSelectionVoletListener {
	public void onSelectionVolet(int p_nIndiceSelection);
}
