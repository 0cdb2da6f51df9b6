/*
 * Gives list adapters simple behaviour: scrolling and the first visible index go straight to the
 * control, several hooks are empty, and waitForTask returns the loaded count at once without
 * waiting. setPath dispatches on command strings held in commandNames, running or re-running the
 * source and selecting from the top. refresh repairs the control's selection when the item count
 * shrinks.
 */
package fr.pcsoft.wdjava.ui.cursorlist;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ListChamp;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;

public abstract class ItemListBase extends AbstractListAdapter {
	/**
	 * Built at class load by toChars then decode; the values are not written out here.
	 */
	private final static String[] commandNames = new String[] {decode(toChars("")), decode(toChars("")), decode(toChars(""))};
	public ItemListBase(ListChamp p_control) {
		super(p_control);
	}

	@Override
	protected boolean isAtEnd() {
		// Example: first index 20, 10 visible, adjust 1 on Android, 29 items: 20+10-1=29 is at
		// least 29, so the end is reached.
		return getFirstVisibleIndex() + getVisibleCount(false)-androidAdjust >= getItemCount();
	}

	@Override
	public void scrollTo(int p_value, boolean p_refresh) {
		control.setFirstVisibleElement( p_value);
	}

	@Override
	public void setPath(String p_path) {
		boolean selected=false;
		try {
			// For commandNames[1], PCode 14 runs before the reset and PCode 35 after it in
			// finally, even when the method returns early.
			boolean changePosition= p_path.equalsIgnoreCase( commandNames[1]);
			if( changePosition || p_path.equalsIgnoreCase("")) {
				if( changePosition) {
					((ChampControl) control).appelPCode( 14);
				}
				try {
					// A query not yet run is redirected to the commandNames[2] path, which
					// executes it first.
					if (hfElement != null && hfElement.isRequete() && !((HFQuery) hfElement).isExecuted()) {
						setPath( commandNames[2]);
						return;
					}
					setMode(0);
					selected=true;
				} finally {
					if( changePosition){
						((ChampControl) control).appelPCode( 35);
					}
				}
			} else if( p_path.equalsIgnoreCase( commandNames[2])) {
				if(hfElement.isRequete()) {
					resetRecords();
					// resetRecords clears the loaded records before the query runs; on failure two
					// HF error messages are raised.
					boolean result = ((HFQuery)hfElement).executeSql("", 0,null, true);
					if(result) {
						if(sourceNames[1].equals("")) {
							fieldDef = hfElement.getDefaultKey();
						}
						setMode( 0);
						selected=true;
					} else {
						WDErreurManager.raiseErrorWithDetails( hfElement.getHF().getErrorMessage(1089), hfElement.getHF().getErrorMessage(1070));
					}
				} else {
					// Non-query sources fall back to setPath("").
					setPath("");
				}
			} else if( p_path.equalsIgnoreCase( "")) {
				setMode( getFirstVisibleIndex());
			} else if( p_path.equalsIgnoreCase( "")) {
				refresh();
				computeScrollOffset(true, true);
			} else {
				// Unknown paths raise an error formatted from commandNames[0] and the path.
				WDErreurManager.raiseError( MessageFormatter.format( commandNames[0], p_path));
			}
		} finally {
			// Runs after every branch, including errors; when a reset selected data, index 0 is
			// deselected and PCode 33 runs if it is still selected and the state is not 99.
			if( selected && getItemCount()>0) {
				SelectionModel selection = control.getSelectionModel();
				selection.deselectRange( 0,0);
				int selectionMode = selection.getState();
				if( selectionMode != 99 && selection.isSelected( 0)) {
					((ChampControl)control).appelPCode(33);
				}
			}
		}
	}

	@Override
	public int getFirstVisibleIndex() {
		return control.getFirstVisibleElement();
	}

	@Override
	protected void updateLayout() {}

	@Override
	protected void initBindings() {}

	@Override
	public void refresh() {
		// The count is taken before the parent refresh so a shrink can be detected.
		int count =  getItemCount();
		super.refresh();
		int newCount=getItemCount();
		if( count > newCount && newCount>=0) {
			SelectionModel model = control.getSelectionModel();
			if( newCount==0) {
				model.refresh();
			} else {
				// Example: 10 items shrink to 6; with multi-select or the first selection below 6,
				// shiftSelection(5, 9) runs, else index 5 is deselected. An empty list just
				// refreshes the model.
				if (model.isMultiSelect() || model.getFirst() < newCount) {
					model.shiftSelection( newCount - 1, count - 1);
				} else {
					model.deselectRange( newCount - 1, newCount - 1);
				}
			}
		}
	}

	@Override
	public int getMaxVisibleRows() {
		// One extra row on Android.
		return control.getMaxVisibleRowCount()+androidAdjust;
	}

	@Override
	protected void prepareView() {}

	@Override
	protected void onStateChanged() {}

	@Override
	public int waitForTask(boolean p_waitAll) {
		// Returns at once; no background task is waited on here.
		return getLoadedCount();
	}

	@Override
	public void onItemRemoved(int p_position) {}

	/**
	 * XORs each char in place with a key picked by its index modulo 5, then interns the resulting
	 * string.
	 */
	private static String decode(char[] p_chars) {
		int length = p_chars.length;
		for (int i = 0; length > i; i++) {
			char c = p_chars[i];
			int slot = i % 5;
			p_chars[i] = (char) (c ^ (slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? 79 : 28 : 105 : 8 : 53));
		}
		return new String(p_chars).intern();
	}

	private static char[] toChars(String p_str) {
		char[] chars = p_str.toCharArray();
		// A one-char array gets one more XOR before decode.
		if (chars.length == 1) {
			chars[0] ^= 0x4f;
		}
		return chars;
	}
}
