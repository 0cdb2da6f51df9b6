/*
 * Contract for a tab pane: accepts named child fields and reports its position as an int array.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.champs.ChampControl;

public interface OngletContent extends fr.pcsoft.wdjava.ui.ConteneurUi {

	public void ajouterFils(String p_sNomObjet,ChampControl p_oObjet);
	
	public int[] getPositionVolet();
	
}
