/*
 * Base renderer for fields with rows. It owns the zone link and a fill Paint, builds row views
 * through subclasses, and reacts to row, selection and edit changes by invalidating the zone's
 * main view. Each AbstractRepetitionView builds its break holders and content lazily on first
 * bind, then on every bind applies layout, height, content values and decoration, in that order.
 * Drawing helpers paint backgrounds and separators from the zone's cell height, column width and
 * separator paint. After release the zone link is gone and refresh does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Iterator;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Dessin des lignes d'une zone à lignes (table, zone répétée) : crée la vue de chaque ligne, la relie à sa ligne de
 * données, peint fonds et séparateurs, et suit les changements des lignes, de la sélection et de l'édition.
 */
public abstract class WDAbstractZRRenderer {

	protected RendererContext zone;
	/**
	 * Shared by background fills; its colour is set again before every fill.
	 */
	protected Paint cellPaint = new Paint();
	/** Fond des lignes sélectionnées ; null : la sélection n'est pas dessinée. */
	public android.graphics.drawable.Drawable selector = null;
	/** Vue posée sur le haut de la liste, sur toute sa largeur (placée par ListLayoutUpdater) ; null si le renderer n'en a pas. */
	View overlayView = null;

	public WDAbstractZRRenderer(RendererContext zone) {
		this.zone = zone;
		cellPaint.setStyle(Paint.Style.FILL);
	}

	public void initialize() {
		// initialize only forwards to createViews, so subclass setup belongs in createViews.
		createViews();
	}

	/** Crée les vues partagées par les lignes ; rien à créer par défaut. */
	public void createViews() {
	}

	public abstract AbstractRepetitionView createRepetitionView(Context contexte, boolean pleinEcran);

	protected abstract ZRRenderer createRuptureRenderer(Context contexte, int[] attributs);

	// ------------------------------------------------------------------ évènements des lignes

	/** Redessine les lignes affichées ; bContenu : leurs champs reprennent d'abord les valeurs des lignes. */
	public void refreshItems(boolean bContenu) {
		// With bContenu the zone is notified first and the main view is then invalidated; after
		// release both steps are skipped.
		if (bContenu && zone != null) {
			zone.notifyDataSetChanged();
		}
		refresh();
	}

	/** Redessine toutes les lignes affichées. */
	public void refresh() {
		// Does nothing after release or while the zone has no main view.
		View v = zone != null ? zone.getCompPrincipal() : null;
		if (v != null) {
			v.invalidate();
		}
	}

	/**
	 * Every row event defaults to a full redraw; subclasses can narrow it to the rows concerned.
	 */
	public void onDataSetChanged() {
		refresh();
	}

	public void onDataInvalidated() {
		refresh();
	}

	public void onItemRangeChanged(int start, int end) {
		refresh();
	}

	public void onItemRangeModified(int start, int end, boolean replace) {
		refresh();
	}

	public void onItemInserted(int index) {
		refresh();
	}

	public void onItemRemoved(int index) {
		refresh();
	}

	public void onSelectionChanged(int selectedIndex) {
		refresh();
	}

	public void onScroll() {
	}

	public void onSizeChanged(int width, int height) {
	}

	public void onEditionStart() {
	}

	public void onEditionEnd(boolean updateValue) {
		refresh();
	}

	/** Un changement de propriété d'un champ de la zone vaut pour toutes les lignes. */
	public void onChampPropertyChanged(ChampControl champ, EWDPropriete propriete, WDObjet valeur) {
	}

	public void release() {
		// cellPaint becomes null, so the background helpers must not run after release.
		zone = null;
		cellPaint = null;
	}

	// ------------------------------------------------------------------ dessin

	/** Fond de la ligne : la couleur de fond donnée, sur toute la largeur de la zone. */
	protected void drawRowBackground(Canvas canvas, int indice, int couleurFond, boolean dessinSelection, int top, int bottom) {
		// Colour 0 means no fill, so the row keeps whatever is already drawn under it.
		if (couleurFond != 0) {
			cellPaint.setColor(couleurFond);
			canvas.drawRect(0, top, canvas.getWidth(), bottom, cellPaint);
		}
	}

	/** Fond de la cellule de la ligne à ce rang, placée en (x, y) et haute d'une ligne. */
	protected void drawCellBackground(Canvas canvas, int indice, Paint paint, boolean selection, int x, int y) {
		// indice is a model index and is converted because the selection model works in display
		// order; unselected rows pass colour 0 and get no fill.
		int couleur = zone.getSelectionModel().isSelected(zone.convertirIndiceModeleVersVue(indice)) ? 0x3300A0FF : 0;
		drawRowBackground(canvas, indice, couleur, selection, y, y + zone.getCellHeight());
	}

	/** Avant que la liste ne dessine ses lignes : rien à préparer par défaut. */
	public void prepareDraw() {
	}

	/** Sous les dernières lignes : rien par défaut (la table y dessine des lignes vides). */
	protected void drawEmptyArea(Canvas canvas, int largeurUtilisee, int hauteurUtilisee) {
	}

	protected void drawSeparators(Canvas canvas, int largeurUtilisee, int hauteurUtilisee) {
	}

	public void drawRowSeparator(Canvas canvas, int largeur, int y) {
		// Without a separator paint no separator is drawn.
		Paint p = zone.getPaintHorizontalSeparator();
		if (p != null) {
			canvas.drawLine(0, y, largeur, y, p);
		}
	}

	protected void drawHorizontalSeparator(Canvas canvas, int x, int y) {
		// The line runs from 0 to x plus the canvas width, one cell height below y, along the
		// bottom of the cell.
		drawRowSeparator(canvas, x + canvas.getWidth(), y + zone.getCellHeight());
	}

