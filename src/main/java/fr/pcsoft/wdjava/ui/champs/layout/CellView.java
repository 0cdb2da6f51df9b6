/*
 * Wraps one layout cell in a frame view so that the cell's fields sit at their own positions.
 * After release the frame is empty and the cell link is dropped, so getCellule returns null.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Vue d'une cellule de champ disposition : les champs de la cellule y sont placés à leur position.
 */
public class CellView extends FrameLayout {

	private WDCellule cellule;

	public CellView(WDCellule cellule, Context contexte) {
		super(contexte);
		this.cellule = cellule;
	}

	public WDCellule getCellule() {
		return cellule;
	}

	public void release() {
		removeAllViews();
		cellule = null;
	}
}
