/*
 * Lets a field set the gap between its cells as an int and read it back as a WDObjet.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Champ qui range ses fils dans des cellules séparées par une marge (..MargeInterCellules).
 */
public interface CellLayout {

	void setMargeInterCellules(int marge);

	WDObjet getMargeInterCellules();
}
