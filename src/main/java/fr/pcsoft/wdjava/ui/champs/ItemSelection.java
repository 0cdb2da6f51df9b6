/*
 * Positional list of ListItem entries with selection per position: items can be looked up, set,
 * inserted, moved and cleared, ranges inserted or set, and selection changed per item, per
 * position or by position array.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.repeatedzone.ListItem;

public interface ItemSelection {
	int indexOf(ListItem arg);

	int addItems(int[] positions, String label, int count, int position);

	ListItem getItem(int position);

	void clear();

	void setRange(int position, int count);

	void setSelected(int position, boolean selected);

	void setItem(ListItem item, int position, boolean select);

	void setItemSelected(ListItem item, boolean selected);

	boolean selectItems(int[] positions);

	void refreshAll();

	void moveItems(int count, int startPosition);

	void insertItem(ListItem item, int position, boolean select);

	int count();

	void insertRange(int position, int count);

	void deselectAll();

	int getPosition();

	int getLength();
}
