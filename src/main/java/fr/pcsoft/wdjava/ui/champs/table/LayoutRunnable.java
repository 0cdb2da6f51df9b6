/*
 * Runnable that, when run, asks the table view of its cell for a new layout.
 */
package fr.pcsoft.wdjava.ui.champs.table;

class LayoutRunnable implements Runnable {

	final CellBase cellule;
	LayoutRunnable(CellBase cellule) {
		this.cellule = cellule;
	}

	@Override
	public void run() {
		cellule.table.tableView.requestLayout();
	}
}
