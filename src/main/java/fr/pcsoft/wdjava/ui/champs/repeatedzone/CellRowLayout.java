/*
 * The row view of a repeated zone. The constructor collects the zone's fields as the row's cells
 * and adds their container views. applyLayout then sizes the row and its cells, and bindItem
 * copies a row's attribute values into each cell. Subclasses refine the layout through
 * syncScrollPosition, layoutCells and applyCellStyles, which applyLayout always calls in that
 * order.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Contenu d'une ligne : les champs (cellules) de la zone, placés dans la taille de cellule donnée par la zone et
 * remplis avec les valeurs de la ligne.
 */
public class CellRowLayout extends FrameLayout implements EditionCloneHolder {

	protected final DefaultValueRenderer zrRenderer;
	protected final List<ChampControl> cells = new ArrayList<>();

	public CellRowLayout(DefaultValueRenderer zrRenderer, Context contexte) {
		super(contexte);
		this.zrRenderer = zrRenderer;
		Iterator<ChampControl> it = zrRenderer.zone.getChampIterator();
		while (it.hasNext()) {
			ChampControl champ = it.next();
			cells.add(champ);
			View v = champ.getCompConteneur();
			// A view can have only one parent. Containers already attached elsewhere therefore
			// stay in the cell list but are not added to this frame.
			if (v != null && v.getParent() == null) {
				addView(v);
			}
		}
	}

	/** Copie (dans cette ligne) du champ de la zone donné ; null si la ligne n'en a pas. */
	@Override
	public ChampControl findClone(ChampControl champ) {
		for (Iterator<ChampControl> it = getChamps(); it.hasNext();) {
			ChampControl clone = it.next();
			// The source field is compared by identity, and the first match wins.
			if (clone.getChampSourceClone() == champ) {
				return clone;
			}
		}
		return null;
	}

	public final Iterator<ChampControl> getChamps() {
		return cells.iterator();
	}

	public final Iterator<ChampControl> cellIterator() {
		return cells.iterator();
	}

	protected boolean isHorizontallyScrollable() {
		return false;
	}

	/** Prend la hauteur de cellule donnée par la zone. */
	protected void syncScrollPosition(ListItem item, PageBoundsSink bornes) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Only a positive height that differs from the current one is applied. The change takes
		// effect on the requestLayout done in layoutCells.
		if (params != null && bornes.hauteur > 0 && params.height != bornes.hauteur) {
			params.height = bornes.hauteur;
		}
	}

	/** Place les cellules dans la taille donnée ; par défaut elles gardent leur place dans la ligne. */
	protected void layoutCells(int largeur, int hauteur) {
		requestLayout();
	}

	/** Styles propres aux cellules de la ligne (sélection, édition) ; redessine la ligne par défaut. */
	public void applyCellStyles(ListItem item, boolean supprimerStyleCellule) {
		invalidate();
	}

	public void applyLayout(ListItem item, PageBoundsSink bornes) {
		syncScrollPosition(item, bornes);
		layoutCells(bornes.largeur, bornes.hauteur);
		applyCellStyles(item, false);
	}

	/** Donne aux cellules les valeurs de la ligne. */
	public void bindItem(ListItem item, boolean positionChangee) {
		for (ChampControl champ : cells) {
			// Each cell is filled from the same row, in the zone's field order, before the styles
			// are applied.
			zrRenderer.zone.affecterAttributVersPropChamp(item, champ);
		}
		// The position-changed flag is passed on as the request to drop cell-specific styles.
		applyCellStyles(item, positionChangee);
	}
}
