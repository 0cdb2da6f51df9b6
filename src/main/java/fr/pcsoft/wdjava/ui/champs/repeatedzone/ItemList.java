/*
 * Holds the items of a repeated zone in a main list and, optionally, a filtered list; the mutators
 * hold lock. While filteredItems is non-null, insert, add, swap, moveItem, removeAt and clear work
 * on the filtered list, setItem and removeItem update both lists, and sort orders both. size, get,
 * indexOf and copyInto always read the main list. removeAt, removeItem and setItem release the
 * item they drop.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ItemList {
    ArrayList<ListItem> items = new ArrayList<>();
    ArrayList<ListItem> filteredItems = null;
    /**
     * Returned by isFiltering. No method of this class writes it.
     */
    boolean filtering = false;
    /**
     * Guards the list mutators. setItemFlag, size, get, indexOf, copyInto and release run without
     * taking it.
     */
    final Object lock = new Object();

    /**
     * Flags only the filtered items when a filtered list exists; otherwise it flags every item.
     */
    public final void setItemFlag(int flag, boolean on) {
        if (this.filteredItems != null) {
            Iterator<ListItem> it = this.filteredItems.iterator();
            while (it.hasNext()) {
                ListItem v = it.next();
                v.setFlag(flag, on);
            }
            return;
        }
        Iterator<ListItem> it2 = this.items.iterator();
        while (it2.hasNext()) {
            ListItem v2 = it2.next();
            v2.setFlag(flag, on);
        }
    }

    /**
     * Replaces by main-list position. The old item, if any, is swapped for the new one at its own
     * index in the filtered list and then released, so neither list keeps a released item.
     */
    public void setItem(int position, ListItem value) {
        synchronized (this.lock) {
            if (this.filteredItems != null) {
                ListItem object = this.items.set(position, value);
                if (object != null) {
                    int index = this.filteredItems.indexOf(object);
                    if (index >= 0) {
                        this.filteredItems.set(index, value);
                    }
                    object.release();
                }
            } else {
                ListItem object2 = this.items.set(position, value);
                if (object2 != null) {
                    object2.release();
                }
            }
        }
    }

    public void sort(Comparator<ListItem> comparator) {
        synchronized (this.lock) {
            Collections.sort(this.items, comparator);
            if (this.filteredItems != null) {
                Collections.sort(this.filteredItems, comparator);
            }
        }
    }

    /**
     * The index refers to the filtered list when one exists. The removed item is then found in the
     * main list with indexOf, removed there too, and released.
     */
    public ListItem removeAt(int index) {
        ListItem value;
        synchronized (this.lock) {
            if (this.filteredItems != null) {
                value = this.filteredItems.remove(index);
                int i = this.items.indexOf(value);
                if (i >= 0) {
                    this.items.remove(i);
                }
            } else {
                value = this.items.remove(index);
            }
            if (value != null) {
                value.release();
            }
        }
        return value;
    }

    /**
     * Returns true only if the item was in the main list. The item is released in every case, even
     * when neither list held it.
     */
    public boolean removeItem(ListItem value) {
        boolean removed = false;
        synchronized (this.lock) {
            int i = this.items.indexOf(value);
            if (i >= 0) {
                this.items.remove(i);
                removed = true;
            }
            if (this.filteredItems != null && (i = this.filteredItems.indexOf(value)) >= 0) {
                this.filteredItems.remove(i);
            }
            value.release();
        }
        return removed;
    }

    /**
     * With a filter active, the item goes only into the filtered list, at that list's position.
     */
    public void insert(int position, ListItem value) {
        synchronized (this.lock) {
            if (this.filteredItems != null) {
                this.filteredItems.add(position, value);
            } else {
                this.items.add(position, value);
            }
        }
    }

    public boolean add(ListItem value) {
        boolean add;
        synchronized (this.lock) {
            add = this.filteredItems != null ? this.filteredItems.add(value) : this.items.add(value);
        }
        return add;
    }

    /**
     * With a filter active, only the filtered items are released, but both lists end up empty.
     */
    public void clear() {
        synchronized (this.lock) {
            if (this.filteredItems != null) {
                Iterator<ListItem> it = this.filteredItems.iterator();
                while (it.hasNext()) {
                    ListItem value = it.next();
                    value.release();
                }
                this.filteredItems.clear();
            } else {
                Iterator<ListItem> it2 = this.items.iterator();
                while (it2.hasNext()) {
                    ListItem value2 = it2.next();
                    value2.release();
                }
            }
            this.items.clear();
        }
    }

    public final boolean isFiltering() {
        return this.filtering;
    }

    public void copyInto(List<ListItem> listUI) {
        listUI.addAll(this.items);
    }

    /**
     * A forward move inserts at to + 1 before removing from, so the item lands at index to once
     * its old slot closes. Example: from 1 to 3 in [a,b,c,d,e] gives [a,c,d,b,e]. A backward move
     * removes first, then inserts at to.
     */
    public void moveItem(int from, int to) {
        ListItem value;
        if (from != to) {
            synchronized (this.lock) {
                if (this.filteredItems != null) {
                    value = this.filteredItems.get(from);
                    if (from < to) {
                        this.filteredItems.add(to + 1, value);
                        this.filteredItems.remove(from);
                    } else {
                        this.filteredItems.remove(from);
                        this.filteredItems.add(to, value);
                    }
                } else {
                    value = this.items.get(from);
                    if (from < to) {
                        this.items.add(to + 1, value);
                        this.items.remove(from);
                    } else {
                        this.items.remove(from);
                        this.items.add(to, value);
                    }
                }
            }
        }
    }

    public void swap(int a, int b) {
        if (a != b) {
            synchronized (this.lock) {
                if (this.filteredItems != null) {
                    Collections.swap(this.filteredItems, a, b);
                } else {
                    Collections.swap(this.items, a, b);
                }
            }
        }
    }

    public boolean isFiltered() {
        return this.filteredItems != null;
    }

    public final int size() {
        return this.items.size();
    }

    public final int indexOf(ListItem value) {
        return this.items.indexOf(value);
    }

    public final ListItem get(int position) {
        return this.items.get(position);
    }

    /**
     * Releases the items of the active list, then clears both lists and sets them to null, so this
     * must be the last call on the object.
     */
    public final void release() {
        Collection<ListItem> collection = this.filteredItems != null ? this.filteredItems : this.items;
        Iterator<ListItem> it = collection.iterator();
        while (it.hasNext()) {
            ListItem value = it.next();
            value.release();
        }
        this.items.clear();
        this.items = null;
        if (this.filteredItems != null) {
            this.filteredItems.clear();
            this.filteredItems = null;
        }
    }
}
