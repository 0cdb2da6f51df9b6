/*
 * Container that maps a child control element to the pane content holding it.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.champs.ChampElement;
import fr.pcsoft.wdjava.ui.champs.ConteneurChamps;

public interface VoletOngletFactory extends ConteneurChamps {
	OngletContent getVoletFromChamp(ChampElement obj);
}
