/*
 * Implements ItemSelection on top of an ItemList, turning each interface call into a list edit and
 * reporting it to an optional ListChangeListener. The mapping by behaviour: insertItem replaces,
 * setItem inserts, setSelected removes, selectItems sorts by attribute ids, setRange swaps,
 * insertRange moves, refreshAll clears and addItems searches. filterItems creates an
 * AttributeFilterNotifier on first use and reconfigures it on later calls. clear releases the
 * items and drops the listener and the filter, which leaves items null.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.widget.Filter;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ItemSelection;

import java.util.Objects;

public class RepeatedZoneAdapter implements ItemSelection {
    private ItemList items = new ItemList();
    private AttributeFilter filter = null;
    ListChangeListener listener = null;

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public int addItems(int[] ids, String value, int start, int end) {
        int i = Math.max(0, end);
        int j = count();
        String filterString = value.toLowerCase();
        int nbId = ids.length;
        for (; i < j; i++) {
            ListItem item = this.items.get(i);
            if (item != null) {
                for (int id = 0; nbId > id; id++) {
                    WDObjet prop = item.getAttributeValue(ids[id]);
                    if (prop != null) {
                        String stringValue = prop.getString().toLowerCase();
                        switch (start) {
                            case 0:
                                if (stringValue.startsWith(filterString)) {
                                    return i;
                                }
                                break;
                            case 2:
                                if (stringValue.indexOf(filterString) >= 0) {
                                    return i;
                                }
                                break;
                            default:
                                if (stringValue.equals(filterString)) {
                                    return i;
                                }
                                break;
                        }
                    }
                }
            }
        }
        return -1;
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public void insertItem(ListItem item, int position, boolean update) {
        // ItemList releases the replaced item. A change is reported only when update is true.
        this.items.setItem(position, item);
        if (this.listener != null && update) {
            this.listener.onItemChanged(position);
        }
    }

    public Filter getFilter() {
        return this.filter;
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public void clear() {
        if (this.items != null) {
            this.items.release();
            this.items = null;
        }
        this.listener = null;
        if (this.filter != null) {
            this.filter.resetAttribut();
            this.filter = null;
        }
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public void deselectAll() {
        if (this.listener != null) {
            this.listener.onDataSetChanged();
        }
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public void setItem(ListItem item, int position, boolean visible) {
        // Inserts at position and reports the insertion with the new item.
        this.items.insert(position, item);
        if (this.listener != null) {
            this.listener.onItemInserted(position, item);
        }
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public void refreshAll() {
        // Releases and empties the items, then tells the listener every row is gone.
        this.items.clear();
        if (this.listener != null) {
            this.listener.onRemoveAllItems();
        }
    }

    public final void setListener(ListChangeListener listener) {
        this.listener = listener;
    }

    public void filterItems(String text, WDAttributZR ajouteu, int androidFlags, boolean visible) {
        if (this.filter == null) {
            // requireNonNull fails at once if clear has already dropped the list. The filter keeps
            // this adapter and the list; later calls only change the attribute, flags and
            // visibility.
            this.filter = new AttributeFilterNotifier(this, Objects.requireNonNull(this.items), ajouteu, androidFlags, visible);
        } else {
            this.filter.configure(ajouteu, androidFlags, visible);
        }
        this.filter.filter(text);
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public void setSelected(int position, boolean useCache) {
        // Removes and releases the item at position, then reports the removal.
        this.items.removeAt(position);
        if (this.listener != null) {
            this.listener.onItemRemoved(position);
        }
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public boolean selectItems(int[] ids) {
        // Sorts with AttributeComparator built from the ids, then sends both a sort notification
        // and a full refresh. Always returns true.
        this.items.sort(new AttributeComparator(ids));
        if (this.listener != null) {
            this.listener.onSortData();
            this.listener.onDataSetChanged();
        }
        return true;
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public int count() {
        return this.items.size();
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public ListItem getItem(int position) {
        // Out-of-range positions, negative ones included, return null instead of throwing.
        if (position < 0 || position >= count()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public void setRange(int start, int end) {
        // Swaps the two items and reports it as a move from start to end.
        this.items.swap(start, end);
        if (this.listener != null) {
            this.listener.onItemMoved(start, end);
        }
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public int getLength() {
        return 0;
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public int getPosition() {
        // Equals count(), the index where setItemSelected appends.
        return count();
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public int indexOf(ListItem objet) {
        return this.items.indexOf(objet);
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public void setItemSelected(ListItem listItem, boolean isHeader) {
        // Appends by inserting at count(), so the listener sees an insertion at the end.
        setItem(listItem, count(), isHeader);
    }

    public final boolean hasActiveFilter() {
        // True only when a filter object exists and the list currently holds a filtered list.
        return this.filter != null && this.items.isFiltered();
    }

    public final ItemList getItems() {
        return this.items;
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public void moveItems(int from, int to) {
        if (from == to) {
            if (this.listener != null) {
                this.listener.onItemChanged(from);
            }
        } else if (this.listener != null) {
            this.listener.onItemRangeChanged(from, to);
        }
    }

    @Override // fr.pcsoft.wdjava.ui.champs.ItemSelection
    public void insertRange(int start, int end) {
        // Moves the item with ItemList.moveItem, so it ends at index end, and reports the move.
        this.items.moveItem(start, end);
        if (this.listener != null) {
            this.listener.onItemMoved(start, end);
        }
    }
}
