/*
 * Adapts a ListChamp control to a record source: each display item is a RecordItem holding a
 * record number, which the adapter maps back to the source to select, reposition, remove or fill
 * values. getDelay computes the item count from the source, either directly or by starting one
 * background task kept in pendingTask, which waitForTask can wait on and cancelPendingTask stops.
 * Commands, actions and binding refreshes that succeed while the control runs its init code reset
 * the view through setPath(""). Scrolling, layout and visible-row counts are left to subclasses
 * through the abstract hooks, and clear drops the control, so the adapter is not used afterwards.
 */
package fr.pcsoft.wdjava.ui.cursorlist;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.TimedTask;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.HfRecordContainer;
import fr.pcsoft.wdjava.database.engine.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.champs.BindingItem;
import fr.pcsoft.wdjava.ui.champs.ListChamp;
import fr.pcsoft.wdjava.ui.champs.RecordItem;
import fr.pcsoft.wdjava.ui.binding.BindingScrollView;
import fr.pcsoft.wdjava.ui.list.binding.BaseListBinding;
import fr.pcsoft.wdjava.ui.utils.UiDelay;

public abstract class AbstractListAdapter extends BaseListBinding implements BindingScrollView<HfRecordContainer> {
	/**
	 * Extra row added to visible-row counts; the static block sets it to 1 on Android and 0
	 * elsewhere.
	 */
	protected static final int androidAdjust;
	protected static final int DEFAULT_ITEM_LIMIT=100;
	/**
	 * Written by setAutoRefresh and read back unchanged by hasPendingUpdate; nothing else here
	 * touches it.
	 */
	protected boolean locked = false;
	/**
	 * At most one background count or load task at a time; getDelay replaces it and clear cancels
	 * it.
	 */
	private TimedTask pendingTask = null;
	
	public AbstractListAdapter(ListChamp p_control) {
		control = p_control;
	}

	/**
	 * Set by the constructor and nulled by clear.
	 */
	protected ListChamp control;


	@Override
	public void setAutoRefresh(boolean p_autoRefresh) {
		this.locked=p_autoRefresh;
	}
	
	@Override
	public boolean hasPendingUpdate() {
		return this.locked;
	}

