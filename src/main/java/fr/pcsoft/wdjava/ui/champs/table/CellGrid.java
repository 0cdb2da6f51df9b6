package fr.pcsoft.wdjava.ui.champs.table;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampElement;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.RowAdapter;

/**
 * View of a table from its columns: rendering mode, its rows, and a cell value by record index and column
 * index.
 */
public interface CellGrid extends ChampElement, RowAdapter {
	RenderingMode getRenderingMode();
	WDObjet getCellAt(final int p_indexEnregistrement, final int p_indexColumn);
}
