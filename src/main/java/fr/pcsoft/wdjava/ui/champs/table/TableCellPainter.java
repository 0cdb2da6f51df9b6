/*
 * Cached row renderer for a table. Backgrounds, the empty area below the rows and column
 * separators are drawn through TableDrawer with one reusable fill Paint made in the constructor.
 * decorateCell sets each visible text column's color from the column, the row's custom style or
 * its parity, and the selection. When the cell editor is in search mode, it also highlights the
 * typed prefix in yellow in the matching column. release nulls the Paint and the table reference.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.SelectionState;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.CachedRepetitionRenderer;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ListItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.markup.MarkupFormatter;
import fr.pcsoft.wdjava.ui.markup.MarkupParser;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Iterator;

public class TableCellPainter extends CachedRepetitionRenderer {

	private WDTable tv = null;
	private Paint paint = null;

	public TableCellPainter(WDTable tv, boolean autoriserSimplification) {
		super(tv, autoriserSimplification);
		this.tv = tv;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void release() {
		super.release();
		paint = null;
		tv = null;
	}

	@Override
	protected void drawRowBackground(Canvas canvas, int indice, int couleurFond, boolean dessinSelection, int top, int bottom) {
		// Base row background first, then per-column backgrounds painted over it.
		super.drawRowBackground(canvas, indice, couleurFond, dessinSelection, top, bottom);
		TableDrawer.drawCellBackgrounds(canvas, tv, indice, couleurFond, dessinSelection, top, bottom, paint);
	}

	@Override
	protected void decorateCell(ListItem IHF, int indice, WDAbstractZRRenderer.AbstractRepetitionView rep) {
		super.decorateCell(IHF, indice, rep);

		SelectionState ssm = tv.getSelectionModel();
		final int etatSelection = ssm.getState();
		boolean bElementSelectionne = false;
		// States 3 and 4 ask the selection model; state 99 uses the row view's pressed or selected
		// flag; any other state counts as not selected.
		switch (etatSelection) {
		case 3:
		case 4:
			bElementSelectionne = ssm.isSelected(indice);
			break;

		case 99:
			bElementSelectionne = rep.isPressed() || rep.isSelected();
			break;
		}

		final TableHeaderLayout tl = tv.getTableView();

		// Default text color: the row's custom style if set, else the odd color for odd rows and
		// the even color for even rows, e.g. row 3 without style gets the odd color.
		final ApplicationContext colore = IHF.getCustomStyle();
		int couleurTexteCelluleNormal = tv.getEvenCellTextColor();
		if(colore != null) {
			couleurTexteCelluleNormal = colore.getArgb();
		}
		else if(indice % 2 != 0) {
			couleurTexteCelluleNormal = tv.getOddCellTextColor();
		}
		ColumnSpec colonneEditee = null;
		ColonneTable colonneContexte = null;

		String filter = null;
		// A filter exists only in state 99 with the editor shown in mode 1; it is lowercased and
		// applies only to the editor's column.
		if(etatSelection == 99) {
			final CellEditor em = tl.getCellEditor();
			if(em != null) {
				if(em.isShown() && em.getMode() == 1) {
					filter = em.getText(true).toLowerCase();
					colonneContexte = em.getColumn();
				}
			}
		}

		// While a cell of this row is edited, only the edited column can take the selected text
		// color.
		final boolean celluleEnEdition = tv.isEditingCell(indice);
		if(celluleEnEdition) {
			colonneEditee = tv.getEditor().getCurrentComponent().getTableColumn();
		}

		final Iterator<ColonneTable> it = tv.getColumnsInDisplayOrderIterator();
		while(it.hasNext()) {
			final ColonneTable col = it.next();
			if(col.isVisible()) {
				final View ctn = col.getView();
				if(ctn instanceof TextView) {
					int couleurTexte = col.getTextColor();
					// -9999: no color defined for the column
					if(couleurTexte == -9999) {
						couleurTexte = couleurTexteCelluleNormal;
					}
					if(!celluleEnEdition || col == colonneEditee) {
						// The selected text color also needs a selector and a column whose
						// selector is drawn.
						if(bElementSelectionne && selector != null && !col.isSelectorNotDrawn()) {
							couleurTexte = tv.getSelectedCellTextColor();
						}
					}

					final TextView ct = (TextView) ctn;

					ViewUtils.setTextColorUniform(ct,couleurTexte);

					// Highlights only when the value starts with the filter, ignoring case.
					// Marked-up values are formatted first, and the span runs from 0 for the
					// filter's length, e.g. "Paris" with "pa" marks the first two characters.
					if(colonneContexte == col && !StringUtils.isNullOrEmpty(filter)) {
						final WDAttributZR att = col.getAttibuteForValue();
						final String s = IHF.getValeurAttribut(att.getIndiceAttribut()).getString();
						CharSequence htmlParse = s;
						final int indiceTrouve = s.toLowerCase().indexOf(filter);
						if(indiceTrouve==0) {
							if(MarkupParser.hasEscape(s)) {
								htmlParse = MarkupFormatter.format(s);
							}
							final Spannable htmlFormat = new SpannableString(htmlParse);
							final BackgroundColorSpan span = new BackgroundColorSpan(Color.YELLOW);
							htmlFormat.setSpan(span, indiceTrouve, indiceTrouve + filter.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							ct.setText(htmlFormat);
						}
					}
				}
			}
		}
	}

	/** Cache des images des lignes (null sans cache). */
	final fr.pcsoft.wdjava.ui.imagecache.RenderCache getCache() {
		return renderCache;
	}

	@Override
	protected void drawEmptyArea(Canvas canvas, int largeurUtilisee, int hauteurUtilisee) {
		// Filler rows and their separators, drawn with the shared Paint.
		TableDrawer.drawEmptyRows(canvas, tv, largeurUtilisee, hauteurUtilisee, paint);
	}

	@Override
	protected void drawSeparators(Canvas canvas, int largeurUtilisee, int hauteurUtilisee) {
		TableDrawer.drawColumnSeparators(canvas, tv, largeurUtilisee, hauteurUtilisee);
	}
}
