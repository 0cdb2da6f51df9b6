/*
 * Lays out and styles one table row: each cell is placed under its column using the table's
 * margins, the row's horizontal scroll follows the table view's offset, and every style pass
 * recolors the text cells. Text color comes from the record, the column, the even/odd table colors
 * or the item's context, and selection can override it. When the cell editor is shown in mode 1,
 * the typed prefix is highlighted in the matching column. The firstLayout flag makes only the
 * first layout pass record each cell's initial geometry.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampAttribute;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.IndentedCell;
import fr.pcsoft.wdjava.ui.champs.SelectionState;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.CellRowLayout;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.DefaultRepetitionView;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ListItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.PageBoundsSink;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.markup.MarkupParser;
import fr.pcsoft.wdjava.ui.markup.MarkupRenderer;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Iterator;

public final class RowLayout extends CellRowLayout {
	/**
	 * True until the first layoutCells pass ends; only that pass stores each cell's initial
	 * position and size.
	 */
	private boolean firstLayout = true;
	/**
	 * Owning renderer, giving access to the table for scroll offset, selection model, editor,
	 * colors and margins.
	 */
	final TableRenderer renderer;
	@Override
	protected boolean isHorizontallyScrollable() {
		return true;
	}
	@Override
	protected void syncScrollPosition(ListItem itemListe,PageBoundsSink versParent) {
		super.syncScrollPosition(itemListe, versParent);
		// Aligne le défilement horizontal de la ligne sur celui de la table
		int scrollOffset = renderer.table.getTableView().getScrollOffset();
		if (scrollOffset != getScrollX()) {
			scrollTo(scrollOffset,0);
			requestLayout();
		}
	}
	public RowLayout(TableRenderer p_renderer,Context p_context) {
		super(p_renderer, p_context);
		renderer = p_renderer;
	}
	@Override
	public void applyCellStyles(ListItem itemListe,boolean supprimmerStyleCellule) {
		super.applyCellStyles(itemListe, supprimmerStyleCellule);
		final DefaultRepetitionView owner = (DefaultRepetitionView) getParent();
		if (owner != null) {
			final int indexLigne = owner.getRowIndex();
			final SelectionState selectionModel = renderer.table.getSelectionModel();
			boolean bEstSel = false;
			final int typeSelectionListe = selectionModel.getState();
			// States 3 and 4 ask the selection model about this row index, state 99 uses the row
			// view's pressed or selected flag, and any other state leaves the row unselected.
			switch(typeSelectionListe) {
				case 3:
				case 4:
					bEstSel = selectionModel.isSelected(indexLigne);
					break;
				default:
					if (typeSelectionListe == 99) {
						// ligne pressée ou sélectionnée
						bEstSel = owner.isPressed() || owner.isSelected();
					}
			}

			String textForFilterColumn=null;
			ColonneTable filterColumn=null;
			TableHeaderLayout uiTable=renderer.table.getTableView();
			// The filter text is lowercased here so that the prefix match below ignores case.
			if (typeSelectionListe==99) {
				final CellEditor cellEditor = uiTable.getCellEditor();
				// Éditeur affiché en mode 1 : on mémorise le texte saisi et la colonne concernée
				if (cellEditor!=null && cellEditor.isShown() && cellEditor.getMode()==1) {
					textForFilterColumn=cellEditor.getText(true).toLowerCase();
					filterColumn=cellEditor.getColumn();
				}
			}

			// While this row has a cell being edited, colEnCours holds that cell's column so the
			// selection color is limited to it.
			final boolean bEstEnEdition=renderer.table.isEditingCell(indexLigne);
			final ColumnSpec colEnCours=bEstEnEdition ? renderer.table.getEditor().getEditedCell().getTableColumn() : null;

			ChampControl champ;
			ColonneTable colonne;
			View cp;
			ChampAttribute am;
			for (Iterator<ChampControl> it = cellIterator(); it.hasNext(); ) {
				champ = it.next();
				colonne=(ColonneTable)champ.getTableColumn();
				// Hidden columns and cells without a column are skipped, and only cells whose main
				// component is a TextView are recolored.
				if (colonne!=null && colonne.isVisible()) {
					cp = champ.getCompPrincipal();
					if (cp instanceof TextView) {

						// Precedence: the record's color attribute, then the column color; a
						// column color of -9999 falls back to the context color, or else to the
						// odd color on odd rows (row 3) and the even color on even rows (row 4).
						int couleurTexte=colonne.getTextColor();
						am=champ.getChampSourceClone().getAttribut(EWDPropriete.PROP_COULEUR);
						final WDObjet pCouleur=am!=null ? itemListe.getAttributeValue(am.getIndiceAttribut()) : null;

						// Recherche de la couleur des cellules
						// La propriété couleur de la cellule est prioritaire
						if (pCouleur!=null) {
							couleurTexte=ColorUtils2.resolveColor(pCouleur.getInt());
						}
						else if (couleurTexte==-9999) {
							couleurTexte=renderer.table.getEvenCellTextColor();
							// se récupère d'abord depuis le contexte
							final ApplicationContext applicationContext=itemListe.getContext();
							if (applicationContext!=null) {
								couleurTexte=applicationContext.getArgb();
							}
							else if ((indexLigne%2)!=0) {
								couleurTexte=renderer.table.getOddCellTextColor();
							}
						}

						// En édition, seule la colonne éditée prend la couleur de sélection
						if ((!bEstEnEdition || colonne==colEnCours) && bEstSel && renderer.selector!=null && !colonne.isSelectorNotDrawn()) {
							couleurTexte=renderer.table.getSelectedCellTextColor();
						}

						ViewUtils.setTextColorUniform((TextView)cp, couleurTexte);
						// Surligne le texte saisi lorsqu'il est au début de la valeur de la colonne filtrée
						if (filterColumn==colonne && !StringUtils.isEmpty(textForFilterColumn)) {
							final WDObjet valeur=itemListe.getAttributeValue(colonne.getAttibuteForValue().getIndiceAttribut());

							String chaine="";
							if (valeur!=null) {
								chaine=valeur.getString();
							}
							CharSequence title=chaine;
							int positionTrouve=chaine.toLowerCase().indexOf(textForFilterColumn);
							if (positionTrouve==0) {
								title=MarkupParser.hasEscape(chaine) ? MarkupRenderer.render(chaine) : title;
								SpannableString styleTitle=new SpannableString(title);
								styleTitle.setSpan(new BackgroundColorSpan(Color.YELLOW),positionTrouve,positionTrouve+textForFilterColumn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								((TextView)cp).setText(styleTitle);
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void layoutCells(int sizeWidth,int sizeHeight) {
		int posX, posY,tailleX,tailleY;
		for (ChampControl item : cells) {
			final ColonneTable colonne=(ColonneTable)item.getTableColumn();
			if (colonne!=null) {
				int offsetX=renderer.table.getCellLeftMargin();
				if (item instanceof IndentedCell) {
					// Indentation spécifique de la cellule
					offsetX += renderer.table.getCellLeftIndent();
				}
				posX = colonne.getColumnX() + offsetX;
				posY=renderer.table.getCellTopMargin();
				tailleX = colonne.getWidth() - offsetX - renderer.table.getCellRightMargin();
				tailleY = sizeHeight - renderer.table.getCellTopMargin() - renderer.table.getCellBottomMargin();
				if (firstLayout) {
					item.setPositionInitiale(posX,posY);
					item.setTailleInitiale(tailleX,tailleY);
				}
				item.setPositionChamp(posX, posY,0);
				item.setTailleChamp(tailleX,tailleY,0);
				// Cells of hidden columns are still positioned but set to GONE, so they take no
				// space.
				item.getCompConteneur().setVisibility(colonne.isVisible() ? View.VISIBLE : View.GONE);
			}
		}
		firstLayout = false;
	}

	/**
	 * Linear search by column identity that returns the first matching cell, or null when the row
	 * has none.
	 */
	public ChampControl findCellForColumn(final ColumnSpec column) {
		for (ChampControl item : cells) {
			if (item.getTableColumn()==column) {
				return item;
			}
		}
		return null;
	}

	/** Champ de la ligne affiché sous cette colonne ; null si la ligne n'en a pas. */
	final ChampControl getChampForColumn(ColonneTable colonne) {
		for (ChampControl champ : cells) {
			if (champ.getTableColumn() == colonne) {
				return champ;
			}
		}
		return null;
	}
}
