/*
 * Gives each RecyclerView position its grid span size. Full-span items, or any item when no row
 * sections exist, take the whole span count. Otherwise the position is located section by section
 * and mapped to a model index, whose span size the zone decides.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import androidx.recyclerview.widget.GridLayoutManager;

class ZoneSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	final ZRGridLayoutManager layoutManager;

	ZoneSpanSizeLookup(ZRGridLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	@Override
	public int getSpanSize(int position) {
		if (layoutManager.rows.isEmpty() || layoutManager.zoneRepetee.getAdapter().isFullSpanItem(position)) {
			return layoutManager.getSpanCount();
		}
		int filteredIndex = 0;
		final int size = layoutManager.rows.size();
		// Example: with sections of 3 and 4 items, position 5 is not below 3, so it becomes 2 in
		// the second section, which maps it through getViewToModel. A position past all sections
		// leaves filteredIndex at 0.
		for (int i = 0; i < size; ++i) {
			IndexMapList section = layoutManager.rows.get(i);

			final int itemCount = section.size();
			if (position >= 0 && position < itemCount) {
				filteredIndex = section.getViewToModel(position);
				break;
			} else {
				position -= itemCount;
			}
		}
		return layoutManager.zoneRepetee.getSpanSizeForItem(filteredIndex);
	}

}
