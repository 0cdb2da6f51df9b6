/*
 * A TextView that draws one header cell of a table, covering one or more columns that it holds
 * through soft references. updateWidth sizes the cell to the sum of its visible columns' widths,
 * uses the table's resize state for the column being dragged and its anchored neighbour, and hides
 * the cell when that sum is zero. onDraw draws the border first, picking state 1 of a
 * StateListDrawable border when the table's cell editor is shown on this cell's column. It then
 * draws the text and, if the table shows sort icons, a sort indicator through the table's drag
 * helper. Locked (group) cells skip both the state choice and the sort indicator.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.DrawableCadre;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.markup.MarkupFormatter;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

final class HeaderCell extends TextView {

	/**
	 * Owning table; it supplies padding, sort state, resize state and the cell editor that onDraw
	 * checks.
	 */
	final WDTable table;
	private Border border = null;
	/**
	 * Set by setLocked; when true, onDraw neither switches the border state nor draws the sort
	 * indicator.
	 */
	private boolean group = false;
	/** La cellule n'est pas sur la dernière ligne de l'entête (son bord droit ne redimensionne pas). */
	boolean notOnLastRow = false;
	/**
	 * Columns covered by this cell, in insertion order: the constructor adds the first and
	 * addColumn appends. The garbage collector may clear any reference, so every reader checks
	 * get() for null.
	 */
	private LinkedList<SoftReference<ColonneTable>> colonnes = new LinkedList<>();

	/**
	 * The max line count is the number of pieces the text splits into on LINE_SEPARATOR, e.g.
	 * three pieces give setMaxLines(3). For null or empty text the max line count is left as it
	 * was, but the text still goes through MarkupFormatter.
	 */
	final void setHeaderText(String text) {
		int nb = 0;
		if(!StringUtils.isNullOrEmpty(text)) {
			String[] split = text.split(HeaderCell.LINE_SEPARATOR);
			nb = split.length;
		}
		if(nb>0) {
			setMaxLines(nb);
		}
		setText(MarkupFormatter.format(text));
	}

	/**
	 * With exactly one column, returns it only if it is still alive and visible. Otherwise it
	 * walks the whole list and keeps the last live visible column met, so the result is the last
	 * visible one in list order, or null if there is none.
	 */
	final ColonneTable getLastColumn(){
		ColonneTable colRet = null;
		int nb = colonnes.size();
		if(nb==1) {
			SoftReference<ColonneTable> ref = colonnes.get(0);
			colRet = ref.get();
			if(colRet==null || !colRet.isVisible()) {
				colRet = null;
			}
		}
		else{
			for(SoftReference<ColonneTable> ref : colonnes) {
				ColonneTable col = ref.get();
				if(col!=null && col.getColumnX()<=Integer.MAX_VALUE) {
					if(col.isVisible()) {
						colRet = col;
					}
				}
			}
		}
		return colRet;
	}

	/**
	 * Same walk as getLastColumn, but with several columns it also skips any whose getColumnX() is
	 * negative. The single-column branch does not test X.
	 */
	final ColonneTable getLastVisibleColumn(){
		ColonneTable colRet = null;
		int nb = colonnes.size();
		if(nb==1) {
			SoftReference<ColonneTable> ref = colonnes.get(0);
			colRet = ref.get();
			if(colRet==null || !colRet.isVisible()) {
				colRet = null;
			}
		}
		else{
			for(SoftReference<ColonneTable> ref : colonnes) {
				ColonneTable col = ref.get();
				if(col!=null && col.getColumnX()>=0) {
					if(col.isVisible()) {
						colRet = col;
					}
				}
			}
		}
		return colRet;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		 if(border!=null) {
			 // The border state is chosen on every draw: index 1 while the cell editor is shown on
			 // this cell's last column, index 0 otherwise.
			 if(!group && border instanceof DrawableCadre && ((DrawableCadre)border).getDrawable() instanceof StateListDrawable) {
				 StateListDrawable slD = (StateListDrawable) ((DrawableCadre)border).getDrawable();
				 CellEditor em = table.tableView.getCellEditor();
				 if(em!=null && em.isShown() && em.getColumn()==getLastColumn()) {
					 slD.selectDrawable(1);
				 }
				 else{
					 slD.selectDrawable(0);
				 }
			 }
			 // The border is drawn before super.onDraw, so the text is painted over it.
			 border.drawOnViewTo(canvas, this, null);
		 }
		 super.onDraw(canvas);

		 // The sort indicator code passed to the drag helper comes from sortStateOf: 1 gives 2,
		 // any other non-zero state gives 3, and 0 gives 1. The border's max width, or 0 without a
		 // border, is passed along as an offset.
		 if(!group && table.sortIconVisible) {
			 final ColonneTable col = getLastColumn();
			 if(col!=null && col.isSortable()) {
				 final HeaderDragHelper headerHelper = table.tableView.getDragHelper();
				 if(headerHelper!=null) {
					 final int wCadre = this.border==null?0:border.getMaxWidth();
					 final int sensTri = table.sortStateOf(col);
					 if(sensTri!=0) {
						 headerHelper.draw(canvas, sensTri==1?2:3,wCadre);
					 }
					 else {
						 headerHelper.draw(canvas, 1,wCadre);
					 }
				 }
			 }
		 }
	}

	final void addColumn(ColonneTable colonne) {
		colonnes.add(new SoftReference<>(colonne));
	}

	/**
	 * Returns the first registered column whether visible or not, or null when the list is empty
	 * or that reference has been cleared.
	 */
	public final ColonneTable getFirstColumn() {
		if(!colonnes.isEmpty()) {
			ColonneTable retour = colonnes.get(0).get();
			if(retour!=null) { return retour; }
		}
		return null;
	}

	/**
	 * Sums the widths of live, visible columns. The column being resized counts as
	 * computeResizingWidth(). During a resize, the anchored column counts as
	 * computeResizedWidth(...) only when compareColumnDisplayOrder returns 1 for it against the
	 * resizing column; otherwise it keeps its own width. Example: two idle columns of 100 and 80
	 * give 180.
	 */
	public final boolean updateWidth() {
		boolean dimChangee = false;
		int w = getWidth();
		int wNew = 0;
		ColonneTable col = null;
		for (SoftReference<ColonneTable> refCol : colonnes) {
			col = refCol.get();
			if(col != null && col.isVisible()) {
				if(col.isResizing()) {
					wNew += table.computeResizingWidth();
				}
				else if(table.resizingColumn != null && col == table.anchoredColumn) {
					if(table.compareColumnDisplayOrder(table.anchoredColumn,table.resizingColumn)==1) {
						wNew += table.computeResizedWidth(table.getResizingColumn().getWidth(), table.computeResizingWidth());
					}
					else {
						wNew += col.getWidth();
					}
				}
				else {
					wNew += col.getWidth();
				}
			}
		}

		// Updates the layout width when it differs, or when visibility disagrees with it: a zero
		// sum turns a VISIBLE cell GONE, and a non-zero sum turns a GONE cell VISIBLE. Returns
		// true on any such change so the caller can relayout.
		if(wNew != w || ((wNew != 0 && getVisibility() == View.GONE) || (wNew == 0 && getVisibility() == View.VISIBLE))) {
			dimChangee = true;
			getLayoutParams().width = wNew;
			if(wNew != 0 && getVisibility() == View.GONE) {
				setVisibility(View.VISIBLE);
			}
			else if(wNew == 0 && getVisibility() == View.VISIBLE) {
				setVisibility(View.GONE);
			}
		}
		return dimChangee;
	}


	/**
	 * Stores the border that onDraw uses; the font is applied after color and gravity.
	 */
	public final void applyStyle(FontImpl police, int couleurTexte, int alignementTexte, Border cadre) {
		ViewUtils.setTextColorUniform(this,couleurTexte);
		ViewUtils.setHorizontalGravity(this, alignementTexte);
		ViewUtils.setVerticalGravity(this, 1);
		police.applyToTextView(this);
		this.border = cadre;
	}

	public final void setLocked(boolean group) {
		this.group = group;
	}

	public final boolean isLocked() {
		return group;
	}

	/**
	 * The first column is registered here, and the cell's enabled state follows that column.
	 */
	HeaderCell(WDTable table, Context ctx,ColonneTable col) {
		super(ctx);
		colonnes.add(new SoftReference<>(col));
		this.table = table;
		ViewUtils.setEnabledState(this, col.isEnabled());
		setPadding(table.headerMarginTop, table.headerMarginRight, table.headerMarginLeft, table.headerMarginBottom);
	}

	/**
	 * Built once at class load; setHeaderText uses it only to count header lines.
	 */
	private static final String LINE_SEPARATOR = decodeString(stringToChars(""));

	/**
	 * Each character is XORed in place with a key picked by its position modulo 5; the result is
	 * interned.
	 */
	private static String decodeString(char[] chars)
	{
			int xorreg;
			int len = chars.length;
			for (int i = 0; len > i; i++) {
				switch (i % 5) {
				case 0:
					xorreg = 41;
					break;

				case 1:
					xorreg = 32;
					break;

				case 2:
					xorreg = 56;
					break;

				case 3:
					xorreg = 58;
					break;

				default:
					xorreg = 56;
				}
				chars[i] = (char) (chars[i] ^ xorreg);
			}
			return (new String(chars)).intern();
	}

	/**
	 * A one-character input is XORed with a fixed value before decoding; other lengths pass
	 * through unchanged.
	 */
	private static char[] stringToChars(String value) {
		char[] str = value.toCharArray();
		if (str.length == 1) {
			str[0] ^= '8';
		}
		return str;
	}

}
