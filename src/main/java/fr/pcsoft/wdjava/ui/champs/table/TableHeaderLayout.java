package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.popup.ActionEvent;
import fr.pcsoft.wdjava.ui.popup.ActionHandler;
import fr.pcsoft.wdjava.ui.popup.PendingAction;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.CellLayoutParams;
import fr.pcsoft.wdjava.ui.champs.HeaderRowView;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.lang.ref.WeakReference;

public class TableHeaderLayout extends LinearLayout implements GestureDetector.OnGestureListener, ActionHandler {

	private static final int MAX_DEPTH = 8;
	private static final int SEPARATOR_WIDTH = 3;
	private static final int LINE_COLOR = 3381759;
	private static final int MIN_CELL_WIDTH = 6;
	private static final int SHADOW_COLOR = -14145496;
	private static final int PADDING = 4;

	private static final String ENC_TEXT_F = unscramble(prepare(""));
	private static final String ENC_TEXT_L = unscramble(prepare(""));
	private static final String ENC_TEXT_G = unscramble(prepare(""));
	private static final String ENC_TEXT_J = unscramble(prepare(""));
	private static final String ENC_TEXT_I = unscramble(prepare(""));
	private static final String ENC_TEXT_B = unscramble(prepare(""));
	private static final String ENC_TEXT_E = unscramble(prepare(""));
	private static final String ENC_TEXT_S = unscramble(prepare(""));
	private static final String ENC_TEXT_T = unscramble(prepare(""));
	private static final String ENC_TEXT_N = unscramble(prepare(""));
	private static final String ENC_TEXT_P = unscramble(prepare(""));

	private static final int MODE_SINGLE = 1;
	private static final int MODE_DOUBLE = 2;
	private static final int FLAG_FIVE = 5;
	private static final int FLAG_SEVEN = 7;

	/**
	 * Référence au composant {@link fr.pcsoft.wdjava.ui.champs.table.WDTable} parent...
	 */
	final WDTable table;

	/**
	 * Position horizontale courante lors du redimensionnement d'une colonne
	 */
	private int touchX = 0;
	
	/**
	 * Accès à l'object "Paint" utilisé pour dessiner les éléments graphiques
	 */
	private WeakReference<Paint> paintCache = null;

	/**
	 * Décalage actuel en pixel du déroulement horizontal
	 */
	private int scrollOffset = 0;

	private HeaderRowView rowLayout = null;
	
	/**
	 * Cellule en cours d'utilisation (lors d'un clic)
	 */
	private HeaderCell pressedCell = null;

	private GestureDetector gestureDetector;

	private HeaderDragHelper dragHelper = null;

	/**
	 * Editeur de cellule utilisé
	 */
	private CellEditor cellEditor = null;

	/**
	 * Filler utilisé (si besoin)
	 */
	private FillerView fillerView = null;

	/**
	 * Action différée en attente d'exécution
	 */
	private PendingAction pendingAction = null;

	/**
	 * Colonne pour la cellule déclenchant l'action
	 */
	private ColonneTable actionColumn = null;

	private Rect clipRect = null;

