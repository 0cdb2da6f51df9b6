/*
 * Implements a table control on top of a repeated zone: each column owns an embedded control, and
 * every row is drawn or edited through those controls. Columns are registered by normalized name
 * in an insertion-ordered map, and terminerInitialisation copies that map into the display-order
 * list that layout, hit-testing and width redistribution iterate over. updateColumnLayout assigns
 * each visible column its X position and sums the total row width, and that total feeds
 * getCellWidth and the horizontal scroll. Column sorts are stored as signed column numbers in
 * sortedColumns, converted into signed attribute sort values and handed to trierZR. The header
 * layout (tableView) hosts the header cells, the search/filter cell editor and the filler view,
 * and it must exist (createUI) before most of the header, filter and resize methods are called.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;

import fr.pcsoft.wdjava.api.WDAPITable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.annotations.LinkedApi;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.ReceiverFlags;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.propertypath.AccessMode;
import fr.pcsoft.wdjava.core.propertypath.BindingManager;
import fr.pcsoft.wdjava.core.propertypath.SelectionCallback;
import fr.pcsoft.wdjava.database.engine.ItemInfo;
import fr.pcsoft.wdjava.database.hf.binding.FieldBinding;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.list.binding.ListBinding;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.StyleCadre;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;
import fr.pcsoft.wdjava.ui.champs.CellLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampAttribute;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampHeberge;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;
import fr.pcsoft.wdjava.ui.champs.table.colonne.WDColonneImage;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDRuptureZR;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.RuptureZRPair;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.RuptureNeighborChecker;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ListItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ChampEditor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

@LinkedApi(WDAPITable.class)
public abstract class WDTable
	extends WDZoneRepeteeTable 
	implements CellGrid 
{
	/**
	 * Selection kind codes; the code shown never reads them.
	 */
	private final static int SELECTION_NONE = 0;
	private final static int SELECTION_SINGLE = 1;
	private final static int SELECTION_MULTIPLE = 2;
	
	/**
	 * Results of sortStateOf; 0 means the column takes no part in the current sort.
	 */
	private final static int SORT_ASCENDING = 1;
	private final static int SORT_DESCENDING = 2;
	
	// tableau repertoriant les messages d'erreur internes
    private static final String[] messages =
    {
    	decodeChars(toXoredChars("")),
        decodeChars(toXoredChars("")),
        decodeChars(toXoredChars("")),
        decodeChars(toXoredChars("")), 
        decodeChars(toXoredChars(""))
    };

	// Marge pour le CADRE extérieur (et INTERNE pour la zone table)
	private int	cellTopMargin;// MargeHautCell;
	/**
	 * Pixel margins converted in setTailleCellule and exposed through the getters for cell
	 * renderers.
	 */
	private int	cellRightMargin;// MargeDroiteCell;
	private int	cellBottomMargin;// MargeBasCell;
	private int	cellLeftMargin;// MargeGaucheCell;
	/**
	 * Header inner margins in pixels, converted from the display unit in
	 * setMargeInterneEnteteColonne; package-visible so the header layout can read them.
	 */
	int	headerMarginTop; // MargeInterneTitreHaut (+grand visuellement)

	int	headerMarginRight; // MargeInterneTitreDroite (+grand visuellement)
	int	headerMarginLeft; // MargeInterneTitreGauche (+grand visuellement)
	int	headerMarginBottom; // MargeInterneTitreBas (+grand visuellement)
	private int	cellLeftIndent; // RetraitGauche

	// Colonnes related data and uis
	private ArrayList<ColonneTable> columnsInDisplayOrder;
	/**
	 * Keyed by the normalized column name, which ajouterColonne and getColumnByName both produce
	 * the same way; the LinkedHashMap keeps insertion order, which becomes the initial display
	 * order.
	 */
	HashMap<String,ColonneTable> columnsByName;
	/**
	 * Sum of the widths of visible columns only, recomputed by updateColumnLayout.
	 */
	private int columnsTotalWidth = 0;
	/**
	 * Signed column numbers in the WL index form passed to DataConverter.toJavaIndex; a negative
	 * entry means a descending sort on that column, and null means no sort.
	 */
	private int sortedColumns[] = null;
	/**
	 * Visible multiline columns, whose content decides variable row heights; created lazily, so it
	 * may be null.
	 */
	private LinkedList<ColonneTable> multilineColumns;
	/**
	 * Column whose right edge is being dragged; computeResizingWidth reads it.
	 */
	ColonneTable resizingColumn; // colonne en cours de redimensionnement à la souris
	/**
	 * Single column that absorbs width changes of the control and of other columns; it is cleared
	 * when any column has a width anchoring rate.
	 */
	ColonneTable anchoredColumn; // Largeur de la cellule pour une colonne qui s'ancre
	/**
	 * Kept in step by onColumnInitialized and onColumnVisibilityChanged, and only counts visible
	 * columns.
	 */
	private int anchorRateWidthSum; // tient à jour la somme des taux de largeur ancré (pour le calcul de redimensionnement lors d'un resize)
	/**
	 * Creation index of the column to make the anchored column, or -1; matched in
	 * onColumnInitialized.
	 */
	private int anchoredColumnIndex; 

	// bit 0x01 : tri effectué par l'utilisateur (clic sur une entête)
	// bit 0x02 : pas de mise à jour automatique du style de l'entête
	private int stateFlags;
	
	/**
	 * Header settings filled by setStyleEnteteColonne and setStyleIconeTri and read by the header
	 * layout.
	 */
	boolean	sortIconVisible; 	// IconeTri
	Style headerStyle; 			// Style de l'entête/titre
	Border	innerFrame; 			// Le cas échéant
	int	titleHeight; 				// HauteurTitre
	private FontImpl	columnFont; 				// Police du texte des colonnes
	TableHeaderLayout	tableView;

	/**
	 * Height added in setTailleChamp to reach the header's minimum height, remembered so a later
	 * resize can take it back out first.
	 */
	private int headerExtraHeight = 0; // hauteur ajoutée pour respecter la hauteur minimale de l'entête
	private int magnifierMode; 	// ModeLoupe
	private int nbMaxLines; 	// NbMaxLignes
	// ----------------------------------------
	
    protected abstract int getIdEnteteAt(int ligne,int colonne);
    protected abstract String getLibelleEnteteFromId(int id);
    
	/**
	 * Defaults: a 64-pixel header, sort icon shown, no anchored column and view recycling
	 * rendering; the display-order list stays null until terminerInitialisation.
	 */
	public WDTable()
	{
		super();
		headerStyle = null;
		sortedColumns = null;
		innerFrame = null;

		titleHeight = 64;
		
		resizingColumn = null;
		anchoredColumn = null;
		sortIconVisible = true;
		magnifierMode = 1;
		anchoredColumnIndex = -1;
		anchorRateWidthSum = 0;
		
		columnFont = null;

		columnsByName = new LinkedHashMap<>();
		
		renderingMode = ChampHeberge.VIEWS_RECYCLING;
	}
	
	/**
	 * A table always shows one repeated-zone column, since the table's own columns live inside
	 * that single cell.
	 */
	@Override
	protected int getNbColonneZR()
	{
		return 1;
	}
	
    /**
     * Gives a row's height in pixels: a height cached in the item's data slot 10 wins; otherwise
     * it starts from the recycled view's layout height (or defaultRowHeight when there is no view)
     * and takes the tallest measurement of every visible multiline column. With recycling it
     * measures the control already bound in the row; otherwise it fills the column's shared
     * control with the item's value first. Each column is measured at exactly its width with an
     * unspecified height. Example: default 40, a multiline column needing 90 and maxRowHeight 60
     * give 60; with maxRowHeight 0 the result is 90.
     */
    public final int measureRowHeightForItem(ListItem item,View realView)
	{
		// hauteur memorisée dans l'element associé à la ligne
		Integer itemHeight = (Integer)item.getData(10);
		if (itemHeight != null)
			return itemHeight;
		
		// Dans le cas d'une ligne a hauteur variable on calcul la hauteur maximale
		// calculée sous chacune des colonnes montrant des données multilignes 
		int height = realView != null ? realView.getLayoutParams().height : defaultRowHeight;
		if (multilineColumns!=null && !multilineColumns.isEmpty())
		{
			// On calcule la hauteur de chaque colonne multiligne et prend
			// le maximum des valeurs obtenues
			for (ColonneTable colonne : multilineColumns)
			{
				WDAttributZR attribut = colonne.getAttibuteForValue();
				View view = null;
				if (realView!=null && renderingMode==ChampHeberge.VIEWS_RECYCLING)
				{
					view = ((RowLayout)realView).getChampForColumn(colonne).getCompPrincipal(); 
				}
				else
				{
					view = colonne.getView();
					ChampControl champTemp = colonne.getChamp();	
					// On affecte la valeur au champ de la colonne pour qu'il
					// calcule lui même sa taille.
					attribut.affecterValeurChampAssocie(champTemp,item.getValue(attribut.getIndiceAttribut()));
				}
				// on lui impose la largeur de la colonne et on laisse son contenu étant libre de choisir sa hauteur
				view.measure(colonne.getWidth() + MeasureSpec.EXACTLY,0);
				// On récupère la hauteur utilisée par le contenu.
				int hauteur = view.getMeasuredHeight();
				if (hauteur>height) height = hauteur;
			}
		}
		
		return maxRowHeight > 0 && height > maxRowHeight ? maxRowHeight : height;
	}

	/**
	 * Looks the column up by creation index and returns that column's proxy for the given row.
	 */
	@Override
	public final WDObjet getCellAt(int ligne,int numeroColonne)
	{
		ColumnSpec colonne = getColumnByIndex(numeroColonne,true);
		if (colonne == null)
		{
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[2],String.valueOf(DataConverter.toWLIndex(numeroColonne)),getName(),"",String.valueOf(getColumnCount())));
		}
		return colonne.getProxy(ligne);
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getString(messages[1],new String[0]);
	}

	@Override
	public void initLiaisonsBinding()
	{
		super.initLiaisonsBinding();
		BindingManager bindingManager = getBindingManager(BindingManager.class);
		if (bindingManager != null)
		{
			for (ColonneTable colonne : columnsByName.values())
			{
				colonne.initLiaison(bindingManager);
			}
		}
	}

	/**
	 * Scans sortedColumns for an entry whose magnitude maps to this column's creation index; the
	 * sign picks the direction, so an entry of -v for this column yields SORT_DESCENDING.
	 */
	final int sortStateOf(ColonneTable colonne)
	{
		int nb = sortedColumns != null?sortedColumns.length: 0;
		for(int i=0;i<nb;i++)
		{
			int valTri = sortedColumns[i];
			if (colonne.getCreationIndex() == DataConverter.toJavaIndex(Math.abs(valTri)))
			{
				return valTri>0?SORT_ASCENDING:SORT_DESCENDING;
			}
		}
		return 0;
	}
	
	/**
	 * Each colour goes through ColorUtils2.resolveColor before it is stored in the inherited row
	 * colour fields.
	 */
	protected void setCouleursLigne(int couleurTexteNonSelectionne, int couleurTexteSelectionne, int couleurFondNonSelectionne, int couleurFondSelectionne)
	{
		textColor = ColorUtils2.resolveColor(couleurTexteNonSelectionne);
		rowBackgroundColor = ColorUtils2.resolveColor(couleurFondNonSelectionne);
		selectedTextColor = ColorUtils2.resolveColor(couleurTexteSelectionne);
		selectedBackgroundColor = ColorUtils2.resolveColor(couleurFondSelectionne);		
	}
	
	// Style de l'entête des colonnes
	// --------------------------------------------------------------------------------------
	protected final void setStyleEnteteColonne(int hauteur,
									  			  int modeIcone,
									  			  Border cadre,
									  			  FontDescriptor police,
									  			  int couleurFond)
	{
		// While the layout is being changed at runtime, only the header font is replaced; the
		// header cells are rebuilt unless bit 0x02 blocks automatic header style updates.
		if (isChangementAgencementEnCours())
		{
			headerStyle.setProperty(4, police);
			if ((stateFlags & 2) == 0)
			{
				tableView.rebuildCells();	
			}
			repeindreChamp();
		}
		// pas de changement en cours d'exécution
		else
		{
			// An icon mode of -1 turns on bit 0x02 and is then treated as mode 1.
			if (modeIcone == -1)
			{
				stateFlags |= 2;
				modeIcone = 1;
			}
			// When getDisplayUnitWL() returns 1 the height value is doubled before the pixel
			// conversion.
			titleHeight = DimensionUtils.toPixelsInt(getDisplayUnitWL() == 1 ? (hauteur * 2):hauteur,2);
			headerStyle = new StyleCadre();
            headerStyle.setProperty(1,cadre);
            headerStyle.setProperty(2,ColorUtils2.toColorObject(couleurFond));
            headerStyle.setProperty(4,police);
            headerStyle.setProperty(6,Integer.valueOf(modeIcone));
		}
	}
	
	/**
	 * When the separator is hidden, nothing is assigned here, so any earlier paint stays in place.
	 */
	@Override
	public final void setStyleSeparateurVerticaux(boolean isSeparateurVisible,int couleurSeparateur)
	{
		if (isSeparateurVisible)
		{
			verticalSeparatorPaint = creerPaintSeparateur(ColorUtils2.resolveColor(couleurSeparateur),false);
		}
	}
	
	@Override
	protected void setStyleSelection(int couleurSelection,int couleurTexte,FontImpl police)
	{
		// Font pas utilisé
		selectionTextColor = ColorUtils2.resolveColor(couleurTexte);    // couleur de texte de la cellule selectionnée
		selectionBackgroundColor = ColorUtils2.resolveColor(couleurSelection);    // couleur de fond de la cellule selectionnée
	}
	
	/**
	 * Only the image path and selection colour are stored; the layout arrays, mode and font are
	 * not read, and the selected text colour is resolved from 0.
	 */
	protected void setStyleSelectionMode9Images(int couleurSelection,
                                                String cheminImage,
                                                int[] disposition1,
                                                int[] disposition2,
                                                int mode,
                                                FontImpl police)
	{
		// Seul le chemin de l'image et la couleur de sélection sont pris en compte
		selectionImagePath = cheminImage;	
	    selectionTextColor = ColorUtils2.resolveColor(0); // couleur de texte de la cellule selectionnée
        selectionBackgroundColor = ColorUtils2.resolveColor(couleurSelection);    // couleur de fond de la cellule selectionnée
        
	}
	
	/**
	 * Margins and indent are stored in pixels, but the row height is the sum of the unconverted
	 * text height and top and bottom margins: text 20 with margins 4 and 6 asks setHauteurLigne
	 * for 30. The row height is left alone during a night-mode change.
	 */
	protected final void setTailleCellule(int hauteurTexte,
									int marginGauche,
									int marginHaute,
									int marginDroite,
									int marginBasse,
									int retraitGauche)
	{
		cellLeftMargin = DimensionUtils.toPixelsInt(marginGauche,2);
		cellTopMargin = DimensionUtils.toPixelsInt(marginHaute,2);
		cellRightMargin = DimensionUtils.toPixelsInt(marginDroite,2);
		cellBottomMargin = DimensionUtils.toPixelsInt(marginBasse,2);
		cellLeftIndent = DimensionUtils.toPixelsInt(retraitGauche,2);
		if (!isNightModeChangeInProgress())
		{
			setHauteurLigne(hauteurTexte + marginHaute + marginBasse);
		}
	}

	/**
	 * Returns null when no embedded control lies under the point or when that control is not tied
	 * to a column.
	 */
	public final ColonneTable getColumnAtPoint(int x,int y,boolean isTypeInternalPos)
	{
		ChampControl champTrouve = getChampAtPoint(x,y,isTypeInternalPos);
		ColonneTable colonneTrouvee = null;
		if (champTrouve != null)
		{
			colonneTrouvee = (ColonneTable)champTrouve.getTableColumn();
		}
		return colonneTrouvee;
	}

	/**
	 * Empty hooks run by executerTraitement for events 243 and 244; subclasses override them.
	 */
	protected void clicValidationSaisie()
	{
	}
	
	protected void clicAnnulationSaisie()
	{
	}

	// charge la hauteur du l'entête (titre des colonnes)
	@Override
	public WDObjet getHauteurTitre()
	{
		// titleHeight is kept in pixels and converted back into the current display unit.
		return new WDEntier4(DimensionUtils.convertUnit(titleHeight,1,getDisplayUnit()));
	}
	
	@Override
	public void setHauteurTitre(int nouvelleHauteur)
	{
		// If the header view does not exist yet, only the stored pixel height changes; otherwise
		// every existing header cell gets the new height, clamped at 0, and the header view is
		// asked to lay out again.
		titleHeight = DimensionUtils.toPixelsInt(nouvelleHauteur,getDisplayUnit());
		View viewTitre = TableHeaderLayout._access$200(tableView);
		if (viewTitre != null)
		{
			Iterator<ColonneTable> iterColonne = columnsByName.values().iterator();
			HeaderCell entete;
			ColonneTable colonneTemp;
			while (iterColonne.hasNext())
			{
				colonneTemp = iterColonne.next();
				entete = TableHeaderLayout._access$100(tableView, colonneTemp);
				if (entete!=null)
				{
					entete.getLayoutParams().height = Math.max(0,nouvelleHauteur);
				}
			}
			
			viewTitre.requestLayout();
		}
	}	
	
	/**
	 * Double-buffered rendering paints through TableCellPainter, with its cache turned on only for
	 * DOUBLE_BUFFERING_WITH_CACHE; any other mode uses TableRenderer. Both are initialized before
	 * being returned.
	 */
	@Override
    protected WDAbstractZRRenderer createRenderer()
	{
    	WDAbstractZRRenderer renderer = null;
    	if (renderingMode.isDoubleBufferedRendering())
    	{
    		renderer = new TableCellPainter(this,renderingMode == ChampHeberge.DOUBLE_BUFFERING_WITH_CACHE);
    	}
    	else
    	{
    		renderer = new TableRenderer(this);
    	}
    	renderer.initialize();
    	return renderer;
    }
	
	/**
	 * Builds "[-]NAME1\t[-]NAME2..." from sortedColumns, prefixing a column with '-' when it sorts
	 * descending and skipping numbers that match no column. Example: entries for A ascending and B
	 * descending give "A\t-B"; no sort gives "".
	 */
	public String getSortedColumnsList()
	{
		String listeResult = "";
        if (sortedColumns!=null && sortedColumns.length!=0)
        {
        	int modeTriInverse = 0;
        	int nbColonnesTries = sortedColumns.length;
        	StringBuilder bf = new StringBuilder();
    		// constitution de la chaîne de la forme
    		// [-]NOM_CHAMP1\t[-]NOM_CHAMP2\t...
			for (int i1 = 0;i1<nbColonnesTries;i1++)
			{
				int numeroColonneTriee = sortedColumns[i1];
				ColonneTable colonne = getColumnByIndex(DataConverter.toJavaIndex(Math.abs(numeroColonneTriee)),true);
				if (colonne != null)
				{
					if (bf.length()>0) bf.append("\t");
					modeTriInverse = numeroColonneTriee < 0?1:0;
					if (modeTriInverse!=0) bf.append('-'); 
					bf.append(colonne.getName());
				}
			}
			listeResult = bf.toString();
        }
        return listeResult;
	}
	
	/**
	 * Note the argument order: top, right, left, bottom.
	 */
	protected final void setMargeInterneEnteteColonne(int margeSup,int margeDroite,int margeGauche,int margeInf)
	{
		headerMarginTop = DimensionUtils.toPixelsInt(margeSup,getDisplayUnit());
		headerMarginLeft = DimensionUtils.toPixelsInt(margeGauche,getDisplayUnit());
		headerMarginRight = DimensionUtils.toPixelsInt(margeDroite,getDisplayUnit());
		headerMarginBottom = DimensionUtils.toPixelsInt(margeInf,getDisplayUnit());
	}

	/**
	 * Only a width change matters here. The anchored column takes the whole difference when it
	 * exists; otherwise, with width anchoring rates, each visible column gets rate*delta/sum
	 * truncated, and the summed fractions are rounded onto the last visible column. Example: sum
	 * 100, rates 30 and 70, delta 15 give 4.5 and 10.5, so +4 and +10, then +1 on the last column,
	 * 15 in total. The result is true only if some width changed.
	 */
	@Override
    protected boolean onSizeChanged(int largeurAnc, int hauteurAnc)
	{
		int largeur = largeurAnc - previousSize.width;
        boolean sizeChanged = false;
        if (largeur != 0)
        {
            // Break controls are anchored before the columns are resized.
            ancrerChampsRuptures(largeur);
            if(anchoredColumn != null)
            {
                int largeurPrecedente = anchoredColumn.getWidth();
                anchoredColumn.setWidth(anchoredColumn.getWidth() + largeur,true);
                sizeChanged = largeurPrecedente != anchoredColumn.getWidth();
            }
            else
            {
        	    if (anchorRateWidthSum>0)
        	    {
        	        double decimales = 0;
                	// Répartition de la variation de largeur selon le taux d'ancrage de chaque colonne visible
        	        ColonneTable dernierColonneVisible = null;
                	Iterator<ColonneTable> iterator = columnsInDisplayOrder.iterator();
                	ColonneTable colonne = null;
                	while(iterator.hasNext())
                	{
                		colonne = iterator.next();
                		if (colonne.isVisible())
                		{
	                		double fraction = ((double)colonne.getAnchroRateWidth() * largeur) / anchorRateWidthSum;
		                	// partie fractionnaire
		                	double partieDecimale = fraction - (int)fraction; 
		                	if (partieDecimale != 0) decimales += partieDecimale; 
	                		colonne.setWidth(colonne.getWidth() + (int)fraction,true);
	                		dernierColonneVisible = colonne;
                		}
                	}
                	// S'il y a des parties décimales à distribuer
                	if (decimales!=0 && dernierColonneVisible!=null)
                	{
                		dernierColonneVisible.setWidth(dernierColonneVisible.getWidth() + (int)Math.round(decimales),true);
                	}
                	sizeChanged = true;
        	    }
            }
        }
        return sizeChanged;
	}
	
    /**
     * Sorts on every visible column in map order, all in one direction. With direct data access
     * the work array has one slot and the loop stops after the first column in the map, visible or
     * not, so a hidden first column leaves an empty list and sort returns false.
     */
    public final boolean sort(boolean isTriAscendant)
	{
	    int colonneTriees[] = null;
		if (dataBinding!=null && dataBinding.getAccessMode()==AccessMode.DIRECT_ACCESS)
		{
		    colonneTriees = new int[1];
		}
		else
		{
		    colonneTriees =  new int[columnsByName.size()];
		}
        int index = 0;
        ColonneTable colonne;
        // Parcours des colonnes visibles pour constituer la liste des colonnes de tri.
        Iterator<ColonneTable> iter =  columnsByName.values().iterator();
        int nbColonneTriees = 0;
        while(iter.hasNext())
        {
            colonne = iter.next();
            if (colonne.isVisible())
            {
                int valeur = DataConverter.toWLIndex(colonne.getCreationIndex());
            	colonneTriees[nbColonneTriees] = isTriAscendant?valeur:-valeur;
                nbColonneTriees ++;
            }
            index++;
            if (index == colonneTriees.length) break;
        }
        int triTableau[] = colonneTriees;
        // Dans le cas ou toutes les colonnes ne sont pas visible
        if (nbColonneTriees<colonneTriees.length)
        {
            triTableau = new int[nbColonneTriees];
            System.arraycopy(colonneTriees,0,triTableau,0,nbColonneTriees);
        }
		return sort(triTableau);
	}
	
	/**
	 * True only when the zone is sorted and bit 0x01 (last sort came from a header click) is
	 * clear.
	 */
	@Override
	protected boolean isSortedProgrammatically()
	{
	    return super.isSorted() && (stateFlags & 1) == 0;
	}
	
	/**
	 * Clearing sortedColumns before trierZR(null, ...) leaves the header with no sort state;
	 * returns false when nothing was sorted.
	 */
	public boolean cancelSort()
	{
	    if (sortedColumns!=null)
	    {
	        sortedColumns = null;
	        return trierZR(null,true,false);
	    }
	    return false;
	}
	
	/**
	 * Takes signed column numbers (negative means descending) and returns false for null or empty
	 * input. Any cell edit is closed first, because rows are about to be reordered. Direct-access
	 * binding can only sort on one column bound to a database item, through the browsed item;
	 * every other case turns each column into a signed attribute sort value.
	 */
	public final boolean sort(int colonneTriees[])
	{
	    if (colonneTriees==null || colonneTriees.length==0) return false;
	    boolean isTrie = false;
        // La table est en mode édition, on sort du mode
        if (isEditing())
        {
            editor.endEditing();
        }
        int nbColonnes = colonneTriees.length;
        if (dataBinding!=null && dataBinding.getAccessMode()==AccessMode.DIRECT_ACCESS)
        {
            if (nbColonnes>1)
            {
                WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[3],getName()));
                return false;
            }
            int numeroColonneTriee = colonneTriees[0]; 
            ColonneTable colonne = getColumnByIndex(DataConverter.toJavaIndex(Math.abs(numeroColonneTriee)),true);
            if (colonne==null) return false;
            SelectionCallback colonneLiaison = colonne.getLiaisonDataBinding(); 
            if (!(colonneLiaison instanceof FieldBinding) || !colonneLiaison.isBoundToItem())
            {
                return false;
            }
            ItemInfo rubrique = ((FieldBinding)colonneLiaison).getItem();
            if (rubrique==null) return false;
            String nomRubrique = rubrique.getName();
            // The sign is not carried into the item name here; the sort is recorded only through
            // sortedColumns.
            setRubriqueParcourue(numeroColonneTriee<0?""+nomRubrique:nomRubrique);
            sortedColumns = colonneTriees;
            if ((stateFlags & 1) == 0)
            {
                tableView.invalidateCells();
            }
            return true;
        }
        // Each entry becomes the attribute index in WL form, plus 4096 for a numeric sort, negated
        // for descending: a numeric column whose attribute maps to 3, sorted descending, gives
        // -4099. The list is cut at the first column that has no attribute.
        int valeursTri[] = new int[nbColonnes];
		for (int i1 = 0;i1<nbColonnes;i1++)
		{
			int numeroColonneTriee = colonneTriees[i1];
            boolean isTriAscendant = numeroColonneTriee>=0;
            ColonneTable colonne = getColumnByIndex(DataConverter.toJavaIndex(Math.abs(numeroColonneTriee)),true);
            ChampAttribute attribut = colonne!=null?colonne.getAttibuteForValue():null;
            if (attribut==null)
            {
                nbColonnes = i1;
                break;
            }
            int valeurTri = DataConverter.toWLIndex(attribut.getIndiceAttribut());
            if (attribut.isTriNumerique())
            {
                valeurTri += 4096;
            }
            if (!isTriAscendant)
            {
                valeurTri *= -1;
            }
            valeursTri[i1] = valeurTri;
		}
        // Both arrays are trimmed to the same prefix length; a cut at the very first entry leaves
        // nbColonnes at 0, so nothing is sorted and false is returned.
        if (nbColonnes < valeursTri.length && nbColonnes>0)
        {
            int tmp[] = new int[nbColonnes];
            System.arraycopy(valeursTri,0,tmp,0,nbColonnes);
            valeursTri = tmp;
        }
        if (nbColonnes < colonneTriees.length && nbColonnes>0)
        {
            int tmp[] = new int[nbColonnes];
            System.arraycopy(colonneTriees,0,tmp,0,nbColonnes);
            colonneTriees = tmp;
        }
		if (nbColonnes>0)
		{
		    sortedColumns = colonneTriees;
		    isTrie = trierZR(valeursTri,true,true);
		}
        // trierZR has just cleared bit 0x01, so after a successful sort the header is always
        // repainted to show the sort icons.
        if (isTrie && (stateFlags & 1) == 0)
        {
            // Mise à jour de l'entête
            tableView.invalidateCells();
        }
	    return isTrie;
	}
	
	/**
	 * Sorts on one column, as a header click or a program call. For a click on a table with breaks
	 * and an existing sort, the sort columns that back the breaks are kept ahead of the clicked
	 * one, provided the break attributes match ruptureSortColumns in order.
	 */
	final boolean sortByColumn(ColonneTable colonne,boolean isTriAscendant,boolean isProgrammation)
	{
		int valeurTri = DataConverter.toWLIndex(colonne.getCreationIndex());
		if (!isTriAscendant)
		{
			valeurTri *= -1;
		}
		int colonnesTriees[] = null;
		if (!isProgrammation && isAvecRupture() && sortedColumns!=null)
		{
			// Les ruptures doivent correspondre aux premières colonnes de tri
			boolean isTriRuptures = false;
			if (ruptureLinks.size() <= ruptureSortColumns.length)
			{
				isTriRuptures = true;
				int i1 = 0;
				for (RuptureZRPair liaison : ruptureLinks)
				{
					if (liaison instanceof RuptureNeighborChecker)
					{
						int numeroColonne = ((RuptureNeighborChecker)liaison).getAttributIndex();
						if (i1 >= ruptureSortColumns.length || DataConverter.toJavaIndex(Math.abs(ruptureSortColumns[i1])) != numeroColonne)
						{
							isTriRuptures = false;
							break;
						}
					}
					i1++;
				}
			}
			if (isTriRuptures)
			{
				// Keeps the first ruptureLinks.size() sort entries, then either replaces the entry
				// equal to the clicked column's positive number or appends it. Example: one break,
				// sortedColumns {2, 5}, a click sorting column 4 descending gives {2, -4}.
				colonnesTriees = sortedColumns;
				if (ruptureLinks.size() < colonnesTriees.length)
				{
					colonnesTriees = new int[ruptureLinks.size()];
					System.arraycopy(sortedColumns,0,colonnesTriees,0,colonnesTriees.length);
				}
				boolean isTrouvee = false;
				for (int i = 0;i<colonnesTriees.length;i++)
				{
					if (colonnesTriees[i] == Math.abs(valeurTri))
					{
						colonnesTriees[i] = valeurTri;
						isTrouvee = true;
						break;
					}
				}
				if (!isTrouvee)
				{
					int tmp[] = new int[colonnesTriees.length + 1];
					System.arraycopy(colonnesTriees,0,tmp,0,colonnesTriees.length);
					tmp[tmp.length - 1] = valeurTri;
					colonnesTriees = tmp;
				}
			}
		}
		boolean isTrie = sort(colonnesTriees == null ? new int[]{valeurTri} : colonnesTriees);
		// Bit 0x01 is set after sort() returns, because trierZR clears it during the sort; this is
		// how isSortedProgrammatically tells user sorts apart.
		if (isTrie && !isProgrammation)
		{
			stateFlags |= 1;
		}
		return isTrie;
	}
	
	/**
	 * Retourne la colonne filtrée sous la forme
	 * NOM_COLONNE;MODE_FILTRE;VALEUR_FILTRE
	 * ou une chaîne vide si aucun filtre n'est actif.
	 */
	public String getFilteredColumnsList()
	{
		// Only a visible filter editor on a column, with a mode other than 1 and non-empty text,
		// produces a value.
		String listeResult = "";
		CellEditor filterEditor = tableView.getCellEditor();
        ColonneTable colonneFiltree = (filterEditor !=null?filterEditor.getColumn(): null);
        if (colonneFiltree!=null && filterEditor.isShown())
        {
            if (filterEditor.getMode() != 1)
            {
            	String filtre = filterEditor.getText(false);
            	if (!filtre.equals(""))
            	{
            		
            		StringBuilder bf = new StringBuilder();
            		bf.append(colonneFiltree.getName());
            		bf.append(';');
            		bf.append(filterEditor.getMode());
            		bf.append(';');
            		bf.append(filtre);
            		listeResult = bf.toString();
            	}
            	
            }
        }	
		return listeResult;
	}
	
	@Override
	public int getHorizontalScrollPosition()
	{
	    // The header layout's horizontal offset is the table's horizontal scroll position.
	    return tableView.getScrollOffset();
	}

	/**
	 * Returns the creation index of the column being edited, or -1; the editor is assumed to be
	 * the TableCellEditor from createEditor.
	 */
	public final int getEditingColumnIndex()
	{
	    ColumnSpec colonneEditee = ((TableCellEditor)editor).getEditingColumn();
	    return colonneEditee!=null?((ColonneTable)colonneEditee).getCreationIndex():-1;
	}
	
	/**
	 * Adds the horizontal scroll offset so that x is tested in content coordinates, where column X
	 * positions start at 0.
	 */
	@Override
	public ChampControl getChampAtPoint(int x,int y,boolean isTypeInternalPos)
	{
		return super.getChampAtPoint(x+tableView.getScrollOffset(),y,isTypeInternalPos);
	}
	
	/**
	 * Passes the column's value attribute and numeric flag to the filter manager. When
	 * isImmediateFilter is set, it pumps events until the filter task stops, so the caller sees
	 * the filtered rows on return.
	 */
	public final void filter(ColonneTable colonne,int sens,String valeurFiltre,boolean isImmediateFilter)
	{
    	ListBinding dataBinding = getBindingManager(ListBinding.class);
		if (dataBinding != null && dataBinding.getAccessMode() == AccessMode.DIRECT_ACCESS)
		{
            WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0],getName()));
		}
        WDAttributZR attribut = colonne.getAttibuteForValue();
        filterManager.filter(valeurFiltre,attribut,sens,colonne.isWithNumericValues());
        if (isImmediateFilter)
        {
	        while(filterManager.getTask().isRunning())
	        {
				ReceiverFlags.processEvents();
	        }
        }
	}
	
	protected void setScrollRapideTable(boolean isEnabled, ColonneTable colonne)
	{
		setScrollRapide(isEnabled, colonne != null? colonne.getAttibuteForValue():null);
	}
	
	/**
	 * A null column closes the filter editor whatever column it is attached to.
	 */
	public final void deactivateSearchOrFilter(ColonneTable colonne)
	{
	    CellEditor editeurFiltre = tableView.getCellEditor();
	    if (editeurFiltre!=null && (colonne==editeurFiltre.getColumn() ||
	                                colonne==null))
	    {
	        editeurFiltre.close();
	    }
	}
	
	/**
	 * Hidden columns and columns without search/filter are ignored.
	 */
	public final void activateSearchOrFilter(ColonneTable colonne,int sensRecherche,String valeurTexte)
	{
	    if (colonne.isVisible() && colonne.isWithSearchAndFilter())
	    {
	    	tableView.startEdit(colonne, sensRecherche, valeurTexte);
	    }
	}
	
	/**
	 * A null column means the first editable column in map order; false is returned when there is
	 * none. While the edit starts, every state bit except 0x40 is cleared, and the finally block
	 * puts them all back even if editCell throws. The column is scrolled into view when editing
	 * starts, and the method returns false in every case.
	 */
	public final boolean editCell(int ligne,ColumnSpec colonne)
	{
		if (isEditable())
		{
			if (colonne == null)
			{
				// première colonne éditable
				for (ColumnSpec colonneTemp : columnsByName.values())
				{
					if (colonneTemp.isEditable())
					{
						colonne = colonneTemp;
						break;
					}
				}
				if (colonne == null)
				{
					return false;
				}
			}
			int flagsSauvegardes = stateFlags;
			try
			{
				stateFlags = flagsSauvegardes & 0x40;
				if (colonne.editCell(ligne))
				{
					tableView.ensureColumnVisible((ColonneTable)colonne);
				}
			}
			finally
			{
				stateFlags = flagsSauvegardes;
			}
		}
		return false;
	}
	
	/**
	 * Mode 99 becomes 3 when selectionOption is 0; every other value is passed through unchanged.
	 */
	@Override
	public void setModeSelection(int mode)
	{
		super.setModeSelection(mode == 99 && selectionOption == 0 ? 3 : mode);
	}
	
	public final int getNbMaxLines()
	{
	    return nbMaxLines;
	}
	
	protected final void setNbMaxLignes(int nbMaxLignes)
	{
	    nbMaxLines = nbMaxLignes;
	}
	
	public final int getCellTopMargin()
	{
	    return cellTopMargin;
	}
	
	public final int getCellBottomMargin()
	{
	    return cellBottomMargin;
	}
	
	public final int getCellLeftMargin()
	{
	    return cellLeftMargin;
	}
	
	public final int getCellRightMargin()
	{
	    return cellRightMargin;
	}
	
	public final int getCellLeftIndent()
	{
	    return cellLeftIndent;
	}
	
	/**
	 * The indent is converted to pixels and the list views are invalidated, so visible rows are
	 * redrawn with it.
	 */
	@Override
    public void setRetraitGauche(int retraitGauche)
    {
	    cellLeftIndent = DimensionUtils.toPixelsInt(retraitGauche,getDisplayUnit());
	    
	    getListView().invalidateViews();
    }
	
	@Override
	public WDObjet getRetraitGauche()
	{
		return new WDEntier4(DimensionUtils.convertUnit(cellLeftIndent,1,getDisplayUnit()));
	}
	
	public final int getColumnCount()
	{
	    return columnsByName.size();
	}
	
	@Override
	public WDEntier4 getNombreColonne()
	{
		return new WDEntier4(getColumnCount());
	}
	
	/**
	 * Column names are tried first, so a column hides a child of the same name that the parent
	 * would otherwise return.
	 */
	@Override
	public ElementUi getFilsDirect(String nomColonne)
	{
	    ColonneTable<?> colonne = getColumnByName(nomColonne);
	    return	colonne!=null?
	    			colonne:
	    			super.getFilsDirect(nomColonne);	
	}
	
	@Override
	public WDObjet getElement(String nomColonne,boolean isCaseSensitive)
	{
		ColonneTable<?> colonne = getColumnByName(nomColonne);
		return	colonne!=null?
					colonne:
					super.getElement(nomColonne,isCaseSensitive);	
	}
	
	/**
	 * With isNumCreation the number is matched against creation indexes in display order;
	 * otherwise it is a position in display order. Numbers outside 0..getColumnCount()-1 give
	 * null, and the display-order list must already exist.
	 */
	public final ColonneTable getColumnByIndex(int numeroColonne,boolean isNumCreation)
	{
		ColonneTable colonneRecherchee = null;
		if (numeroColonne>=0 && numeroColonne<getColumnCount())
		{
		    ColonneTable colonne = null;
		    if (isNumCreation)
		    {
    			Iterator<ColonneTable> iter = columnsInDisplayOrder.iterator();
    			while(iter.hasNext())
    			{
    				colonne = iter.next();
    				if (colonne.getCreationIndex() == numeroColonne)
    				{
    					colonneRecherchee = colonne;
    					break;
    				}
    			}
		    }
		    else if (numeroColonne<columnsInDisplayOrder.size())
		    {
				colonneRecherchee = columnsInDisplayOrder.get(numeroColonne);
		    }
		}
		return colonneRecherchee;
	}
	
	/**
	 * Normalizes the name exactly as ajouterColonne does, so lookups match the stored keys.
	 */
	public final ColonneTable<?> getColumnByName(String nomColonne)
	{
	    nomColonne = StringUtils.normalizeName(nomColonne,20,0);
		return columnsByName.get(nomColonne);
	}
	
	public final Iterator<ColonneTable> getColumnsInDisplayOrderIterator()
	{
	    return columnsInDisplayOrder.iterator();
	}
	
	/**
	 * Each column runs its process 14 only after all its attributes have been received, and before
	 * the zone itself initializes.
	 */
	@Override
	public void init()
	{
	    // On initialise les colonnes une par une APRES avoir reçu tous leurs attributs.
	    ColonneTable colonne;
	    Iterator<ColonneTable> iterateur = columnsByName.values().iterator();
	    while(iterateur.hasNext())
	    {
	        colonne = iterateur.next();
	        colonne.appelPCode(14);
	    }
	    super.init();
	}
	
	/**
	 * Both widths are the total width of the visible columns, so a row spans every column.
	 */
	@Override
	protected int getCellWidth()
	{
	    return columnsTotalWidth;
	}
	
	@Override
	protected int getLargeurColonneZR()
	{
	    return columnsTotalWidth;
	}
	
	/**
	 * Appelé lorsque la visibilité d'une colonne change.
	 */
	public final void onColumnVisibilityChanged(ColonneTable colonne)
	{
	    if (isFenetreCree())
	    {
	        if (colonne.isVisible())
	        {
    	        anchorRateWidthSum += colonne.getAnchroRateWidth();
    	        if (colonne.isMultiline())
    	        {
    	        	if (multilineColumns==null) multilineColumns = new LinkedList<>();
    	        	multilineColumns.add(colonne);
    	        }
	        }
	        else
	        {
    	        anchorRateWidthSum -= colonne.getAnchroRateWidth(); 
    	        if (colonne.isMultiline() && multilineColumns!=null)
    	        {
    	        	multilineColumns.remove(colonne);
    	        }
	        }
    	    // La colonne ancrée absorbe la largeur libérée ou occupée par la colonne
    	    if (anchoredColumn!=null && anchoredColumn.isVisible() && anchoredColumn!=colonne)
    	    {
        		boolean restituerLargeur = colonne.isVisible();  
        		int largeurColonneAnalyse = colonne.getWidth();
        		int largeurTemp = 0;
        		if (restituerLargeur)
        		{
        			largeurTemp = computeResizedWidth(0,largeurColonneAnalyse);
        		}
        		else
        		{
        			largeurTemp = computeResizedWidth(largeurColonneAnalyse,0);
        		}
        		if (anchoredColumn.getWidth()!=largeurTemp)
        		{
        			anchoredColumn.setWidth(largeurTemp,true);	
        		}
    	    }
	        // On met à jour les données pour accueillir les nouvelles
	        // dimensions de cette colonne
            updateSizes();
	    }
	}
	
	/**
	 * Called per column during setup, before the display-order list exists; it only books the
	 * anchored column, the rate sum and multiline columns.
	 */
	public final void onColumnInitialized(ColonneTable colonne)
	{
		if (anchoredColumnIndex == colonne.getCreationIndex())
		{
			anchoredColumn = colonne;
		}
		if (colonne.isVisible())
		{
			anchorRateWidthSum += colonne.getAnchroRateWidth();
			if (colonne.isMultiline())
			{
				if (multilineColumns==null) multilineColumns = new LinkedList<>();
				multilineColumns.add(colonne);
			}
		}
	}
	
	/**
	 * Gives the anchored column's new width after another column's width changes from x to newX.
	 * When columns already overflow the visible width, only a shrink larger than the overflow
	 * widens it, by the excess: overflow 20 and a 50-pixel shrink give +30. Without overflow it
	 * absorbs the change exactly: +10 elsewhere gives -10. anchoredColumn must not be null.
	 */
	final int computeResizedWidth(int x,int newX)
	{
		int largeurRedimensionnement = newX-x;
		int largeurEcart = columnsTotalWidth-ViewUtils.getEffectiveWidth(tableView)-tableView.getPaddingLeft()-tableView.getPaddingRight();
		int largeurFinale = 0;
		if (largeurEcart>0)
		{
			if (largeurRedimensionnement<0)
			{
				if (Math.abs(largeurRedimensionnement)>largeurEcart)
				{
					largeurFinale = Math.abs(largeurRedimensionnement)-largeurEcart;
					largeurFinale = anchoredColumn.getWidth() + largeurFinale;
				}
				else
				{
					largeurFinale = anchoredColumn.getWidth();
				}
			}
			else
			{
				largeurFinale = anchoredColumn.getWidth();
			}
		}
		else
		{
			largeurFinale = (largeurRedimensionnement*-1) + anchoredColumn.getWidth();
		}
		return largeurFinale;
	}
	
	/**
	 * The anchored column only compensates for columns placed before it; compareColumnDisplayOrder
	 * returns 1 when the resized column comes first. The double-buffer cache is cleared because
	 * cached rows still hold the old widths.
	 */
	public final void onColunnSizeChanged(ColonneTable colonne,int largeurAvant,int largeur)
	{
	    if (isFenetreCree())
	    {
		    // Gestion du cas ou une colonne devant ancrer la taille s'élargit ou rétrécit
            // dans ce cas on ajuste en conséquence la taille de la colonne ancrée
    	    if (anchoredColumn!=null && anchoredColumn.isVisible() && anchoredColumn!=colonne)
    	    {
    	    	if (compareColumnDisplayOrder(anchoredColumn,colonne)==1)
    	    	{
	        		int largeurColonneAnalyse = largeur;
	        		int largeurColonneAvant = largeurAvant;
	        		int largeurTemp = computeResizedWidth(largeurColonneAvant,largeurColonneAnalyse);
	        		if (anchoredColumn.getWidth()!=largeurTemp)
	        		{
	        			anchoredColumn.setWidth(largeurTemp,true);	
	                    // invalidation du cache du rendu en double buffering
	        			if (renderingMode.isDoubleBufferedRendering() && renderer instanceof TableCellPainter)
	        			{
	        			    ((TableCellPainter)renderer).getCache().clearCache();
	        			}
	        		}
    	    	}
    	    }
	        // On met à jour les données pour accueillir les nouvelles
	        // dimensions de cette colonne
            updateSizes();
	    }
	}
	
	/**
	 * Cache invalidation swaps between press and selection change depending on whether the
	 * selection mode is 99.
	 */
	@Override
	protected boolean isInvalidateCacheOnPressed()
	{
		return selectionManager.getSelectionMode()==99;
	}
	
	@Override
	protected boolean isInvalidateCacheOnSelectionChanged()
	{
		return selectionManager.getSelectionMode() != 99;
	}
	
	/**
	 * Recalcule la largeur totale des colonnes ainsi que
	 * la position en X de chaque colonne visible.
	 */
	final void updateColumnLayout()
	{
	    // Column X positions are given in display order, skipping hidden columns: widths 100,
	    // hidden, 50 give X 0 and 100 and a total of 150.
	    int oldCellWidth = columnsTotalWidth;
	    columnsTotalWidth = 0;
	    // On ne tient compte que des colonnes affichées.
	    int currentX = 0;
        Iterator<ColonneTable> iterator = columnsInDisplayOrder.iterator();
        ColonneTable colonneCourante;
        boolean isModifiee = false;
        while(iterator.hasNext())
        {
            colonneCourante = iterator.next();
            // Si la colonne n'est pas affichée, on saute son calcul d'emplacement d'affichage
            if (!colonneCourante.isVisible()) continue;
            int columnWidth = colonneCourante.getWidth();
            CellLayoutParams layoutParams = (CellLayoutParams)colonneCourante.getView().getLayoutParams();
            if(layoutParams == null)
            {
            	// A column view without layout params is compared against zeroed params.
            	layoutParams = new CellLayoutParams(0,0,0,0);
            }
            colonneCourante.setColumnX(currentX);
            isModifiee = (layoutParams.x != currentX || layoutParams.y != columnWidth);
            currentX += columnWidth;
            columnsTotalWidth += columnWidth;
        }
        // Si la largeur totale a changé on met à jour la vue
        // et on réajuste la position du défilement horizontal
        if (oldCellWidth != columnsTotalWidth || isModifiee)
        {	
            // When the total shrinks, the scroll offset shrinks by the same amount so the view
            // does not end past the content: old 500, new 450, offset 100 becomes 50. An offset of
            // 0 is left alone.
            if (isFenetreCree())
            {
	            tableView.syncLayoutWidths();
	            int scrollPosition = tableView.getScrollOffset();
	            if (scrollPosition != 0)
	            {
	            	tableView.setScrollOffset(scrollPosition-(oldCellWidth - columnsTotalWidth));
	            }
            }
        }

	}
	
	/**
	 * Column positions must be recomputed before the base class uses getCellWidth.
	 */
	@Override
    protected void updateSizes()
    {
	    updateColumnLayout();
	    super.updateSizes();
    }
	
	/**
	 * Values of 0 or below mean no anchored column.
	 */
	protected final void setNumColonneAncree(int numColonne)
	{
	    anchoredColumnIndex = numColonne > 0?DataConverter.toJavaIndex(numColonne):-1;
	}
	
	/**
	 * During a runtime layout or night-mode change the font goes straight to every column and the
	 * table is repainted; during setup it is only stored for the columns to read through
	 * getColumnFont.
	 */
	protected void setPoliceColonne(FontImpl police)
	{
	    if ((isChangementAgencementEnCours()) || isNightModeChangeInProgress())
	    {
	    	Iterator<ColonneTable> iter = columnsByName.values().iterator();
	    	while(iter.hasNext())
	    	{
	    		iter.next().setFont(police);
	    	}
	        repeindreChamp();
	    }
	    else
	    {
	        columnFont = police;
	    }
	}
	
	/**
	 * Forwards currentState to every column and repaints; nothing happens before the display-order
	 * list exists.
	 */
	@Override
	protected void applyState(int etatEffectif) 
	{
	    if (columnsInDisplayOrder != null)
	    {
    	    ColonneTable colonne = null;
            Iterator<ColonneTable> iterateur = columnsInDisplayOrder.iterator();
            while(iterateur.hasNext())
            {
                colonne = iterateur.next();
                colonne.onTableStateChanged(currentState);
            }
            repeindreChamp();
	    }
	}
	
	/**
	 * Editing needs base approval and an editable column. Toggle-on-click and image columns always
	 * qualify; other columns need the filler view to be shown, or this row to be the only selected
	 * row.
	 */
	@Override
	protected boolean isCanEditChamp(int ligne,ChampControl champEditable)
	{
		ColumnSpec col = champEditable.getTableColumn();
		boolean okPourSaisie = super.isCanEditChamp(ligne,champEditable);
	    if (okPourSaisie && col.isEditable())
	    {
	    	if (col.isToggleValueOnClick() || col instanceof WDColonneImage)
	    	{
	    		okPourSaisie = true;
	    	}
	    	else
	    	{
	    		// Une edition n'est autorisée que si le filler est affiché
	    		// ou si la ligne est sélectionnée
	    	    FillerView filler = tableView.getFillerView();
	    	    okPourSaisie = (filler !=null && filler.isShown()) || (selectionManager.isSelected(ligne) && selectionManager.getSelectionCount() == 1);
	    	}
	    }
	    else
	    {
	    	okPourSaisie = false;
	    }
	    return okPourSaisie;
	}
		
	/**
	 * Stores 1 when the magnifier view is allowed and 31980 otherwise.
	 */
	protected final void setModeLoupe(boolean isPermettreAffichageViaLoupe)
	{
	    magnifierMode = isPermettreAffichageViaLoupe?1:31980;
	}

	@Override
	protected ChampEditor createEditor()
	{
		return new TableCellEditor(this);
	}
	
	public final FontImpl getColumnFont()
	{
		return columnFont;
	}

	/**
	 * Adds two conditions to the base rule: selection mode must not be 99 and no ListBinding may
	 * be attached.
	 */
	@Override
	public boolean isEditable()
	{
		return super.isEditable() && selectionManager.getSelectionMode() != 99 && getBindingManager(ListBinding.class) == null;
	}
	
	private static String decodeChars(char[] xoredChars)
	{
		for (int xoredCharsIndex = 0, len = xoredChars.length; len > xoredCharsIndex; xoredCharsIndex ++)
		{
			final char c = xoredChars[xoredCharsIndex];
			switch (xoredCharsIndex % 5)
			{
				case 0:
					xoredChars[xoredCharsIndex] = (char) (c ^ 17);
					break;

				case 1:
					xoredChars[xoredCharsIndex] = (char) (c ^ 76);
					break;

				case 2:
					xoredChars[xoredCharsIndex] = (char) (c ^ 3);
					break;

				case 3:
					xoredChars[xoredCharsIndex] = (char) (c ^ 89);
					break;

				default:
					xoredChars[xoredCharsIndex] = (char) (c ^ 48);
			}
		}
		return new String(xoredChars).intern();
	}

	private static char[] toXoredChars(String data)
	{
		final char[] chars = data.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= '0';
		}
		return chars;
	}

	@Override
    public View getCompPrincipal()
    {
    	return getTableView();
    }

	public final TableHeaderLayout getTableView()
	{
		return tableView;
	}

	/**
	 * The header layout wraps the list view made by the base class, so super.createUI must run
	 * first.
	 */
	@Override
	protected void createUI(Context context)
	{
		super.createUI(context);
		tableView = new TableHeaderLayout(this,context,listView);
	}

	/**
	 * Visits the zone first, then every column in map order.
	 */
	@Override
	public void parcourirObjetAPCode(ObjectVisitor visitor,boolean isTableauLocal)
	{
	    super.parcourirObjetAPCode(visitor,isTableauLocal);
	    // Parcours des colonnes
	    ColonneTable colonneCourante;
	    Collection<ColonneTable> colonnes = columnsByName.values();
	    Iterator<ColonneTable> iter = colonnes.iterator();
	    while(iter.hasNext())
	    {
	        colonneCourante = iter.next();
	        visitor.visitElement(colonneCourante);
	    }
	}
	
	/**
	 * A change in a control that belongs to a column also runs that column's process 17.
	 */
	@Override
	public void notifModifChamp(ChampControl champ)
	{
		super.notifModifChamp(champ);
		ColumnSpec colonne = champ.getTableColumn();
		if (colonne != null)
		{
			((ColonneTable)colonne).appelPCode(17);
		}
	}
	
	/**
	 * The selector is rebuilt with the new style, and header cells are rebuilt unless bit 0x02 is
	 * set.
	 */
	@Override
	protected void onStyleChange()
	{
		super.onStyleChange();
		setupSelector();
		if ((stateFlags & 2)==0)
		{
			tableView.rebuildCells();
		}
	}
	
	/**
	 * Releases the columns before dropping both collections, then the header layout, styles and
	 * frame; the table can no longer be used afterwards.
	 */
	@Override
	public void release()
	{
	    super.release();
	    if (columnsByName!=null)
	    {
	    	for(ColonneTable f : columnsByName.values())
	    	{
	    		f.release();
	    	}
	    	columnsByName.clear();
	        columnsByName = null;
	    }
	    
	    if (columnsInDisplayOrder!=null)
	    {
	        columnsInDisplayOrder.clear();
	        columnsInDisplayOrder = null;
	    }
	    if (tableView!=null)
	    {
	    	tableView.release();
	        tableView = null;
	    }

	    if (headerStyle!=null)
	    {
	    	headerStyle.reset();
	        headerStyle = null;
	    }
	    if (innerFrame!=null)
	    {
	    	innerFrame.release();
	        innerFrame = null;
	    }
	    resizingColumn = null;
	    anchoredColumn = null;
	    sortedColumns = null;
	    columnFont = null;
	}

	/**
	 * The clone is added at the end of the display order, then the header and column layout are
	 * rebuilt. Rows are emptied, or redisplayed from the binding, and the adapter is set again so
	 * the list rebuilds its row views with the new column.
	 */
	public final void onColumnCloned(ColonneTable etiquetteAttribut)
	{
	    columnsInDisplayOrder.add(etiquetteAttribut);
		if ((stateFlags & 2)==0)
		{
			tableView.rebuildCells();
		}
		updateColumnLayout();
		if (dataBinding==null)
		{
			supprimerTout();
		}
		else
		{
		 	listeAffiche("");
		}

		listView.setAdapter(listView.getAdapter());
	}

	/**
	 * Returns -1 when colonne1 comes first in display order, 1 when colonne2 does, and 0 when
	 * either is null, hidden or absent, or before the display-order list exists.
	 */
	public final int compareColumnDisplayOrder(ColonneTable colonne1,ColonneTable colonne2)
	{
		if (colonne1==null || colonne2==null || columnsInDisplayOrder==null
		    ||
		    !colonne1.isVisible() || !colonne2.isVisible())
	    {
	        return 0;
	    }
	    
	    Iterator<ColonneTable> iter = columnsInDisplayOrder.iterator();
	    while(iter.hasNext())
	    {
	        ColonneTable colonneTemp = iter.next();
	        if (colonneTemp == colonne1)
	        {
	            return -1;
	        }
	        if (colonneTemp == colonne2)
	        {
	            return 1;
	        }
	    }
	    return 0;
	}
	
	/**
	 * Freezes map order as the display order. Width anchoring rates exclude a single anchored
	 * column. Otherwise a visible anchored column is stretched or shrunk to fill the control:
	 * width 400 with columns totalling 350 gives it +50, a change that is dropped if the result
	 * would fall below its minimum width.
	 */
	@Override
	public void terminerInitialisation()
	{
	    columnsInDisplayOrder = new ArrayList<ColonneTable>(columnsByName.values());
	    if (anchorRateWidthSum>0)
	    {
	        // Des colonnes sont ancrées en largeur : pas de colonne remplissant l'espace restant
		    anchoredColumn = null;
            anchoredColumnIndex = -1;
	    }
	    // Si quelle que soit la largeur de la zone, une colonne doit avoir une largeur 
	    // calculée pour remplir l'espace restant
	    if (anchoredColumn!=null && anchoredColumn.isVisible())
	    {
	    	int largeurColonnes = 0;
	    	for(ColonneTable col : columnsInDisplayOrder)
	    	{
	    		if (col.isVisible())
	    		{
	    			largeurColonnes += col.getWidth();
	    		}
	    	}
	    	int ecart = _getLargeur()-largeurColonnes;
	    	if (ecart!=0)
	    	{
	    		int nouvelleLargeurColonne = anchoredColumn.getWidth()+ecart;
	    		if (nouvelleLargeurColonne>=anchoredColumn.getMinWidth())
	    		{
	    			anchoredColumn.setWidth(nouvelleLargeurColonne,true);
	    		}
	    	}
	    }
	    super.terminerInitialisation();
	    if ((stateFlags & 2)==0)
	    {
			tableView.rebuildCells();
	    }
	}

	/**
	 * The table receives list-view touches itself, so header-related touch handling sees them.
	 */
	@Override
    protected void activerEcouteurTouch()
    {
        super.activerEcouteurTouch();
        getListView().setOnTouchListener(this); 
    }
	
	/**
	 * Width of the column being dragged: touch X minus the column's X, never below its minimum.
	 * Touch 250, X 200 and minimum 30 give 50; touch 210 gives 30. With no drag in progress it
	 * returns 0.
	 */
	final int computeResizingWidth()
	{
	    if (resizingColumn!=null)
	    {
	        int newWidth = tableView.getTouchX()-resizingColumn.getColumnX();
            int minColumnWidth = resizingColumn.getMinWidth();
            return newWidth < minColumnWidth?minColumnWidth:newWidth;
	    }
	    return 0;
	}
	
	public final ColonneTable getResizingColumn()
	{
		return resizingColumn;
	}
	
	public final ColonneTable<?> getAnchoredColumn()
	{
		return anchoredColumn;
	}
	
	/**
	 * Pads the header layout by the frame's widest side on all four sides; frames of zero width
	 * add no padding.
	 */
	@Override
    protected void appliquerCadreInterne(Border cadreInterne)
	{
	    innerFrame = cadreInterne;
	    if (innerFrame!=null)
	    {
	        int largeurCadreInnerInterne = innerFrame.getMaxWidth();
	        if (largeurCadreInnerInterne>0)
	        {
	            tableView.setPadding(largeurCadreInnerInterne,largeurCadreInnerInterne,largeurCadreInnerInterne,largeurCadreInnerInterne);
	        }
	    }
	}
	
	/**
	 * The keyboard is hidden after a row click when the filter editor has focus.
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        super.onItemClick(parent,view,position,id);
        View editeurFiltre = tableView.getCellEditor();
        if (editeurFiltre != null && editeurFiltre.isShown() && editeurFiltre.hasFocus())
        {
        	ViewUtils.hideKeyboard();
        }
    }

	/**
	 * The same normalized name is used for the key; the column learns its parent before
	 * onColumnAdded runs, and its embedded control is also registered as a child control of the
	 * zone.
	 */
	public final void ajouterColonne(String nomColonne,ColonneTable colonne)
	{
		nomColonne = StringUtils.normalizeName(nomColonne,20,0);
		columnsByName.put(nomColonne,colonne);
		colonne.setPere(this);
		colonne.onColumnAdded(this);
		ChampControl champAssocie = colonne.getChamp();
		ajouterChamp(champAssocie.getName(),champAssocie);
	}
	
	/**
	 * An active filter is closed after the rows are removed, and the call waits for its task to
	 * finish by pumping events.
	 */
	@Override
	public void supprimerTout()
	{
		super.supprimerTout();
		if (filterManager.isActive())
		{
			deactivateSearchOrFilter(null);
			while(filterManager.getTask().isRunning())
			{
				ReceiverFlags.processEvents();
			}
		}
	}
	
	/**
	 * Component 2 gives the number of columns; the base class handles the rest.
	 */
	@Override
	public WDEntier4 _tableOccurrence(int tableauComposant)
	{
		if (tableauComposant==2)
		{
			return new WDEntier4(getColumnCount());
		}
		return super._tableOccurrence(tableauComposant);
	}
	
	/**
	 * Returns -1 for a column that is not in the display order.
	 */
	public final int getColumnDisplayIndex(ColonneTable colonne)
	{
	    return columnsInDisplayOrder.indexOf(colonne);
	}
	
    /**
     * Null text and attribute remove the current filter.
     */
    public final void cancelFilter()
    {
        filterManager.filter(null,null,0,false);
    }

    public final void setColumnTitle(ColonneTable<?> colonne, String titre)
    {
        HeaderCell hdr = TableHeaderLayout._access$100(tableView, colonne);
        if (hdr != null)
        {
            hdr.setHeaderText(titre);
        }
    }
	
	/**
	 * Applies only when the height changes. When options bit 0x01 is set, the extra height added
	 * last time is taken back out first; the height is then raised to the header view's height if
	 * it is lower, and the shortfall is remembered. Example: a 50 request against an 80 header
	 * gives 80 with 30 remembered, and a later 60 request becomes 30, then 80 with 50 remembered.
	 */
	@Override
	public boolean setTailleChamp(int largeur,int hauteur,int options)
	{
	    if (hauteur != _getHauteur())
	    {
			if ((options & 1) > 0)
			{
				if (headerExtraHeight != 0)
				{
					// on retire l'espace ajouté lors du précédent redimensionnement
					hauteur -= headerExtraHeight;
				}
	
			}
			headerExtraHeight = 0;
			int minSize1 = TableHeaderLayout._access$200(tableView)==null?0: ViewUtils.getEffectiveHeight(TableHeaderLayout._access$200(tableView)); // taille minimale en respectant la taille voulue
	        if (hauteur<minSize1)
	        {
	            int newSize = minSize1;
				if ((options & 1) > 0)
				{
					// on mémorise l'espace ajouté pour atteindre la hauteur minimale
					headerExtraHeight = newSize - hauteur;
				}
	            hauteur = newSize;
	        }
	    }
	    return super.setTailleChamp(largeur,hauteur,options);
	}
	
	/**
	 * Callback de déclenchement d'un événement
	 *
	 * @param idEvenement Id de l'événement.
	 */
	@Override
	protected WDObjet executerTraitement(int idEvenement)
	{
		// Only 243 and 244 are handled here, and they return null; every other event goes to the
		// base class.
		switch(idEvenement)
		{
			case 243:
				clicValidationSaisie();
				break;
			case 244:
				clicAnnulationSaisie();
				break;
			default:
				return super.executerTraitement(idEvenement);
		}
		return null;
	}

	// -----------------------------
	// Gestion des ruptures
	@Override
	protected RuptureZRPair creerLiaisonRupture(WDRuptureZR rupture,WDRuptureZR ruptureDeRattachement,String nomRubriqueLiaison)
	{
		// A break named after a column is tied to the name of that column's first control
		// attribute; if there is none, the name is passed on unchanged.
		ColonneTable<?> colonne = getColumnByName(nomRubriqueLiaison);
		if (colonne!=null)
		{
			ChampControl champTemp = colonne.getChamp();
			ChampAttribute attributChamp = champTemp.getPremierAttribut();
			if (attributChamp!=null)
			{
				return super.creerLiaisonRupture(rupture,ruptureDeRattachement,attributChamp.getName());
			}
		}
	    return super.creerLiaisonRupture(rupture,ruptureDeRattachement,nomRubriqueLiaison);
	}
	
	/**
	 * Clears bit 0x01 for every sort; sortByColumn sets it again after a header-click sort.
	 */
	@Override
	public final boolean trierZR(int[] valeursTri,boolean isTriAscendant,boolean isRafraichir)
	{
		stateFlags &= ~1;
		return super.trierZR(valeursTri,isTriAscendant,isRafraichir);
	}
	
    /**
     * Installs a new HeaderDragHelper with the image and mode, pads it from the four margins, then
     * turns each placement code into a cell of a 3x3 grid. Codes 1-3 are the top row, 4 and 5 the
     * middle left and right, and 6-8 the bottom row; any other code fails an assertion and leaves
     * (0,0).
     */
    protected final void setStyleIconeTri
    (
    		boolean avecIconeTri,
            String nomImageDescendant,
            int modeImageTri,
            int margeSup,
            int margeInf,
            int margeGau,
            int margeDro,
            int disposition1,
            int imageTri1
	)
	{
		sortIconVisible = avecIconeTri;
		TableHeaderLayout._access$302(tableView, new HeaderDragHelper(nomImageDescendant,modeImageTri));
		TableHeaderLayout._access$300(tableView).setPadding(DimensionUtils.toPixelsInt(margeGau,getDisplayUnit()),
				  						   DimensionUtils.toPixelsInt(margeSup,getDisplayUnit()),
				  						   DimensionUtils.toPixelsInt(margeDro,getDisplayUnit()),
				  						   DimensionUtils.toPixelsInt(margeInf,getDisplayUnit()));
		
		int x = 0;
		int y = 0;
		switch(disposition1)
		{
			case 1:
				x = 0;
				y = 0;
				break;
			case 2:
				x = 1;
				y = 0;
				break;
			case 3:
				x = 2;
				y = 0;
				break;
			case 4:
				x = 0;
				y = 1;
				break;
			case 5:
				x = 2;
				y = 1;
				break;
			case 6:
				x = 0;
				y = 2;
				break;
			case 7:
				x = 1;
				y = 2;
				break;
			case 8:
				x = 2;
				y = 2;
				break;
			default:
				DebugAssertLog.alwaysFail(messages[4]);
		}
		
		int xdroite = 0;
		int ydroite = 0;
		switch(imageTri1)
		{
			case 1:
				xdroite = 0;
				ydroite = 0;
				break;
			case 2:
				xdroite = 1;
				ydroite = 0;
				break;
			case 3:
				xdroite = 2;
				ydroite = 0;
				break;
			case 4:
				xdroite = 0;
				ydroite = 1;
				break;
			case 5:
				xdroite = 2;
				ydroite = 1;
				break;
			case 6:
				xdroite = 0;
				ydroite = 2;
				break;
			case 7:
				xdroite = 1;
				ydroite = 2;
				break;
			case 8:
				xdroite = 2;
				ydroite = 2;
				break;
			default:
				DebugAssertLog.alwaysFail(messages[4]);
		}
		
		TableHeaderLayout._access$300(tableView).setMargins(x,y,xdroite,ydroite);
	}

	/**
	 * A table is a node in the element tree, so its columns can be reached as children.
	 */
	@Override
	public boolean isNoeud()
	{
		return true;
	}

	@Override
	public boolean isTable()
	{
		return true;
	}
}
