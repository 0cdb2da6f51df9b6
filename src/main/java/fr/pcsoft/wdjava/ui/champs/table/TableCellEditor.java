/*
 * Edits table cells in place on top of ChampEditor's currentIndex and currentComponent. bindItem
 * handles a tap on a row and column pattern. It either flips a toggle column's boolean value
 * directly, or fills an editing clone with the row's attribute values, records the edited cell and
 * column, fires the table and column events, and shows the filler view. endEdition hides the
 * filler's editor and redraws the selected rows, and closeEdition forgets the edited column.
 * setEditorBounds places the editor over the current row's child view and the edited column's X
 * range.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.champs.ChampAttribute;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.SelectionState;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ChampEditor;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ListItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;

import java.util.Iterator;

public class TableCellEditor extends ChampEditor {

	/**
	 * Message logged by bindItem's assertion when no item exists at the tapped position.
	 */
	private static final String ASSERT_MESSAGE = decodeString(stringToChars(""));

	private WDTable table = null;
	private ColumnSpec colonneEnEdition = null;

	/**
	 * Cleanup runs only if the base class accepted the end of edition: the filler's editor is
	 * hidden, then the selection range from first to last is redrawn.
	 */
	@Override
	public boolean endEdition(boolean forcer) {
		boolean result = super.endEdition(forcer);
		if(result) {
			TableHeaderLayout tl = table.getTableView();
			CellBase cf = tl.getFillerView();
			if(cf!=null) {
				cf.hideEditor();
			}
			SelectionState model = table.getSelectionModel();
			if(!model.isEmpty()) {
				table.redessinerCellules(model.getFirst(),model.getLast(),true);
			}
		}
		return result;
	}

	@Override
	protected void bindItem(int posTap, WDAbstractZRRenderer.AbstractRepetitionView vue,ChampControl pattern) {
		// posTap is a view position; it is converted to a model index before the item lookup.
		final int indiceZR = table.convertirIndiceVueVersModele(posTap);
		final ListItem IHF = table.getItemAt(indiceZR);
		DebugAssertLog.assertNotNull(IHF,ASSERT_MESSAGE);
		if(IHF==null) {
			return;
		}
		// Toggle columns open no editor. A null value falls back to the attribute default and the
		// negation is stored, e.g. true becomes false. The cell is then refreshed, notified and
		// redrawn.
		if(pattern.getTableColumn().isToggleValueOnClick()) {
			final WDAttributZR attributTable = ((ColonneTable)pattern.getTableColumn()).getAttibuteForValue();
			final int indiceAttribut = attributTable.getIndiceAttribut();
			WDObjet valeur = IHF.getValeurAttribut(indiceAttribut);
			if(valeur==null) {
				valeur = attributTable.getValeurDefautAttribut();
			}
			IHF.setValeurAttribut(indiceAttribut, new WDBooleen(!valeur.getBoolean()));
			view.setValeurInterne(posTap);
			pattern.onModifChamp();
			table.redessinerCellule(posTap, true);
			return;
		}
		// Reuses the column's edit clone if it has one; a fresh clone with an EditText is limited
		// to three lines.
		ChampControl rempli = pattern.getCloneForEdition();
		if(rempli==null) {
			rempli = pattern.cloneChampForZR(true,true);
			View cp = rempli.getCompPrincipal();
			if(cp instanceof EditText) {
				((EditText)cp).setMaxLines(3);
			}
		}
		// Any non-zero state of the clone cancels the edit.
		if(rempli._getEtat()!=0) {
			return;
		}
		boolean changerRang;
		// Tapping the same row and column returns early. The same row with another column keeps
		// the row (no row events), while another row fires event 20 after the previous edit is
		// refreshed.
		if(hasCurrentItem()) {
			if(posTap==currentIndex) {
				// same cell already in edition
				if(currentComponent==pattern) {
					return;
				}
				changerRang = false;
			}
			else {
				changerRang = true;
			}
			refreshAfterEdit(false);
			if(changerRang) {
				table.appelPCode(20);
			}
		}
		else {
			changerRang = true;
		}
		// Copies each of the pattern's attribute values from the row into the clone.
		Iterator<ChampAttribute> it = pattern.getIterateurAttributs();
		if(it!=null) {
			while (it.hasNext()) {
				ChampAttribute ca = it.next();
				WDObjet valeur = IHF.getValeurAttribut(ca.getIndiceAttribut());
				ca.affecterValeurChampAssocie(rempli, valeur);
			}
		}
		// The current cell is recorded before events 19 and 15 fire, so handlers already see the
		// new cell and column.
		currentIndex = posTap;
		currentComponent = pattern;
		colonneEnEdition = pattern.getTableColumn();

		if(changerRang) {
			table.appelPCode(19);
		}
		if(colonneEnEdition!=null) {
			((ColonneTable)colonneEnEdition).appelPCode(15);
		}
		table.redessinerCellule(posTap, true);
		table.getTableView().showFiller();
	}

	@Override
	public void setEditorBounds(Rect r) {
		r.set(0,0,0,0);
		if(currentComponent!=null && currentIndex>=0) {
			int posInterne = currentIndex - view.getFirstVisibleElement();
			WDAbstractZRRenderer.AbstractRepetitionView ligne = (WDAbstractZRRenderer.AbstractRepetitionView) table.getListView().getChildAt(posInterne);
			if(ligne!=null) {
				View vc = ligne.getCellView();
				if(vc!=null && vc!=ligne) {
					vc.getHitRect(r);
				}
				else{
					r.top=0;
					r.bottom=ligne.getHeight();
				}
				ColonneTable col = (ColonneTable)currentComponent.getTableColumn();
				if(col!=null) {
					r.left+=col.getColumnX();
					r.right=r.left+col.getWidth();
				}
			}
		}
	}

	/**
	 * Null when no cell is edited, and again after closeEdition.
	 */
	public final ColumnSpec getEditingColumn() {
		return colonneEnEdition;
	}

	public TableCellEditor(WDTable table) {
		super(table);
		this.table = table;
	}

	@Override
	public View getEditorView() {
		return null;
	}

	@Override
	public int getEditorType() {
		return 2;
	}

	@Override
	protected void closeEdition(boolean valider) {
		super.closeEdition(valider);
		colonneEnEdition = null;
	}

	@Override
	public void clearCurrentComponent() {
		super.clearCurrentComponent();
		table = null;
	}

	/**
	 * Same per-position XOR scheme as HeaderCell, with its own five keys.
	 */
	private static String decodeString(char[] chars)
	{
		int xorreg;
		int i;
		int len = chars.length;
		for (i = 0; len > i; i++) {
			switch (i % 5) {
			case 0:
				xorreg = 49;
				break;

			case 1:
				xorreg = 44;
				break;

			case 2:
				xorreg = 107;
				break;

			case 3:
				xorreg = 5;
				break;

			default:
				xorreg = 27;
			}
			chars[i] = (char) (chars[i] ^ xorreg);
		}
		return (new String(chars)).intern();
	}

	/**
	 * A one-character input is XORed with a fixed value first; other lengths are unchanged.
	 */
	private static char[] stringToChars(String value) {
		char[] str = value.toCharArray();
		if (str.length == 1) {
			str[0] ^= '\033';
		}
		return str;
	}
}