	/*package*/ TableHeaderLayout(WDTable _table, Context _context, AbsListView v) {
		super(_context);
		table = _table;

		setOrientation(LinearLayout.VERTICAL);

		addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Menu des actions d'une colonne (tri, recherche...), ouvert depuis son entête. */
	final PendingAction getColumnMenu() {
		return pendingAction;
	}

	final void setColumnMenu(PendingAction menu) {
		pendingAction = menu;
	}

	/** Colonne sur laquelle porte le menu d'actions ouvert. */
	final void setActionColumn(ColonneTable colonne) {
		actionColumn = colonne;
	}

	/** Trie la table sur la colonne (tri demandé depuis son entête) et réaffiche les entêtes. */
	final void sortByColumn(ColonneTable colonne, boolean ascendant) {
		refreshColumn(colonne, ascendant);
	}

	/** Entête d'une colonne grisée quand la colonne est inactive. */
	public final void setColumnEnabled(ColonneTable colonne, boolean actif) {
		HeaderCell entete = _access$100(this, colonne);
		if (entete != null) {
			entete.setEnabled(actif);
			entete.invalidate();
		}
	}

	/**
	 * Recalcule la position horizontale des cellules liées et ajuste la largeur de l'éditeur et du filler
	 */
	public final void syncLayoutWidths() {
		HeaderRowView rowLayout = this.rowLayout;
		if (rowLayout != null) {
			HeaderCell cell;
			HeaderCell last;
			CellLayoutParams lp,lpl;
			boolean reset=false;
			int x = 0;
			int x_grp=0;
			int iDb = rowLayout.getChildCount();
			for (int i = 0; i < iDb; i++) {
				cell = (HeaderCell) rowLayout.getChildAt(i);
				reset = cell.updateWidth();
				lp = (CellLayoutParams) cell.getLayoutParams();
				last = (HeaderCell) cell.getTag();
				x_grp = 0;
				if (last != null) {
					lpl = (CellLayoutParams) last.getLayoutParams();
					x_grp = lpl.x + lpl.width;
				} else {
					x = 0;
				}
				x += lp.width;
				if (reset || lp.x != x_grp) {
					lp.x = x_grp;
					cell.requestLayout();
				}
			}
			if (cellEditor != null) {
				cellEditor.getLayoutParams().width = Math.min(x, getLayoutParams().width);
				cellEditor.requestLayout();
			}
			if (fillerView != null) {
				fillerView.getLayoutParams().width = Math.min(x, getLayoutParams().width);
				fillerView.requestLayout();
			}
		}
	}

	/**
	 * La méthode {@inheritDoc}
	 */
	@Override
	public void onItemSelected(ActionEvent event) {
		if (actionColumn != null && actionColumn.isVisible()) {
			switch (event.getId()) {
			case 1:
				refreshColumn(actionColumn,true);
			break;
			case 2:
				refreshColumn(actionColumn,false);
			break;
			case 3:
				startEdit(actionColumn,1,null);
			break;
			case 4:
				startEdit(actionColumn,31980,null);
			break;
			case 5:
				startEdit(actionColumn,31978,null);
			break;
			case 6:
				startEdit(actionColumn,31982,null);
			break;
			case 7:
				startEdit(actionColumn,31986,null);
			break;
			case 8:
				startEdit(actionColumn,31988,null);
			break;
			default:
			}
			actionColumn = null;
		}
	}

	/**
	 * Lancement de l'édition sur une colonne
	 * @param _column colonne concernée
	 * @param _action code de lancement d'édition
	 * @param _enc texte à entrer dans l'éditeur (si renseigné)
	 */
	public final void startEdit(ColonneTable _column, int _action, String _enc) {
		if(table.isEditing()) {
			table.getEditor().endEdit();
		}
		if(cellEditor==null) {
			cellEditor=new CellEditor(table, AppManager.getInstance().getContext());
		}
		cellEditor.bind(_column, _action);
		if(!StringUtils.isEmpty(_enc))
			cellEditor.setValue(_enc);
	}

	/**
	 * Supprime tous les objets graphiques créés
	 */
	public void release() {
		paintCache=null;
		gestureDetector=null;
		pressedCell=null;
		// Libération du DragHelper
		if(dragHelper!=null) {
			dragHelper.recycle();
			dragHelper=null;
		}
		// Libération de l'action en attente
		if(pendingAction!=null) {
			pendingAction.dismiss();
			pendingAction=null;
		}
		// Libération de l'éditeur
		if(cellEditor!=null) {
			cellEditor.release();
			cellEditor=null;
		}
		// Libération du filler
		if(fillerView!=null) {
			fillerView.release();
			fillerView=null;
		}
		actionColumn=null;
		clipRect = null;
	}

	public final void invalidateCells() {
		if(rowLayout==null) {
			return;
		}
		if(table.fenetre!=null &&
				table.fenetre.isHardwareAccelerated()) {
			// Invalidation de chaque cellule
			int iDb=rowLayout.getChildCount();
			for(int i=0;i<iDb;i++) {
				rowLayout.getChildAt(i).invalidate();
			}
		} else {
			rowLayout.invalidate();
		}
	}

	public final CellEditor getCellEditor() {
		return cellEditor;
	}

	/**
	 * Construction de la ligne de cellules du Header
	 */
	public void rebuildCells() {
		if(rowLayout!=null) {
			// On supprime les anciennes cellules
			removeView(rowLayout);
		}

		// Récupération des données d'habillage actuelles
		int gradientColor = ((ApplicationContext) table.headerStyle.resolveProperty(2,false)).getArgb();
		int cellPadding = (Integer) table.headerStyle.resolveProperty(6,false);
		FontImpl font = (FontImpl) table.headerStyle.resolveProperty(4,false);
		Border cellBorder = (Border) table.headerStyle.resolveProperty(1,false);

		// Liste des layouts par colonne (utile pour la liaison des layout de plusieurs niveaux)
		HeaderCell[] columnCells;
		HeaderCell cell = null;
		
		rowLayout=new HeaderRowView(getContext());

		// Nombre de ligne (au niveau du Header)
		int iLine = countHeaderRows();

		// L'une des premières colonnes est-elle fusionné?
		if(table.getIdEnteteAt(0,0)!=0) {

			int columnCount = table.getColumnCount();

			columnCells = new HeaderCell[iLine];

			int columnIndex = 0;
			ColonneTable[] columns = new ColonneTable[columnCount];
			table.columnsByName.values().toArray(columns);

			HeaderCell leftCell = null;

			int x = 0;
			int y = 0;
			int id = 0;
			int lastId = 0;

			int lineIndex = 0;
			while((id=table.getIdEnteteAt(columnIndex,lineIndex))>0) {
				ColonneTable column = columns[columnIndex];
				int columnWidth = 0;

				if(column.isVisible()) {
					columnWidth=column.getWidth();
				}

				int cellHeight = table.titleHeight;

				if(id>lastId) {
					cell = new HeaderCell(table, getContext(), column);
					cell.applyStyle(font,gradientColor,cellPadding, cellBorder);
					cell.setHeaderText(table.getLibelleEnteteFromId(id));
					
					cell.notOnLastRow = (lineIndex!=iLine-1);

					if(columnIndex>0) {
						if (leftCell!=null) {
							// Mémorisation du lien entre les header
							cell.setTag(leftCell);
						}
					} else {
						columnCells[lineIndex]=cell;//Mémorisation des premières cellules
					}
					int cellWidth = columnWidth;
					int cellIndex=1;
					// Recherche des fusions
					// L'entête a t-elle le même id?
					while(table.getIdEnteteAt(columnIndex+cellIndex,lineIndex)==id) {
						column = columns[columnIndex+cellIndex];
						// Mémorisation du lien entre les header
						cell.addColumn(column);
						cellWidth+=(column.isVisible()?column.getWidth():0);
						cellIndex++;
					}
					cellIndex=1;
					// Recherche des fusions
					// L'entête a t-elle le même id?
					while(table.getIdEnteteAt(columnIndex,lineIndex+cellIndex)==id) {
						cellHeight+=table.titleHeight;
						if(columnIndex==0) {
							// Mémorisation des premières cellules
							columnCells[lineIndex+cellIndex]=cell;
						}
						
						cell.notOnLastRow = ((lineIndex+cellIndex)!=(iLine-1));
						cellIndex++;
					}

					if(cellWidth==0)
						cell.setVisibility(View.GONE);
					
					rowLayout.addView(cell,new CellLayoutParams(x,y,cellWidth,cellHeight));
					leftCell = cell;
					lastId = id;
				}

				columnIndex++;
				if(columnIndex>=columnCount) {
					lineIndex++;
					if(lineIndex<columnCells.length) {
						leftCell=columnCells[lineIndex];
					}
					y+=table.titleHeight;
					columnIndex=0;
					x=0;
				} else {
					x+=columnWidth;
				}
			}
		} else {
			int x = 0;
			int y = 0;

			// Une seule ligne de header
			for (ColonneTable column : table.columnsByName.values()) {
				HeaderCell newCell = new HeaderCell(table, getContext(),column);
				newCell.applyStyle(font,gradientColor,cellPadding, cellBorder);
				newCell.setHeaderText(column.getTitle());
	
				int width = 0;
				if (column.isVisible()) {
					width = column.getWidth();
				}
				if (width == 0) {
					newCell.setVisibility(View.GONE);
				}
				if(cell!=null)
					newCell.setTag(cell);
				
				rowLayout.addView(newCell,new CellLayoutParams(x, y, width,table.titleHeight));
				x+=width;
				
				cell=newCell;
			}
		}

		// Ajout du layout au Header
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(rowLayout,0,lp);
	}

	/**
	 * Crée (si nécessaire) puis retourne le Paint à utiliser pour les tracés de lignes
	 * @return l'objet Paint
	 */
	private Paint getLinePaint() {
		Paint p = null;
		if(paintCache!=null) {
			p=paintCache.get();
		}
		if(p==null) {
			p=new Paint();
			p.setColor(LINE_COLOR);
			p.setStrokeWidth(DimensionUtils.DP_2);
			paintCache=new WeakReference<Paint>(p);
		}
		return p;
	}

	/**
	 * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Dessin du fond (si demandé)
		if(table.backgroundPainter!=null) {
			table.backgroundPainter.draw(canvas,this,null);
		}

		super.dispatchDraw(canvas);

		// Dessin de la colonne sélectionnée (si besoin)
		if(table.resizingColumn!=null) {
			Paint pLine = getLinePaint();
		    final int top=getHeaderTop(),left = table.resizingColumn.getColumnX() - scrollOffset,right = left + table.getResizedColumnWidth(),bottom = top + table.listView.getHeight();
		    pLine.setStyle(Paint.Style.FILL);
		    pLine.setAlpha(100);

		    canvas.drawRect(left,top,right,bottom,pLine);
		    pLine.setAlpha(255);
		    
		    canvas.drawLine(right,top,right,bottom,pLine);
		    canvas.drawLine(left,top,left,bottom,pLine);
		}
	}

	/**
	 * Position utilisée pour dessiner la colonne pendant son redimensionnement
	 */
	public final int getTouchX() {
		return touchX;
	}

	/**
	 * Retourne la position du header dans le composant Table
	 * @return position du Header / haut composant
	 */
	private int getHeaderTop() {
		// Récupération du composant parent (layout global ou layout du header) 
		View header=table.listView.getParent()==this?
					table.listView:
					(View)table.listView.getParent();
		return header.getTop();
	}

	private int countHeaderRows() {
		// Nombre de ligne (au niveau du Header)
		int iLine = 1;
		while(table.getIdEnteteAt(0,iLine)>0) {
			iLine++;
		}
		return iLine;
	}

	/**
	 * Retourne le layout de la ligne de cellules du Header
	 */
	private View getRowLayout() {
		return rowLayout;
	}

	// Management des événements de déplacement/redimensionnement des colonnes
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction()&MotionEvent.ACTION_MASK;
		switch(action) {
		case MotionEvent.ACTION_DOWN : {
			int y = (int)event.getY();
			if(rowLayout!=null && y<=rowLayout.getBottom()) {
				int x = (int)event.getX() + scrollOffset;
				int delta = DimensionUtils.TOUCH_SLOP;
				int l = rowLayout.getChildCount();
				for (int i = 0; i < l; i++) {
					HeaderCell cell = (HeaderCell) rowLayout.getChildAt(i);
					if (cell.getVisibility() == View.VISIBLE && y >= cell.getTop() && y < cell.getBottom()) {

						int cellRight = cell.getRight();

						if (x >= cellRight - delta && x <= cellRight + delta) {
							if(cell.getLastVisibleColumn().isAdjustable()) {
								table.resizingColumn=cell.getLastVisibleColumn();
								touchX=cell.getRight();
								invalidate();
								return true;
							}
							break;
						} else if(!cell.notOnLastRow && x >= cell.getLeft() && x <= cellRight) {
							pressedCell = cell;
							return true;
						}
					}
				}
			}
		}break;
		case MotionEvent.ACTION_MOVE : // move
			if(table.resizingColumn!=null) {
				touchX=((int) event.getX() + scrollOffset);
				syncLayoutWidths();
				invalidate();
			}
		break;
		case MotionEvent.ACTION_UP :
		case MotionEvent.ACTION_CANCEL :
			// Fin du déplacement de la colonne sélectionnée (si besoin)
			if(table.resizingColumn!=null) {
				table.resizingColumn.setWidth(table.getResizedColumnWidth(),false);
				table.resizingColumn=null;
				invalidate();
			}
			// Gestion de la fin d'un clic de cellule (si besoin)
			if(action==MotionEvent.ACTION_UP && pressedCell!=null) {
				int[] xy=new int[]{(int)event.getX(),(int)event.getY()};

				ViewUtils.offsetRelativeTo(this,xy,pressedCell);
				if(xy[0]>=0 && xy[0]<pressedCell.getWidth() && xy[1]>=0 && xy[1]<pressedCell.getHeight()) { 
					ColonneTable column=pressedCell.getLastColumn();
					if(column!=null && column.isEnabled()) {
						// On poste l'action
						final ColonneTable col = column;
						final HeaderCell cell = pressedCell;
						UiThreadDispatcher.postQueued(new Runnable()	{
							public void run()						{
								// Mémorisation de la colonne concernée par l'action
								actionColumn = col;
								ViewUtils.setHighlighted(cell,true);
							}
						});
					}
				}
			}
			pressedCell=null;
		break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Positionne le décalage horizontal du contenu actuel de la table
	 * @param _offset nouveau décalage souhaité
	 * @return true ou false selon si le décalage a été modifié (ou non)
	 */
	public final boolean setScrollOffset(int _offset) {
		int maxWidth=Math.max(0, table.getCellWidth()-getWidth() - getPaddingLeft() - getPaddingRight());

		if(_offset>maxWidth) {
			_offset=maxWidth;
		}
		if(_offset<0) {
			_offset=0;
		}

		if(_offset!=scrollOffset) {
			scrollOffset = _offset;
			// Déplacement du HeaderRow
			if(rowLayout!=null) {
				rowLayout.scrollTo(scrollOffset, 0);
			}
			// Déplacement des cellules
			table.listView.invalidateViews();
			return true;
		}

		return false;
	}

	public final int getScrollOffset() {
		return scrollOffset;
	}

	/**
	 * Affiche le FillerView (si besoin)
	 */
	public final void showFiller() {
		if(fillerView==null) {
			fillerView=new FillerView(table, getContext());
		}
		fillerView.showEditor();
	}
	
	/**
	 * Retourne le layout d'une colonne précise de la Table (superposée au Header)
	 * @param _column colonne en cours
	 * @return le layout correspondant (ou null)
	 */
	private HeaderCell findCell(ColonneTable _column) {
		HeaderCell cell=null;
		int iDb=rowLayout!=null?rowLayout.getChildCount():0;
		for(int i=0;i<iDb;i++) {
			cell=(HeaderCell)rowLayout.getChildAt(i);
			if(!cell.isLocked() && cell.getFirstColumn()==_column) {
				return cell;
			}
		}
		return null;
	}
	
	/*package*/ final void ensureColumnVisible(ColonneTable _column) {
		// On déplace l'affichage pour que la colonne soit visible
		int colX=_column.getColumnX();
		final int colWidth=_column.getWidth();
		final int cellWidth=table.tableView.getWidth() - table.tableView.getPaddingLeft() - table.tableView.getPaddingRight();
		final int scroll=table.tableView.getScrollOffset();
		
		// A gauche?
		if(colX<scroll) {
			table.tableView.setScrollOffset(colX);
		} else {
			// A droite?
			colX+=colWidth;
			int idVisible=scroll+cellWidth;
			if(colX>idVisible) {
				table.tableView.setScrollOffset(scroll-(idVisible-colX));
			}
		}
	}
	
	/**
	 * Lance l'action de la table sur une colonne puis réaffiche les cellules
	 * @param _column description de colonne concernée
	 * @param _asc sens de l'action
	 */
	private final void refreshColumn(ColonneTable _column, boolean _asc) {
		table.sortByColumn(_column,_asc,false);
		invalidateCells();
	}

	/**
	 * La méthode {@inheritDoc}
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(table.getCellWidth()>getWidth()-getPaddingLeft() - getPaddingRight()) {
			if(gestureDetector==null) {
				gestureDetector = new GestureDetector(this);
				gestureDetector.setIsLongpressEnabled(false);
			}
			if(gestureDetector.onTouchEvent(ev))
				return true;
		}
		
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Retourne le gestionnaire de déplacement de colonne
	 * @return le dragHelper (ou null)
	 */
	public final HeaderDragHelper getDragHelper() {
		return dragHelper;
	}

	// Accès de la table et de l'éditeur aux membres privés (cellule d'une colonne, ligne des cellules, gestionnaire de déplacement).
	static HeaderCell _access$100(TableHeaderLayout layout, ColonneTable column) {
		return layout.findCell(column);
	}

	static HeaderRowView _access$200(TableHeaderLayout layout) {
		return layout.rowLayout;
	}

	static HeaderDragHelper _access$300(TableHeaderLayout layout) {
		return layout.dragHelper;
	}

	static HeaderDragHelper _access$302(TableHeaderLayout layout, HeaderDragHelper helper) {
		layout.dragHelper = helper;
		return helper;
	}

	/**
	 * Activation/Désactivation d'un flag d'une colonne
	 * @param _column colonne à modifier
	 * @param _hasFlag nouveau statut d'application de la flag
	 */
	public final void setCellFlag(ColonneTable _column, boolean _hasFlag) {
		HeaderCell cell=findCell(_column);
		if(cell!=null) {
			ViewUtils.setHighlighted(cell,_hasFlag);
		}
	}

	public final FillerView getFillerView() {
		return fillerView;
	}

	/**
	 * La méthode {@inheritDoc}
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * La méthode {@inheritDoc}
	 */
	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * La méthode {@inheritDoc}
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * La méthode {@inheritDoc}
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if(table.resizingColumn==null) {
			// Si le vecteur principal est sur x
			if(Math.abs(distanceY)>Math.abs(distanceX)) {
				return false;
			}

			return setScrollOffset(scrollOffset + (int)distanceX);
		}
		return false;
	}

	/**
	 * La méthode {@inheritDoc}
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * La méthode {@inheritDoc}
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}



	static private String unscramble(char[] chArray) {
        int length = chArray.length;
        for (int i2 = 0; length > i2; i2++) {
            int i3 = i2 % 5;
            chArray[i2] = (char) ((i3 != 0 ? i3 != 1 ? i3 != 2 ? i3 != 3 ? 89 : 80 : 42 : 61 : 75) ^ chArray[i2]);
        }
        return new String(chArray).intern();
    }

    static private char[] prepare(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 'Y');
        }
        return charArray;
    }

	
}
