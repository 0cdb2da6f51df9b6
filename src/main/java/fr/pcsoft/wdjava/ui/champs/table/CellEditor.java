/*
 * Provides an inline editor bar for a table column that either searches or filters rows as the
 * user types. The bar holds an action button, a clone of the column's input control inserted
 * between the buttons, and a cancel button. bind sets the column and then the mode before
 * attaching the bar below the header. Each edit flows through onModification into applyFilter:
 * mode 1 moves the table's current row with autocompletion, while any other mode passes the text
 * and mode to table.filter. The mode, the column, the last text and the prefix length are shared
 * state, and they are reset when the label or mode changes and when the bar closes.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.propertypath.AccessMode;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.popup.ActionEvent;
import fr.pcsoft.wdjava.ui.popup.ActionHandler;
import fr.pcsoft.wdjava.ui.popup.PendingAction;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampComponent;
import fr.pcsoft.wdjava.ui.champs.ChampListener;
import fr.pcsoft.wdjava.ui.champs.saisie.SaisieDateOptions;
import fr.pcsoft.wdjava.ui.champs.saisie.SaisieEditionOptions;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ListItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Listens to its own buttons, focus, panel item selection and the cloned control's events, and
 * routes each to setMode, applyFilter or close.
 */
final class CellEditor extends CellBase implements View.OnClickListener,
		View.OnFocusChangeListener, ActionHandler, ChampListener {
	final WDTable table;

	private static final int ID_EDITOR = 1;

	private ChampControl champ = null;
	private ImageButton actionButton = null, cancelButton = null;
	private ColonneTable column;
	/**
	 * Length of the filter seen on the previous mode 1 pass, used to tell whether the user
	 * lengthened or shortened the text.
	 */
	private int prefixLength = 0;
	/**
	 * Starts at 0, so the first setMode with any other value always takes effect; after
	 * onItemSelected it holds a panel item id.
	 */
	private int mode = 0;
	private PendingAction panel = null;
	/**
	 * Last filter actually applied; reset compares it with "" to decide whether clearing must
	 * reapply an empty filter.
	 */
	private String text = "";

	CellEditor(WDTable wdTable,Context context) {
		super(wdTable,context);
		table = wdTable;
		actionButton = new ImageButton(context);
		actionButton.setBackgroundDrawable(null);
		actionButton.setOnClickListener(this);
		cancelButton = new ImageButton(context);
		cancelButton.setImageDrawable(ResourceCache.getDrawable2(strings[0]));
		cancelButton.setBackgroundDrawable(null);
		cancelButton.setOnClickListener(this);
		// Both buttons fill the bar's height; the editor is later inserted at index 1 so it sits
		// between them.
		LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		addView(actionButton, _lp);
		addView(cancelButton, _lp);
	}

	public void updateVisibility() {
		if (panel != null && column != null) {
			// Direct data access hides every listed item; otherwise numeric columns show only the
			// 31986–31989 group and other columns show the rest.
			if(table.dataBinding != null && table.dataBinding.getAccessMode() == AccessMode.DIRECT_ACCESS)
			{
				panel.getItemView(31979).setVisibility(View.GONE);
				panel.getItemView(31980).setVisibility(View.GONE);
				panel.getItemView(31981).setVisibility(View.GONE);
				panel.getItemView(31000).setVisibility(View.GONE);
				panel.getItemView(31983).setVisibility(View.GONE);
				panel.getItemView(31984).setVisibility(View.GONE);
				panel.getItemView(31985).setVisibility(View.GONE);
				panel.getItemView(31986).setVisibility(View.GONE);
				panel.getItemView(31987).setVisibility(View.GONE);
				panel.getItemView(31988).setVisibility(View.GONE);
				panel.getItemView(31989).setVisibility(View.GONE);
			}
			else if (column.isWithNumericValues()) {
				panel.getItemView(31979).setVisibility(View.GONE);
				panel.getItemView(31980).setVisibility(View.GONE);
				panel.getItemView(31981).setVisibility(View.GONE);
				panel.getItemView(31000).setVisibility(View.GONE);
				panel.getItemView(31983).setVisibility(View.GONE);
				panel.getItemView(31984).setVisibility(View.GONE);
				panel.getItemView(31985).setVisibility(View.GONE);
				panel.getItemView(31986).setVisibility(View.VISIBLE);
				panel.getItemView(31987).setVisibility(View.VISIBLE);
				panel.getItemView(31988).setVisibility(View.VISIBLE);
				panel.getItemView(31989).setVisibility(View.VISIBLE);
			} else {
				panel.getItemView(31979).setVisibility(View.VISIBLE);
				panel.getItemView(31980).setVisibility(View.VISIBLE);
				panel.getItemView(31981).setVisibility(View.VISIBLE);
				panel.getItemView(31000).setVisibility(View.VISIBLE);
				panel.getItemView(31983).setVisibility(View.VISIBLE);
				panel.getItemView(31984).setVisibility(View.VISIBLE);
				panel.getItemView(31985).setVisibility(View.VISIBLE);
				panel.getItemView(31986).setVisibility(View.GONE);
				panel.getItemView(31987).setVisibility(View.GONE);
				panel.getItemView(31988).setVisibility(View.GONE);
				panel.getItemView(31989).setVisibility(View.GONE);
			}
		}
	}

	public void reset() {
		// Reapplies an empty filter only if text was entered, so an already clear editor does not
		// trigger a table refresh.
		if (!this.text.equals("")) {
			if (champ != null)
				champ.setValeur("");
			applyFilter("");
		}
		prefixLength = 0;
		text = "";
	}

	private final void updateLabel() {
		if (column != null) {
			String _value = column.getTitle();
			// Mode 1 formats the title with a single template; the other listed modes combine a
			// per-mode fragment and the title through a shared template, and an unknown mode gives
			// an empty indication.
			switch (mode) {
			case 1:
				_value = MessageFormatter.format(strings[12],_value);
				break;
			case 31000:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[2]),_value);
				break;
			case 31980:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[3]),_value);
				break;
			case 31981:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[6]),_value);
				break;
			case 31979:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[7]),_value);
				break;
			case 31978:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[13]),_value);
				break;
			case 31982:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[1]),_value);
				break;
			case 31983:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[11]),_value);
				break;
			case 31984:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[8]),_value);
				break;
			case 31985:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[10]),_value);
				break;
			case 31988:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[9]),_value);
				break;
			case 31986:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[15]),_value);
				break;
			case 31987:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[14]),_value);
				break;
			case 31989:
				_value = MessageFormatter.format(strings[4],MessageFormatter.format(strings[5]),_value);
				break;
			default:
				_value = "";
			}
			setIndication(_value);
		}
		// Any label change, whether from a new mode or a new column, also clears typed text, so an
		// old filter never stays under a new label.
		reset();
	}

	public void applyFilter(String filter) {
		if (getVisibility() == View.VISIBLE && column != null) {
			// Mode 1 searches by attribute value and moves the current row; any other mode filters
			// the table using the mode as the criterion.
			if (mode == 1) {
				boolean _fromList = StringUtils.isEmpty(filter);
				int _len = filter.length();
				// The search runs only when the text grew or kept its length, so deleting
				// characters does not re-autocomplete the text just removed.
				if (_fromList == false && !text.equals(filter)
						&& prefixLength <= _len) {
					text = filter;
					WDAttributZR _attrib = column.getAttibuteForValue();
					int _index = table.chercherElementSurAttribut(
							_attrib, filter, 0,
							1);
					// Only a positive index found by the search is applied.
					if (_index > 0) {
						table.setValeur(_index);
						SaisieEditionOptions _saisie = champ
								.checkType(SaisieEditionOptions.class);
						if (_saisie != null
								&& !_saisie.isAvecMasqueDeSaisie()) {
							EditText _edit = (EditText) champ.getCompPrincipal();
							ListItem _elem = table.getItemCourant();
							if (_elem != null) {
								String _val = _elem.getAttributeValue(_attrib.getIndiceAttribut()).getString();
								// Autocompletion: with typed "ab" and row value "abcdef", the
								// field becomes "ab" + "cdef" and selection 2..6 highlights the
								// added "cdef", so further typing replaces it.
								_val = _val.startsWith(filter) ? _edit
										.getText() + _val.substring(_len) : _val;
								_edit.setText(_val);
								final int _endBuff = _edit.getText().length();
								// Guards the selection range so it stays within the buffer.
								if (_endBuff >= _len && _len >= 0)
									_edit.setSelection(_len, _endBuff);
							}
						}
					}
				}
				if (table.selectionManager.getSelectionMode() == 99) {
					UiThreadDispatcher.getMainHandler().post(
							new CellEditorRunnable(this));
				}
				// Recorded even when the search is skipped, so the next keystroke compares against
				// the current length.
				prefixLength = _len;
			} else {
				text = filter;
				table.filter(column, mode, text,
						false);
			}
		}
	}

	public final void setMode(int columnMode) {
		if (mode != columnMode) {
			mode = columnMode;
			// Mode 1 and four filter modes get their own icon, and every other mode shares a
			// default one.
			if (mode == 1)
				actionButton
						.setImageDrawable(ResourceCache.getDrawable2(strings[19]));
			else
				switch (mode) {
				case 31978:
					actionButton
							.setImageDrawable(ResourceCache.getDrawable2(strings[17]));
					break;
				case 31982:
					actionButton
							.setImageDrawable(ResourceCache.getDrawable2(strings[20]));
					break;
				case 31986:
					actionButton
							.setImageDrawable(ResourceCache.getDrawable2(strings[18]));
					break;
				case 31988:
					actionButton
							.setImageDrawable(ResourceCache.getDrawable2(strings[16]));
					break;
				default:
					actionButton
							.setImageDrawable(ResourceCache.getDrawable2(strings[21]));
					break;
				}
			// Refreshes the indication and clears any text typed under the previous mode.
			updateLabel();
		}
	}

	@Override
	public void onItemSelected(ActionEvent event) {
		// Panel item ids serve directly as mode values.
		setMode(event.getId());
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus)
			close();
	}

	private final void attachChamp(ColonneTable column) {
		detachChamp();
		// Works on a clone, so the column's own control is never moved into the bar; any previous
		// clone is released first.
		champ = column.getChamp().cloneChampForZR(true,
				false);
		View _view = null;
		if (champ != null) {
			_view = champ.getCompPrincipal();
			SaisieEditionOptions _option = champ
					.checkType(SaisieEditionOptions.class);
			if (_option != null) {
				EditText _edit = (EditText) _view;
				_edit.setTextColor(getTextColor());
				_edit.setBackgroundDrawable(null);
				ViewUtils.setVerticalGravity(_edit, 1);
				ViewUtils.setHorizontalGravity(_edit, 0);
				// The second call reads back the current options, so both the Done action and the
				// no-extract flag are kept.
				_edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
				_edit.setImeOptions(_edit.getImeOptions()
						| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				_edit.setSingleLine();
				if (column.isWithNumericValues()
						&& !_option.isAvecMasqueDeSaisie())
					_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			champ.addChampListener(this);
			_view.setOnKeyListener(this);
			LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					_view instanceof EditText ? LinearLayout.LayoutParams.MATCH_PARENT
							: table.getCellHeight());
			_lp.weight = 1;
			// The fixed id lets detachChamp find and remove this view later.
			_view.setId(ID_EDITOR);
			// inserted between the action button and the cancel button
			addView(_view, 1, _lp);
		}
	}

	@Override
	public void onVisibilityChanged(ChampComponent control, boolean visible) {
		// EMPTY
	}

	@Override
	public void onPositionChanged(ChampComponent control, int newId, int oldIndex, int newIndex) {
		// EMPTY
	}

	@Override
	public boolean onPreferredSizeChanged(ChampComponent control, int oldWidth, int oldHeight) {
		return false;
	}

	@Override
	public void onSizeChanged(ChampComponent control, int newType, int oldWidth, int oldHeight) {
		// EMPTY
	}

	@Override
	public void onModification(ChampComponent control) {
		// Ignores events from controls other than the current clone.
		if (control != champ)
			return;
		String _value = null;
		// Outside mode 1, a valid date or time is passed as its integer form, and an invalid one
		// as its displayed string; mode 1 always uses the string.
		if (champ instanceof SaisieDateOptions && mode != 1) {
			switch (champ.getTypeSaisie().getInt()) {
			case 2:
				WDDate _d = new WDDate(champ.getValeur());
				_value = _d.isValid() ? String.valueOf(_d.getInt())
						: champ.getString();
				break;
			case 3:
				WDHeure _t = new WDHeure(champ.getValeur());
				_value = _t.isValid() ? String.valueOf(_t.getInt())
						: champ.getString();
				break;
			default:
				_value = champ.getString();
				break;
			}
		} else
			_value = champ.getString();
		applyFilter(_value);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			close();
		} else if (v == actionButton) {
		}
	}

	final void setColumn(ColonneTable col) {
		if (col != column) {
			// Runs before column is reassigned, so the comparison below still sees the previous
			// column.
			attachChamp(col);
			// A default mode is picked only for the first column or when the numeric flag changes;
			// mode 1 is left untouched.
			if (column == null || column.isWithNumericValues() != col.isWithNumericValues()) {
				if (col.isWithNumericValues()) {
					if (mode != 1)
						setMode(31978);
				} else {
					if (mode != 1)
						setMode(31980);
				}
			}
			column = col;
			// setMode above labeled with the old column, so the label is rebuilt once column holds
			// the new one.
			updateLabel();
			if (champ != null)
				ViewUtils.requestFocusAndShowKeyboard(champ.getCompPrincipal());
		}
	}

	@Override
	public final void close() {
		// Teardown runs only while the bar is on screen, but the column is cleared either way so
		// the next setColumn always reattaches.
		if (isShown()) {
			reset();
			View _comp = champ != null ? champ.getCompPrincipal() : null;
			// The keyboard is hidden before the editor is removed, while the field still holds
			// focus.
			if (_comp != null && _comp.hasFocus() && _comp instanceof EditText)
				ViewUtils.hideKeyboard();
			super.close();
			detachChamp();
			if (column != null) {
				// The header view tied to this column is redrawn after the bar closes.
				View _view = TableHeaderLayout._access$100(table.tableView,column);
				if (_view != null) {
					_view.invalidate();
				}
			}
		}
		column = null;
	}

	@Override
	public void release() {
		if (champ != null) {
			champ.release();
			champ = null;
		}
		// Unlike close, this also drops the buttons and the panel, so the editor is unusable
		// afterwards.
		cancelButton = null;
		actionButton = null;
		column = null;
		if (panel != null)
		{
			panel.release();
			panel=null;
		}
	}

	final String getText(boolean clean) {
		String _value = text;
		if (clean) {
			// With clean set, the text is cut to the last prefix length: text "abcd" with
			// prefixLength 2 gives "ab", and prefixLength 0 gives "".
			_value = prefixLength > 0 ? _value.substring(0, prefixLength) : "";
		}
		return _value;
	}

	@Override
	protected boolean onBackPressed() {
		close();
		// Consumes the back key after closing.
		return true;
	}

	public final void bind(ColonneTable column, int mode) {
		// Column before mode: setColumn may pick a default mode, and the explicit mode must
		// override it.
		setColumn(column);
		setMode(mode);
		// Attaches right after the header child when one exists, otherwise at the top.
		final int _pos = TableHeaderLayout._access$200(table.tableView) != null ? table.tableView.indexOfChild(TableHeaderLayout._access$200(table.tableView)) + 1 : 0;
		attachAt(_pos);
	}

	private final void detachChamp() {
		View _view = findViewById(ID_EDITOR);
		if (_view != null) {
			removeView(_view);
		}
		if (champ != null) {
			champ.release();
			champ = null;
		}
	}

	final void setValue(String value) {
		if (champ != null) {
			champ.setValeur(value);
			// Programmatic values go through onModification, so they filter exactly like typed
			// input.
			onModification(champ);
		}
	}

	public final int getMode() {
		return mode;
	}

	public final ColonneTable getColumn() {
		return column;
	}

	private final void setIndication(String value) {
		// Only input-type controls get the indication; other cloned controls ignore it.
		if (champ != null && champ instanceof SaisieEditionOptions)
			champ.setProp(EWDPropriete.PROP_INDICATION, value);
	}

	/**
	 * Built once when the class loads; the constructor, setMode and updateLabel index into this
	 * array for icons and label templates.
	 */
	private static String[] strings = {
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")) };

	// XOR-decodes an obfuscated string with a 5-character key cycle
	private static String decode(char[] chars) {
		for (int i = 0, _len = chars.length; _len > i; i++) {
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? '_' : (i
					% 5 == 1 ? '\u001b' : (i % 5 == 2 ? 'm' : ','))));
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String str) {
		char[] _c = str.toCharArray();
		if (_c.length == 1) {
			_c[0] = (char) (_c[0] ^ ',');
		}
		return _c;
	}
}
