/*
 * Adapts the repeated zone to Android's BaseAdapter for a ListView or GridView. In direct-access
 * mode, counts come straight from the data source and view positions are mapped to model indices;
 * otherwise the count comes from the zone's model. Views are recycled repetition views that the
 * zone's renderer creates and fills. Filtering is delegated to the item list's filter.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;

import fr.pcsoft.wdjava.core.propertypath.AccessMode;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer.AbstractRepetitionView;

/**
 * Description d'un objet ListAdapter pour la zone répétée
 */
public class ZoneAdapter extends BaseAdapter implements Filterable {

	final RendererContext zone;

	/**
	 * At most one refresh task is queued on the main thread at a time. clearPendingRunnable allows
	 * the next unmapped position to queue another.
	 */
	private Runnable pendingRunnable = null;

	public void clearPendingRunnable() {
		pendingRunnable = null;
	}

	/**
	 * Constructeur.
	 *
	 * @param zoneRepetee La zone répétée à lié avec l'objet
	 */
	public ZoneAdapter(RendererContext zoneRepetee) {
		zone = zoneRepetee;
	}

	@Override
	public int getCount() {
		if (zone.dataSource != null && zone.dataSource.getAccessMode() == AccessMode.DIRECT_ACCESS) {
			return zone.dataSource.getItemCount();
		} else {
			final int nbElement = zone.getModelItemCount();
			// A horizontal zone lays all elements on one row. The column count is reset only when
			// the displayed child count differs from the element count.
			if (zone.isHorizontale() && zone.listView.getChildCount() != nbElement) {
				// keep the grid's column count in step with the number of elements
				((GridView) zone.getListView()).setNumColumns(nbElement);
			}
			return nbElement;
		}
	}

	@Override
	public ListItem getItem(int position) {
		return zone.itemList.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (zone.dataSource != null && zone.dataSource.getAccessMode() == AccessMode.DIRECT_ACCESS) {
			position = zone.convertirIndiceVueVersModele(position);
			// A negative index means the position is not yet mapped in the model. A refresh is
			// posted, but rendering still goes ahead with that negative position.
			if (position < 0 && pendingRunnable == null) {
				pendingRunnable = new DirectAccessRefreshTask(this);
				UiThreadDispatcher.getMainHandler().post(pendingRunnable);
			}
		}
		if (convertView != null) {
			final AbstractRepetitionView rpView = (AbstractRepetitionView) convertView;
			// A recycled view still swiped open for another row is closed first, so its open state
			// does not show on the row it is reused for.
			if (zone.isSwipeEnabled() && zone.swipeHelper.isItemOpen(rpView.getIndex()) && rpView.getIndex() != position) {

				zone.reinitialiserSwiping(rpView);
			}
		}
		final AbstractRepetitionView rpView;
		if (convertView == null) {
			rpView = zone.renderer.createRepetitionView(zone.listView.getContext(), false);
		} else {
			rpView = (AbstractRepetitionView) convertView;
		}
		zone.renderItem(rpView, position);
		return rpView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// With breaks present, some rows may be disabled, so Android must ask isEnabled row by
		// row.
		return !zone.isAvecRupture();
	}

	@Override
	public boolean isEnabled(int position) {
		if (zone.itemsDisabled) {
			return false;
		}
		final ListItem itemSelect = getItem(zone.convertirIndiceVueVersModele(position));
		// A missing item, or one whose state is 4, cannot be selected.
		return itemSelect != null && itemSelect._getEtat() != 4;

	}

	@Override
	public Filter getFilter() {
		return zone.itemList.getFilter();
	}

	@Override
	public void notifyDataSetChanged() {
		// Swiped rows are reset before rebinding, so open state is not kept at positions that may
		// now hold other items.
		if (zone.swipeHelper != null) {
			zone.swipeHelper.reset();
		}
		super.notifyDataSetChanged();
	}

}
