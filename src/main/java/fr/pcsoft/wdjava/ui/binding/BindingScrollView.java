/*
 * Declares what a list binding offers its scroll view: it sets scroll offsets and holds a property
 * path through its parent interfaces, and answers item range, visibility, selection and refresh
 * queries.
 */
package fr.pcsoft.wdjava.ui.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.propertypath.PropertyPathHolder;
import fr.pcsoft.wdjava.ui.scroll.ScrollOffsetSetter;

public interface BindingScrollView<T> extends ScrollOffsetSetter,PropertyPathHolder<T> {

	boolean isItemRangeValid(int first, int last);

	boolean isElementBound(WDObjet data);

	void flushBindings();
	
	boolean isBindingEmpty();

	boolean hasPendingUpdate();

	boolean isItemVisible(int position);
	
	void updateItemState(int index, boolean isSelected, boolean remove);

	void updateItemRange(int position, int count, boolean left);

	void setAutoRefresh(boolean autoRefresh);

	boolean isItemSelected(int idx);
}
