/*
 * Static drawing helpers shared by TableCellPainter and TableRenderer. They paint per-column
 * background rectangles for one row, vertical column separators, and filler rows below the last
 * item whose alternating colors continue the item parity. Each walks the table's columns in
 * display order and uses only visible columns.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.champs.repeatedzone.ListItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;

import java.util.Iterator;

public class TableDrawer {

	/**
	 * The color is the column's background, or the item's own color for custom columns. When
	 * drawing a selection, columns whose selector is drawn are skipped; the others fall back to
	 * the row fill if they have no color (a -9999 fill becomes 0). A color of 0 draws nothing, and
	 * each rectangle spans y from 0 to bottom.
	 */
	static final void drawCellBackgrounds(Canvas canvas, WDTable tableau, int indice, int couleurFond, boolean selection, int top, int bottom,Paint peinture) {
		final TableHeaderLayout zr = tableau.getTableView();
		final int wTable = zr.getWidth();
		final int scrollTop = zr.getScrollOffset();
		int aDessiner;
		int finColonne;
		final Iterator<ColonneTable> it = tableau.getColumnsInDisplayOrderIterator();
		while (it.hasNext()) {
			final ColonneTable col = it.next();
			if(col.isVisible()) {
				final int xColonne = col.getColumnX();
				// Column X minus the scroll offset; the loop stops once this passes the view
				// width, e.g. X 900, offset 200, width 600 gives 700, so later columns are not
				// drawn.
				finColonne = xColonne - scrollTop;
				if(finColonne >= 0 || finColonne <= wTable) {
					aDessiner = col.getBackgroundColor();
					if(col.isCustomCellBackgroundColor()) {
						final ListItem IHF = tableau.getItemAt(indice);
						if(IHF!=null) {
							aDessiner = IHF.getBackgroundColor(col);
						}
					}
					if(selection) {
						if(col.isSelectorNotDrawn()) {
							if(aDessiner == 0) {
								// -9999: no selection color defined
								aDessiner = couleurFond == -9999?0:couleurFond;
							}
						}
						else {
							continue;
						}
					}
					if(aDessiner!=0) {
						peinture.setColor(aDessiner);
						canvas.drawRect(xColonne, 0, xColonne + col.getWidth(), bottom,peinture);
					}
					if(finColonne>tableau.getTableView().getWidth()) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Edges accumulate column widths from 0, and each line is shifted left by half the stroke
	 * width (at least 1), e.g. widths 100 and 150 with stroke 2 give lines at 99 and 249. The
	 * first edge beyond the used width ends drawing.
	 */
	static final void drawColumnSeparators(Canvas canvas, WDTable tableau,int largeurUtilisee,int hauteurUtilisee) {
		Paint paintVerticalSeparator = tableau.getPaintVerticalSeparator();
		if(paintVerticalSeparator!=null) {
			final Iterator<ColonneTable> it = tableau.getColumnsInDisplayOrderIterator();
			ColonneTable colonne = null;
			int pos = 0;
			int posX = 0;
			while (it.hasNext()) {
				colonne = it.next();
				if(colonne.isVisible()) {
					pos += colonne.getWidth();
					posX = pos;
					if(posX>largeurUtilisee) {
						return;
					}
					else {
						final int largeurLigne = (int) Math.max(1,paintVerticalSeparator.getStrokeWidth()/2);
						posX -= largeurLigne;
						canvas.drawLine(posX,0,posX,hauteurUtilisee,paintVerticalSeparator);
					}
				}
			}
		}
	}

	/**
	 * Filler width is the smaller of the used width and the cell width. Rows of cell height start
	 * at the bottom of the last visible cell, and parity starts from the item count, e.g. 5 items
	 * make the first filler row odd-colored.
	 */
	static final void drawEmptyRows(Canvas canvas, WDTable tableau, int largeurUtilisee, int hauteurUtilisee,Paint paint) {
		int indicePremiereCelluleNonRempli = Math.min(largeurUtilisee, tableau.getCellWidth());

		int fineBarre = tableau.getBottomLastVisibleCell();
		if(fineBarre < hauteurUtilisee) {
			int hauteurCellule = tableau.getCellHeight();
			int nbLignes = tableau.getItemCount();

			WDAbstractZRRenderer rh = tableau.getRenderer();
			int y = fineBarre;
			while(y<hauteurUtilisee) {
					paint.setColor(nbLignes % 2 == 0 ? tableau.getEvenCellBackgroundColor() : tableau.getOddCellBackgroundColor());
					// The rectangle's bottom is computed and y advanced in the same expression; a
					// row separator is then drawn at that new y.
					canvas.drawRect(0,y,indicePremiereCelluleNonRempli,y+=hauteurCellule,paint);
					rh.drawRowSeparator(canvas, indicePremiereCelluleNonRempli, y);
					nbLignes++;
			}
			Paint paintVerticalSeparator = tableau.getPaintVerticalSeparator();
			if(paintVerticalSeparator!=null) {
				// Separator X starts at minus the scroll offset; edges at or left of 0 are skipped
				// and the first one past the filler width ends drawing.
				int posX = tableau.getTableView().getScrollOffset() * -1;
				final Iterator<ColonneTable> it = tableau.getColumnsInDisplayOrderIterator();
				ColonneTable colonne;
				while (it.hasNext()) {
					colonne = it.next();
					if(colonne.isVisible()) {
						posX += colonne.getWidth();
						if(posX>0) {
							if(posX>indicePremiereCelluleNonRempli) {
								return;
							}
							else {
								final int largeurLigne = (int) Math.max(1,paintVerticalSeparator.getStrokeWidth()/2);
								canvas.drawLine(posX-largeurLigne, fineBarre, posX-largeurLigne, hauteurUtilisee,paintVerticalSeparator);
							}
						}
					}
				}
			}
		}
	}

}
