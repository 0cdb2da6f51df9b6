/*
 * Selection over integer positions: membership, count and bounds, selected index list, range
 * select and deselect, and position updates when items are inserted or shifted.
 */
package fr.pcsoft.wdjava.ui.champs;

public interface SelectionModel {
 int getState();

	void replaceSelection(int pos1, int pos2);

	boolean isSelected(int position);

	int countSelected();

	void shiftSelection(int position, int length);

	void insertItems(int index, int count);

	int[] getSelectedIndexes();

	int getLast();

	void deselectRange(int start, int end);

	void selectRange(int start, int end);

	boolean isMultiSelect();

	boolean isEmpty();

	void refresh();

	int getFirst();
}