	@Override
	public boolean isItemRangeValid(int p_positionInfo,int p_nbInfo) {
		// Only record numbers above zero go further, so items that are not RecordItem (value -1)
		// and record 0 both return false.
		int lp_position=getItemValue(p_positionInfo);
		if (lp_position > 0) {
			setItemSelected( lp_position,false);
			// On se repositionne
			if( p_nbInfo!=0) {
				// A negative p_nbInfo moves backwards by its absolute value, e.g. -3 moves three
				// records back; zero leaves the position unchanged.
				hfElement.move( fieldDef, p_nbInfo<0, true, Math.abs( p_nbInfo), 0L);
			}
			// Si on est sur un enregistrement valide
			if( hfElement.isRecordValid()) {
				hfElement.fetch( hfElement.getNumEnr());
				// A valid record after the move is fetched and counted off recordCount.
				recordCount--;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isItemSelected(int p_firstElt) {
		// Passes a distance of 0, so no move happens and the result only says whether the item's
		// record is still valid.
		return this.isItemRangeValid(p_firstElt,0);
	}

	@Override
	public boolean handleCommand(String p_command) {
		boolean result;
		// Same pattern as handleAction and refreshBinding: a successful call during the control's
		// init code resets the view with setPath("").
		if( (result= super.handleCommand(p_command))) {
			if(control.isExecPCodeInit()) {
				setPath("");
			}
		}
		return result;
	}

	/**
	 * Rows times items per row, capped at getItemCount(); with max, one full row is swapped for
	 * the real last row. Example: 5 rows of 3 and 20 items give 15 without max, and 4*3+2=14 with
	 * it.
	 */
	public int getVisibleCount(boolean max) {
		int size = getMaxVisibleRows();
		if (max) {
			size--;
		}
		return Math.min((size) * control.getMaxItemCountPerRow() + (max ? getLastRowCount() : 0),getItemCount());
	}

	/**
	 * Removes from the top (index 0) or the bottom until p_count items are gone or the model is
	 * empty, and returns how many went. Programmatic-selection mode is forced on meanwhile and
	 * restored in finally even if a removal throws.
	 */
	public int removeItems(final int p_count, boolean p_top) {
		int removed = 0;
		boolean execPCode = control.isSelectionParProgrammation();
		control.setSelectionParProgrammation(true);
		try {
			for (; removed < p_count && control.getModelItemCount() > 0; removed++) {
				int value = p_top ? 0 : control.getModelItemCount() - 1;
				Integer lp_new = new Integer(getItemValue( value));
				// Items without a record number (-1) are dropped from the control without touching
				// the source records.
				if (lp_new.intValue() >= 0) {
					removeRecord(lp_new);
				}
				control.removeBindingItemAt( value);
			}
			return removed;
		} finally {
			control.setSelectionParProgrammation( execPCode);
		}
	}

	/**
	 * Returns the number of items to show, not a time. Data sources cancel any earlier task and
	 * reset recordCount first; other sources defer to the parent.
	 */
	@Override
	protected long getDelay() {
		if( hfElement!=null) {
			if( hfElement.isSourceDonnees()) {
				cancelPendingTask();
				recordCount=0;
				try {
					if (hfElement.isRequete()) {
						if(hfElement.getHF().isCountAvailable(hfElement.getHandle())) {
							long limit=hfElement.getHF().getCount( hfElement.getHandle());
							// A positive count is replaced by getNbEnr and cached in recordCount;
							// otherwise a CountRefreshTask runs after 300 ms and the absolute
							// count is returned meanwhile.
							if( limit>0) {
								limit=hfElement.getNbEnr();
								recordCount=(int)limit;
							} else {
								// Perform a background count request
								pendingTask = new CountRefreshTask(this, 300);
								pendingTask.schedule( 300);
							}
							return Math.abs(limit);
						}
				        // Without an available count, a PageLoadTask starts at once and the
				        // just-reset recordCount (0) is returned.
				        pendingTask = new PageLoadTask( this, 100);
				        pendingTask.start( );
				        return recordCount;
					} else {
						if( fieldDef == null || !fieldDef.isRecherchable()) {
							return hfElement.getNbEnr();
						}
						// Workout the number of elements to count
						long countLimit=hfElement.getHF().countUpTo(hfElement.getHandle(),fieldDef.getName(),1000,2);
						if(countLimit<1000) {
							if(countLimit==0) {
								hfElement.moveFirst(fieldDef, !keyIndex, true, 16384L);
								return hfElement.isOut()?0:1;
							} else {
								return Math.max( 0,countLimit+1);
							}
						} else {
							// Execute the Grow in the background thread
					        pendingTask = new GrowFetchTask( this, 300);
							pendingTask.schedule( 300);
							return countLimit+1;
						}
					}
				} catch (WDJNIException e) {
					// After the error is handled the method falls through and returns 0.
					WDHF_Manager.handleError( e, hfElement.getHF());
				}
			} else {
				return super.getDelay();
			}
		}
		return 0;
	}

	@Override
	public int waitForTask(boolean p_waitAll) {
		// Waits only when asked and a task is still running; an interrupt restores the thread's
		// flag and stops waiting early.
		while (p_waitAll && pendingTask != null && pendingTask.isRunning()) {
			try { UiDelay.pause(-1); } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
		}
		return getLoadedCount();
	}

	protected int getItemValue(int p_itemPosition) {
		BindingItem lp_item = control.getItemAt( p_itemPosition);
		if (lp_item instanceof RecordItem) {
			return ((RecordItem) lp_item).getRecordNumber();
		}
		// -1 marks an item that carries no record number.
		return -1;
	}

	protected int getFirstItemValue() {
		return getItemValue( 0);
	}

	protected int getLastItemValue() {
		return getItemValue( control.getModelItemCount() - 1);
	}

	protected void setItemValue(int p_position, int p_recNum) {
		// A null item means nothing was added; a non-null one is cast to RecordItem.
		Object lb_item = control.addBindingItem( p_position);
		if (lb_item != null) {
			((RecordItem) lb_item).setRecordNumber( p_recNum);
		}
	}

	@Override
	public boolean setValue(String p_str) {
		boolean ll_result = super.setValue(p_str);
		if (ll_result) {
			if (control.isExecPCodeInit() && boundValue != null) {
				int li_rec;
				// gotoRecord runs before getValeur, so each item's stored value is read with the
				// source on that item's record.
				for (int li = 0; li < control.getModelItemCount(); li++) {
					li_rec = getItemValue(li);
					if (li_rec != -1) {
						hfElement.gotoRecord( li_rec, 2);
						control.setItemStoredValue(li, boundValue.getValeur());
					}
				}
			}
		}
		return ll_result;
	}

	@Override
	public void validate() throws WDException {
		super.validate();
		// Bindings are initialised only when a record source is attached.
		if (hfElement != null) {
			control.initLiaisonsBinding();
			initBindings();
		}
	}

	@Override
	public boolean refreshView(String p_model) {
		boolean ll_result = super.refreshView(p_model);
		updateLayout();
		return ll_result;
	}

	@Override
	public boolean refreshBinding(String p_model) throws WDException {
		boolean ll_result = super.refreshBinding(p_model);
		if (ll_result) {
			control.initLiaisonsBinding();
			if(control.isExecPCodeInit()) {
				setPath("");
			}
		}
		return ll_result;
	}

	@Override
	public boolean handleAction(String p_action) {
		boolean ll_result;
		if( (ll_result=super.handleAction(p_action))) {
			if(control.isExecPCodeInit()) {
				setPath("");
			}
		}
		return ll_result;
	}

	@Override
	public void refresh() {
		super.refresh();
		updateLayout();
	}

	@Override
	public boolean isItemVisible(int value) {
		int firstPos = getFirstVisibleIndex();
		// The window starts at the first visible index; isAtEnd decides whether the last row is
		// counted at its real, possibly partial, size.
		return value >= firstPos && value < firstPos + (getVisibleCount(isAtEnd()));
	}

	@Override
	public void updateItemRange(int p_position,int p_nb, boolean p_byKey) {
		// Moves the source to the item's record only when the control asks for it and the item has
		// a record number.
		if(control.isChangeSourcePositionOnSelection()) {
			int value = getItemValue( p_position);
			if( value>=0 && hfElement!=null) {
				hfElement.gotoRecord( value, 2);
			}
		}
	}

    /**
     * Returns the number of items in the last row depending on the data size and the
     * number of elements per row
     * 
     * @return the item count of the last row
     */
    protected int getLastRowCount() {
	int max = control.getMaxItemCountPerRow();
	// Example: 14 items at 3 per row leave 2; 15 leave 0, which stands for a full row of 3.
	int last = getItemCount() % max;
	if (last == 0) {
	    last = max;
	}
	return last;
    }
	protected int getTotalHeight() {
		// Rows rounded up times row height: 14 items, 3 per row, height 40 gives 5 rows, so 200.
		return (int) Math.ceil(getItemCount() / ((double) control.getMaxItemCountPerRow())) * control.getElementHeight();
	}
	
	protected abstract void applyScroll(boolean shift, boolean force);
	protected abstract void updateLayout();
	protected abstract void onStateChanged();
	protected abstract boolean isAtEnd();
	protected abstract void initBindings();
	protected abstract void prepareView();
	public abstract int getMaxVisibleRows();
	public abstract int getFirstVisibleIndex();
	public abstract int computeScrollOffset(boolean p_max, boolean p_update);
	public abstract void onItemRemoved(int p_position);

	/**
	 * Clear the binding adapter
	 */
	@Override
	public void clear() {
		super.clear();
		// The task is cancelled before control is set to null.
		cancelPendingTask();
		control=null;
	}

	final void cancelPendingTask() {
		// A finished task is only forgotten; a running one is cancelled first.
		if (pendingTask != null) {
			if (pendingTask.isRunning()) {
				pendingTask.cancel();
			}
			pendingTask = null;
		}
	}

	// One extra visible row on Android
	static {
		if (DeviceUtils.getPlatform() == Platform.ANDROID) {
			androidAdjust = 1;
		} else {
			androidAdjust = 0;
		}
	}

}
