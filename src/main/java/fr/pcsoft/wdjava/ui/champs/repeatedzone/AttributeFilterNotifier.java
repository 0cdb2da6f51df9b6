/*
 * Extends the attribute filter so that, once results are in place, the zone's listener is told. A
 * non-empty result is reported as a data change and an empty one as invalidated data. The match
 * count is passed on in both cases.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

class AttributeFilterNotifier extends AttributeFilter {

	final RepeatedZoneAdapter adapter;

	AttributeFilterNotifier(RepeatedZoneAdapter adapter,ItemList itemList, WDAttributZR wdAttributZR, int op, boolean b) {
		super(itemList, wdAttributZR, op, b);
		this.adapter = adapter;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		super.publishResults(constraint, results);
		if (adapter.listener != null) {
			if (results.count > 0) {
				adapter.listener.onDataSetChanged();
			} else {
				adapter.listener.onDataSetInvalidated();
			}
			adapter.listener.onFilterData(results.count);
		}
	}
}