	protected void drawVerticalSeparator(Canvas canvas, int x, int y) {
		Paint p = zone.getPaintHorizontalSeparator();
		// Vertical lines reuse the horizontal separator paint and only appear with more than one
		// column, at x plus the column width.
		if (p != null && zone.getNbColonneZR() > 1) {
			int droite = x + zone.getLargeurColonneZR();
			canvas.drawLine(droite, y, droite, y + zone.getCellHeight(), p);
		}
	}

	/** Habillage d'une ligne après la liaison de ses valeurs : rien par défaut. */
	protected void decorateCell(ListItem item, int indice, AbstractRepetitionView vue) {
	}

	// ------------------------------------------------------------------ vue d'une ligne

	/**
	 * Vue d'une ligne : son contenu (les champs de la zone) et, avant lui, les ruptures de la zone, montrées quand la
	 * ligne commence un groupe.
	 */
	public abstract class AbstractRepetitionView extends FrameLayout {

		/**
		 * position is the model index of the bound row; rowIndex is the display index given by
		 * updateIndex, which getIndex also returns.
		 */
		protected int position = -1;
		protected int rowIndex = -1;
		protected final boolean fullScreen;
		protected ViewGroup contentView = null;
		/**
		 * drawState holds the last state given to updateState; editMode and contentInitialized
		 * back setEditMode and ensureContent.
		 */
		private int drawState = 0;
		private boolean editMode = false;
		private boolean contentInitialized = false;

		public AbstractRepetitionView(Context contexte, boolean fullScreen) {
			super(contexte);
			this.fullScreen = fullScreen;
		}

		protected abstract ViewGroup createContentView(Context contexte);

		protected abstract ViewGroup createRuptureView(Context contexte, WDRuptureZR rupture);

		public abstract ChampControl getChampAt(int x, int y);

		/** Crée le contenu et les ruptures ; fait à la première liaison, quand la sous-classe est construite. */
		protected void initContent(Context contexte) {
			// Break holders are added before the content, so in this FrameLayout they come first
			// in drawing order.
			if (zone.isAvecRupture()) {
				Iterator<WDRuptureZR> it = zone.getRuptureIterator();
				while (it.hasNext()) {
					addView(new RuptureHolderView(contexte, createRuptureView(contexte, it.next())));
				}
			}
			contentView = createContentView(contexte);
			// A subclass may return this view itself as content, and a view cannot be added to
			// itself.
			if (contentView != null && contentView != this) {
				addView(contentView);
			}
		}

		private void ensureContent() {
			// The flag is set before initContent so a re-entrant bind cannot build the children
			// twice.
			if (!contentInitialized) {
				contentInitialized = true;
				initContent(getContext());
			}
		}

		public final ListItem getItem() {
			return zone.getItemAt(position);
		}

		public final int getRowIndex() {
			return rowIndex;
		}

		public final int getIndex() {
			return rowIndex;
		}

		public ViewGroup getContentView() {
			return contentView;
		}

		public View getContentLayout() {
			return contentView != null ? contentView : this;
		}

		public View getCellView() {
			return getContentLayout();
		}

		public ViewGroup getContainer() {
			return contentView != null ? contentView : this;
		}

		public final int getDrawState() {
			return drawState;
		}

		/** Hauteur de la ligne : celle mesurée et gardée dans la ligne (clé 10), sinon celle d'une cellule. */
		protected int computeItemHeight(ListItem item) {
			if (!item.isVisible()) {
				// A hidden row collapses to 0 whatever height is stored for it.
				return 0;
			}
			Object h = item.getData(10);
			return h instanceof Integer ? (Integer) h : zone.getCellHeight();
		}

		/** Relie la vue à la ligne de ce rang (rang des données). */
		public void bindPosition(int idx) {
			setPosition(idx);
		}

		public void setPosition(int idx) {
			// Order matters: layout, then height, then values, then decorateCell, so decoration
			// sees the final values; with a null item the view takes the new position but keeps
			// its old content.
			ensureContent();
			position = idx;
			ListItem item = getItem();
			if (item != null) {
				applyItemLayout(item);
				updateHeight(item);
				updateContent();
				decorateCell(item, idx, this);
			}
		}

		public void updateIndex(int indiceVue) {
			rowIndex = indiceVue;
		}

		/** État de dessin (pressé, sélectionné...) et sélection de la ligne. */
		public void updateState(int etat, boolean selectionnee) {
			drawState = etat;
			setSelected(selectionnee);
			updateAppearance();
		}

		protected void updateAppearance() {
			invalidate();
		}

		protected void updateContent() {
			ListItem item = getItem();
			if (item != null) {
				zone.affecterAttributVersPropChamp(item, null);
			}
		}

		public void applyItemLayout(ListItem item) {
		}

		public void updateHeight(ListItem item) {
			ViewGroup.LayoutParams params = getLayoutParams();
			int h = computeItemHeight(item);
			if (params != null && params.height != h) {
				// Only a real change triggers requestLayout; without layout params the height is
				// left as it is.
				params.height = h;
				requestLayout();
			}
		}

		public void refreshItem(int index) {
			// index is a model index compared with position, so only the view bound to that row
			// refreshes.
			if (index == position) {
				updateContent();
				invalidate();
			}
		}

		/** Passe la ligne en édition ou l'en sort ; false si elle y était déjà. */
		public boolean setEditMode(boolean isEditable) {
			if (editMode == isEditable) {
				return false;
			}
			editMode = isEditable;
			return true;
		}

		public void setAgencement(int agencement) {
			// The arrangement value is not kept; only a new layout pass is requested.
			requestLayout();
		}
	}
}
