/*
 * Lays out dashboard widgets on a grid of cells: each child's WidgetLayoutParams hold a column,
 * row and spans, and onLayout turns them into pixel bounds through computeCellBounds. While the
 * owning DashboardLayout is locked (edit mode), the grid takes every touch and draws the empty
 * cells and the edit handles. It lets the user move a widget by drag and drop (onDrag,
 * handleDragMove, handleDrop) or resize it by dragging one of its edges (onTouchEvent). Spacing,
 * base cell size, layout mode, the scratch tempRect, the paint and the current drag or resize
 * state all live in the DashboardLayout and are shared with it. Widgets pushed out of the way are
 * re-placed by placeView, which scans row by row for the first free area; compactChildren runs it
 * over every visible child in sorted order.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.DragEvent;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Grille de placement des widgets du champ tableau de bord.
 *
 */
/* package */final class DashboardGridLayout extends ViewGroup implements View.OnDragListener, View.OnLongClickListener, View.OnClickListener, View.OnKeyListener {

	/**
	 * Name of the drawable drawn in empty cells as the add-widget hint, worked out once when the
	 * class loads by passing the literal through toKeyChars and then decodeChars.
	 */
	private static final String HANDLE_DRAWABLE_NAME = decodeChars(toKeyChars(""));
	final DashboardLayout dashboard;
	/**
	 * Number of columns. It starts from dashboard.rowSpacing and is recomputed on every onLayout
	 * according to dashboard.layoutMode.
	 */
	private int columnCount = 0;
	/**
	 * Number of rows that fit in the laid-out height, set only in onLayout; drawGridCells draws
	 * this many rows.
	 */
	private int rowCount = 0;
	/**
	 * Pixel size of one cell without spacing. The dashboard's own cellWidth and cellHeight are
	 * used as the gaps between cells, and half of each as the outer margin.
	 */
	int cellWidth = 0;
	int cellHeight = 0;
	/**
	 * Position of the last ACTION_DOWN, recorded only while locked; onClick, onLongClick and
	 * findChildAtTouch read it instead of the event coordinates.
	 */
	private int touchDownX = 0;
	private int touchDownY = 0;
	/**
	 * May stay null when the loader returns no drawable; drawing then skips the handle.
	 */
	private Drawable handleDrawable = null ;
	/**
	 * When true, empty cells also show the handle drawable and a tap on one offers the hidden
	 * widgets.
	 */
	boolean showDropHint = false ;
	
	/**
	 * Takes its initial column count and cell size from the dashboard and registers itself as its
	 * own drag, click, long-click and key listener, so all editing gestures come back to this
	 * class.
	 */
	public DashboardGridLayout(DashboardLayout d, Context context) {
		super(context);
		this.dashboard = d;
		columnCount = d.rowSpacing;
		cellWidth = d.scrollOffset;
		cellHeight = d.gap;
		setWillNotDraw(false);
		setOnDragListener(this);
		setOnLongClickListener(this);
		setOnClickListener(this);
		setOnKeyListener(this);
		handleDrawable = ImageLoader.getDrawable(HANDLE_DRAWABLE_NAME);
		if (handleDrawable != null) {
			// About 80% opacity, so the border drawn under it stays visible.
			handleDrawable.setAlpha((int) Math.ceil(255 * .8));
			Border b = d.champ.getEditionCadre();
			if (b != null) {
				int color = b.getTopColor();
				// A zero top colour leaves the drawable's own colour untouched.
				if (color != 0)
					TextDrawer.applyColor(handleDrawable, color);
			}
		}
		// Needed so the view can hold focus during touch editing and receive the BACK key in
		// onKey.
		setFocusableInTouchMode(true);
	}

	/**
	 * Scans children in child order and returns the index-th one whose span covers the cell,
	 * counting from 1; an index of 1 or less returns the first match. For example, index 2 skips
	 * the first covering child, which callers use to reach the widget underneath the one being
	 * moved. With visibleOnly set, non-visible children are ignored. Returns null when fewer
	 * children cover the cell.
	 */
	public View findChildAtCell(final int column, final int row, int index,
			boolean visibleOnly) {
		final int N = getChildCount();
		for (int i = 0; i < N; i++) {
			View currentChild = getChildAt(i);
			if (visibleOnly && currentChild.getVisibility() != VISIBLE)
				continue;
			WidgetLayoutParams lp = (WidgetLayoutParams) currentChild
					.getLayoutParams();
			if (lp.getRow() <= row && lp.getColumn() <= column) {
				if (lp.getLastRow() >= row && lp.getLastColumn() >= column) {
					if (index <= 1)
						return currentChild;
					index--;
				}
			}
		}
		return null;
	}

	/**
	 * Replace les widgets présents dans la zone donnée, hormis la vue fournie
	 */
	public final void relocateChildren(int column, int row, int columnSpan,
			int rowSpan, View exclude) {
		// Each cell of the area is checked separately, so a widget spanning several cells may be
		// placed more than once; every placement forces it to move (alwaysPlace is true).
		for (int i = column; i < column + columnSpan; i++) {
			for (int j = row; j < row + rowSpan; j++) {
				View cv = findChildAtCell(i, j, 1, true);
				// The excluded view would block its own area, so the next child covering that cell
				// is taken instead.
				if (cv == exclude) {
					cv = findChildAtCell(i, j, 2, true);
				}
				if (cv != null) {
					placeView(cv, true, null);
				}
			}
		}
	}

	/**
	 * Moves v to the first free area found by scanning rows from 0 downward and columns left to
	 * right. With alwaysPlace false, the scan stops as soon as it reaches a cell whose first
	 * covering child is v, leaving v where it is; this lets compaction only move widgets upward or
	 * leftward. With a state, positions that would overlap the dragged view's pending target
	 * (savedFlags column, savedState row, with that view's spans) are rejected and the scan goes
	 * on. The row loop has no bound and ends only when a place is found.
	 */
	void placeView(View v, boolean alwaysPlace, ChildLayoutState state) {
		WidgetLayoutParams lp = (WidgetLayoutParams) v.getLayoutParams();
		final int colCount = getColumnCount();
		// A widget wider than the grid could never fit, so its span is cut to the column count.
		if (lp.getColumnSpan() > colCount) {
			lp.columnSpan = colCount;
		}
		v: for (int row = 0; true; row++) {
			for (int column = 0; column < colCount; column++) {
				boolean freeCell = true;
				View cv = findChildAtCell(column, row, 1, true);
				if (cv == v && !alwaysPlace) {
					break v;
				}
				if (cv == null) {
					if (lp.rowSpan > 1 || lp.columnSpan > 1) {
						// The span would run past the last column, so the rest of this row is
						// skipped. For example, with 4 columns and a span of 2, column 3 gives 3 +
						// 2 - 1 = 4, which is at least 4.
						if (column + lp.columnSpan - 1 >= colCount) {
							break;
						}
						// Every cell of the span must be empty or already covered by v itself.
						t: for (int i = row; i < row + lp.rowSpan; i++) {
							for (int j = column; j < column + lp.columnSpan; j++) {
								cv = findChildAtCell(j, i, 1, true);
								if (cv != v && cv != null) {
									freeCell = false;
									break t;
								}
							}
						}
					}
					if (freeCell) {
						lp.row = row;
						lp.column = column;
						// On vérifie qu'on ne chevauche pas la vue déplacée
						WidgetLayoutParams lpState = state != null ? (WidgetLayoutParams) state.view
								.getLayoutParams() : null;
						if (lpState == null
								|| !((WidgetLayoutParams) v.getLayoutParams())
										.overlaps(state.savedFlags,
												lpState.columnSpan,
												state.savedState,
												lpState.rowSpan)) {
							// Hidden views are given the position without a layout request.
							if (v.getVisibility() == VISIBLE)
								v.requestLayout();
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Fournit le widget situé sous le dernier point touché
	 */
	public View findChildAtTouch(int x, int y) {
		// Works from the recorded touch-down position; the x and y arguments are not read. The
		// child's hit rect must also contain the point, so a touch in the gap around a cell
		// returns null. The hit rect is left in dashboard.tempRect, and onLongClick uses it to
		// compute the grab offset inside the widget.
		int column = columnAt(touchDownX);
		int row = rowAt(touchDownY);
		if (column >= 0 && row >= 0) {
			View cv = findChildAtCell(column, row, 1, true);
			if (cv != null) {
				cv.getHitRect(this.dashboard.tempRect);
				if (this.dashboard.tempRect.contains(touchDownX, touchDownY)) {
					return cv;
				}
			}
		}
		return null;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof WidgetLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children added without layout params get WidgetLayoutParams built from (0, 0).
		return new WidgetLayoutParams(0, 0);
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getRowCount() {
		return rowCount;
	}
	@Override
	public void onClick(View v) {
		// Only acts in edit mode; outside it a click on the grid does nothing.
		if (this.dashboard.locked) {
			// On vérifie s'il s'agit d'un touch dans une cellule libre
			if (showDropHint) {
				final int availableCount = this.dashboard.widgetModel.getHiddenCount();
				// Nothing can be added, so a tap on an empty cell is ignored.
				if (availableCount == 0) {
					return;
				}
				int column = columnAt(touchDownX);
				int row = rowAt(touchDownY);
				if (column >= 0 && row >= 0) {
					computeCellBounds(this.dashboard.tempRect, column, row);
					// The cell must hold no visible widget, and the point must fall inside the
					// cell itself rather than the spacing around it.
					if (findChildAtCell(column, row, 1, true) == null
							&& this.dashboard.tempRect.contains(touchDownX,
									touchDownY)) {
						// On affiche la popup de sélection du widget à ajouter
						final String[] caps = new String[availableCount];
						final int[] indices = new int[caps.length];
						final int widgetCount = this.dashboard.widgetModel.getCount();
						int index = 0;
						for (int i = 0; i < widgetCount; i++) {
							DashboardWidget w = this.dashboard.widgetModel
									.getWidget(i);
							if (!w.isVisible()) {
								caps[index] = w.getSubtitle();
								indices[index++] = i;
							}
						}
						final AlertDialog.Builder builder = new AlertDialog.Builder(
								getContext());
						builder.setCancelable(true);
						builder.setItems(caps, new AddWidgetClickListener(this,indices,column,row));
						final AlertDialog alert = builder.create();
						alert.show();
						return;
					}
				}
			}
			// Tapping a widget makes it the active one, so dispatchDraw draws its resize handles;
			// tapping anywhere else leaves edit mode.
			v = findChildAtTouch(touchDownX, touchDownY);
			if (v instanceof WidgetHost) {
				this.dashboard.activeView = v;
				invalidate();
			} else {
				this.dashboard.setLocked(false, 0);
			}
		}
	}

	/**
	 * Collects the visible children, sorts them with WidgetPositionComparator, then calls
	 * placeView on each with alwaysPlace false. Each widget moves to the first free area ahead of
	 * its current cell and stays put if none exists. No layout is requested when there is nothing
	 * to place.
	 */
	public final void compactChildren() {
		ArrayList<View> views = new ArrayList<View>();
		final int N = getChildCount();
		for (int i = 0; i < N; i++) {
			View current = getChildAt(i);
			if (current.getVisibility() != VISIBLE)
				continue;
			views.add(current);
		}
		if (!views.isEmpty()) {
			Collections.sort(views, new WidgetPositionComparator(this));
			for (View v : views) {
				placeView(v, false, null);
			}
			requestLayout();
		}
	}

	/**
	 * Fills rect with the pixel bounds of one cell. Left starts at half the horizontal gap. In
	 * layoutMode 0 the whole grid is centred when that gives a larger margin: with a width of
	 * 1000, 3 columns, cellWidth 300 and a gap of 20, the margin is (1000 - 3 * 320) / 2 = 20,
	 * which is more than 10. Column 2 then spans 20 + 640 = 660 to 960. Top is half the vertical
	 * gap plus one cell-and-gap pitch per row.
	 */
	private boolean computeCellBounds(Rect rect, int column, int row) {
		rect.left = dashboard.cellWidth / 2;
		if (this.dashboard.layoutMode == 0) {
			int left = (getWidth() - columnCount
					* (cellWidth + dashboard.cellWidth)) / 2;
			if (left > rect.left) {
				rect.left = left;
				rect.right = rect.left + cellWidth;
			}
		}
		rect.left += (cellWidth + dashboard.cellWidth) * column;
		rect.right = rect.left + cellWidth;
		rect.top = dashboard.cellHeight / 2
				+ (cellHeight + dashboard.cellHeight) * row;
		rect.bottom = rect.top + cellHeight;

		return column >= 0 && column >= columnCount && row >= 0
				&& row >= rowCount;
	}

	private void drawGridCells(final Canvas canvas) {
		Rect bounds = this.dashboard.tempRect;
		final int screenWidth = this.getWidth();
		final int screenHeight = this.getHeight();
		for (int row = 0; row < rowCount; row++) {
			for (int column = 0; column < columnCount; column++) {
				// Children of any visibility count as covering, so a widget hidden during a drag
				// does not leave its cells drawn as empty.
				View cv = findChildAtCell(column, row, 1, false);
				if (cv == null) {
					computeCellBounds(bounds, column, row);
					// Cells that fall completely outside horizontally, or that stick out at the
					// top or bottom, are not drawn.
					if (bounds.left >= screenWidth || bounds.right <= 0
							|| bounds.top < 0 || bounds.bottom > screenHeight)
						continue;
					Border b = dashboard.champ.getEditionCadre();
					if (b != null) {
						int width = b.getMaxWidth();
						if (width > 0) {
							// A negative inset grows the rectangle by the border width, so the
							// border is drawn around the cell area instead of over it. tempRect is
							// reused, which is why every cell recomputes its bounds.
							bounds.inset(-width, -width);
						}
						b.drawInRect(canvas, bounds);
					}
					if (showDropHint && handleDrawable != null) {
						int handleWidth = handleDrawable.getIntrinsicWidth();
						int handleHeight = handleDrawable.getIntrinsicHeight();
						// The handle is centred in the enlarged cell at its intrinsic size.
						int x = bounds.left
								+ (bounds.width() - handleWidth) / 2;
						int y = bounds.top + (bounds.height() - handleHeight)
								/ 2;
						handleDrawable.setBounds(x, y, x + handleWidth, y
								+ handleHeight);
						handleDrawable.draw(canvas);
					}
				}
			}
		}

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after the children keeps the resize handles on top of the widgets.
		super.dispatchDraw(canvas);
		if (this.dashboard.locked) {
			final int N = getChildCount();
			for (int i = 0; i < N; i++) {
				View cv = getChildAt(i);
				if (cv == dashboard.activeView) {
					// Bit 4 of toolbarFlags enables resizing; without it the active widget gets no
					// handles.
					if (cv.getVisibility() == VISIBLE
							&& (this.dashboard.toolbarFlags & 4) > 0) {
						final int midRaduis = DimensionUtils.DP_10;
						int midColor = Color.WHITE, borderWidth = 0;
						Border b = this.dashboard.champ.getEditionCadre();
						if (b != null) {
							midColor = b.getTopColor();
							borderWidth = b.getMaxWidth();
						}
						this.dashboard.paint.setStyle(Paint.Style.FILL);
						this.dashboard.paint.setColor(midColor);
						cv.getHitRect(this.dashboard.tempRect);
						// Poignée du haut
						if (this.dashboard.dropHighlight == null
								|| this.dashboard.dropHighlight.type == 2) {
							// While a resize is running, only the handle of the edge being dragged
							// is drawn (type 2 top, 1 left, 4 bottom, 3 right, as set in
							// onTouchEvent). Each circle sits on the middle of the border line,
							// half its width outside the hit rect.
							canvas.drawCircle(this.dashboard.tempRect.left
									+ this.dashboard.tempRect.width() / 2,
									this.dashboard.tempRect.top
											- (borderWidth / 2), midRaduis,
									this.dashboard.paint);
						}
						// Poignée de gauche
						if (this.dashboard.dropHighlight == null
								|| this.dashboard.dropHighlight.type == 1) {
							canvas.drawCircle(this.dashboard.tempRect.left
									- (borderWidth / 2),
									this.dashboard.tempRect.top
											+ this.dashboard.tempRect.height()
											/ 2, midRaduis,
									this.dashboard.paint);
						}
						// Poignée du bas
						if (this.dashboard.dropHighlight == null
								|| this.dashboard.dropHighlight.type == 4) {
							canvas.drawCircle(this.dashboard.tempRect.left
									+ this.dashboard.tempRect.width() / 2,
									this.dashboard.tempRect.bottom
											+ (borderWidth / 2), midRaduis,
									this.dashboard.paint);
						}
						// Poignée de droite
						if (this.dashboard.dropHighlight == null
								|| this.dashboard.dropHighlight.type == 3) {
							canvas.drawCircle(this.dashboard.tempRect.right
									+ (borderWidth / 2),
									this.dashboard.tempRect.top
											+ this.dashboard.tempRect.height()
											/ 2, midRaduis,
									this.dashboard.paint);
						}
						// Only one view can be the active one, so the scan stops here.
						return;
					}
				}

			}

		}
	}

	@Override
	public boolean onDrag(View dropView, DragEvent event) {
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			// Bit 1 of toolbarFlags enables moving. Returning false refuses the drag, and this
			// view then gets no further events for it.
			if ((this.dashboard.toolbarFlags & 1) != 0) {
				showDropHint = false;
				invalidate();
			} else {
				return false;
			}
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			// The local state describes the dragged view and the widgets it pushed aside; on
			// leaving the grid they go back to their saved params.
			final ChildLayoutState placeHolder = (ChildLayoutState) event
					.getLocalState();
			if (placeHolder != null) {
				placeHolder.restoreLayoutParams();
			}
			break;
		case DragEvent.ACTION_DROP:
			handleDrop(event);
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			// The drop failed or happened outside the grid: displaced widgets are restored and the
			// dragged view, which may be hidden during the drag, is shown again.
			if (!event.getResult()) {
				final ChildLayoutState histPlaceHolder = (ChildLayoutState) event
						.getLocalState();
				if (histPlaceHolder != null) {
					histPlaceHolder.restoreLayoutParams();
					// On s'assure que la vue est remise à sa place
					View child = histPlaceHolder != null ? histPlaceHolder.view
							: null;
					if (child != null && child.getVisibility() != View.VISIBLE) {
						child.setVisibility(View.VISIBLE);
					}
				}
			}
			// After any drag the hint comes back only if hidden widgets remain to be added.
			showDropHint = this.dashboard.widgetModel.getHiddenCount() > 0;
			invalidate();
			break;
		case DragEvent.ACTION_DRAG_LOCATION:
			handleDragMove(event);
			break;
		}
		return true;
	}

	/**
	 * Applies the last target cell computed by handleDragMove, kept in savedState (row) and
	 * savedFlags (column), to the dragged view. The CHANGING transition is turned off before the
	 * relayout and a LayoutTransitionRunnable is posted to run after it. onWidgetMoved fires only
	 * when the row or column actually changed, and the grid is compacted afterwards when the
	 * dashboard is editable.
	 */
	private void handleDrop(DragEvent event) {
		final ChildLayoutState placeHolder = (ChildLayoutState) event
				.getLocalState();
		View histPlaceHolder = placeHolder != null ? placeHolder.view : null;
		if (histPlaceHolder != null) {
			HardwareAccelerationManager.getInstance().disableTransitionType(getLayoutTransition(),LayoutTransition.CHANGING);
			final WidgetLayoutParams lp = (WidgetLayoutParams) histPlaceHolder
					.getLayoutParams();
			boolean changed = lp.row != placeHolder.savedState
					|| lp.column != placeHolder.savedFlags;
			if (changed) {
				lp.row = placeHolder.savedState;
				lp.column = placeHolder.savedFlags;
			}
			histPlaceHolder.setVisibility(VISIBLE);
			histPlaceHolder.requestLayout();
			this.dashboard.activeView = histPlaceHolder;
			if (changed && this.dashboard.widgetListener != null
					&& histPlaceHolder instanceof WidgetHost) {
				this.dashboard.widgetListener.onWidgetMoved(((WidgetHost)histPlaceHolder).getWidget());
			}
			if (this.dashboard.editable) {
				this.dashboard.grid.compactChildren();
			}
			getHandler().post(new LayoutTransitionRunnable(this));

		}

	}
	/**
	 * Turns the finger position into a target cell and pushes aside the widgets under it. The
	 * state's index and count hold the offset of the touch inside the dragged widget, so x1 and y1
	 * are the widget's top-left corner plus half a cell, which rounds to the nearest cell. For
	 * example, with cellWidth 200, a gap of 20, x 450 and an offset of 30, x1 = 520, which is
	 * column 2 outside layoutMode 0.
	 */
	private void handleDragMove(DragEvent event) {
		final ChildLayoutState placeHolder = (ChildLayoutState) event
				.getLocalState();
		int dx = placeHolder.index;
		int dy = placeHolder.count ;
		int x1 = (int) event.getX() - dx + cellWidth / 2;
		int y1 = (int) event.getY() - dy + cellHeight / 2;
		if (x1 < 0) {
			x1 = 0;
		}

		if (y1 < 0) {
			y1 = 0;
		}
		int destRow = rowAt(y1);
		int destColumn = columnAt(x1);
		final WidgetLayoutParams lp;
		// Work is done only when the target cell changes, so repeated events inside one cell cost
		// nothing.
		if (destRow != placeHolder.savedState
				|| destColumn != placeHolder.savedFlags) {
			lp = (WidgetLayoutParams) placeHolder.view.getLayoutParams();
			// On sort en cas de dépassement de droite
			if (destColumn + lp.columnSpan > getColumnCount()) {
				return;
			}

			// On restaure d'abord la position des widgets
			placeHolder.savedState = destRow;
			placeHolder.savedFlags = destColumn;
			// Widgets pushed aside for the previous target go back first, so each move starts from
			// the original arrangement.
			placeHolder.restoreLayoutParams();
			// On bouge les widgets et on mémorise la position
			int rowSpan = lp.rowSpan, columnSpan = lp.columnSpan;
			int maxRow = destRow + rowSpan;
			int maxColumn = destColumn + columnSpan;
			for (int i = destRow; i < maxRow; i++) {
				for (int j = destColumn; j < maxColumn; j++) {
					final View cv = findChildAtCell(j, i, 1, true);
					if (cv != null && cv != placeHolder.view) {
						// views and savedParams are parallel lists; each displaced widget is
						// recorded once, with a copy of its params taken before its first move.
						if (placeHolder.views == null) {
							placeHolder.views = new LinkedList<View>();
							placeHolder.savedParams = new LinkedList<WidgetLayoutParams>();
						}
						if (placeHolder.views.isEmpty()
								|| placeHolder.views.indexOf(cv) < 0) {
							placeHolder.views.add(cv);
							placeHolder.savedParams
									.add(new WidgetLayoutParams(
											(WidgetLayoutParams) cv
													.getLayoutParams()));
						}
						// Passing the state keeps the displaced widget out of the dragged view's
						// new target area.
						placeView(cv, true, placeHolder);
					}
				}
			}
		}
	}
	
	/**
	 * Only visible children are redrawn.
	 */
	public final void invalidateChildren() {
		final int N = getChildCount();
		for (int i = 0; i < N; i++) {
			View cv = getChildAt(i);
			if (cv.getVisibility() != VISIBLE)
				continue;
			cv.invalidate();
		}
	}


	/**
	 * Fournit l'indice de la colonne liée à une position x
	 */
	public final int columnAt(int x) {
		if (this.dashboard.layoutMode == 0) {
			x -= (getWidth() - columnCount
					* (cellWidth + dashboard.cellWidth))
					/ 2;
			if (x < 0)
				x = 0;
		}
		int column = (int) Math.floor((float) x
				/ (float) (cellWidth + dashboard.cellWidth));
		int columCount = getColumnCount();
		if (column >= columCount) {
			column = columCount - 1;
		}
		return column;
	}
	/**
	 * Fournit l'indice de la ligne liée à une position y
	 */
	public final int rowAt(int y) {
		return (int) Math.floor((float) y
				/ (float) (cellHeight + dashboard.cellHeight));
	}
	@Override
	public boolean onLongClick(View v) {
		// Editing gestures exist only when the feature checked by isFAAActive is active; otherwise
		// the long press is not consumed.
		if (this.dashboard.champ.isFAAActive(32077)) {
			if (!this.dashboard.locked) {
				// A long press in normal mode switches to edit mode. On a widget it starts moving
				// that widget at once; elsewhere it only shows the add hint when hidden widgets
				// exist.
				this.dashboard.setLocked(true, 7);
				if (v instanceof WidgetHost) {
					WidgetHost w = (WidgetHost) v;
					w.startDrag(w.getLastTouchX(), w.getLastTouchY());
				} else {
					// Affichage du bouton d'ajout de widget
					showDropHint = this.dashboard.widgetModel.getHiddenCount() > 0;
				}
				performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				return true;
			} else if (v == this) {
				// On démarre le déplacement du widget touché
				v = findChildAtTouch(touchDownX, touchDownY);
				if (v instanceof WidgetHost) {
					((WidgetHost) v).startDrag(touchDownX - this.dashboard.tempRect.left, touchDownY - this.dashboard.tempRect.top);
					performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
					return true;
				}
			}
		}
		return false;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.dashboard.locked) {
			// onDraw runs before the children are drawn, so the empty-cell borders and hints stay
			// underneath the widgets.
			drawGridCells(canvas);
		}
	}
	/**
	 * Sizes the grid from the furthest last row and last column of all non-GONE children. Width
	 * uses the dashboard's base cell size (scrollOffset) plus the gap: widgets reaching column 2
	 * with a base of 200 and a gap of 20 give 3 * 220 = 660. With no children both extents are one
	 * cell.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int maxX = 0;
		int maxY = 0;
		int N = getChildCount();
		for (int i = 0; i < N; i++) {
			View cv = getChildAt(i);
			if (cv.getVisibility() == GONE)
				continue;
			WidgetLayoutParams lp = (WidgetLayoutParams) cv.getLayoutParams();
			int value = lp.row + lp.rowSpan - 1;
			if (value > maxY)
				maxY = value;
			value = lp.column + lp.columnSpan - 1;
			if (value > maxX)
				maxX = value;
		}
		maxX++;
		int width = maxX * (dashboard.scrollOffset + dashboard.cellWidth);
		int height = (maxY + 1)
				* (cellHeight + dashboard.cellHeight);
		if (this.dashboard.locked) {
			// With the height computed just above, this test holds, so in edit mode the grid
			// always gets one extra empty row below the last widget to drop or add into.
			int screenHeight = (int) Math.floor(height
					/ (double) (cellHeight + dashboard.cellHeight));
			if (screenHeight >= (maxY - 1)) {
				height += cellHeight + dashboard.cellHeight;
			}
			// When the visible toolbar and the content would not both fit inside the scroll view,
			// the content is made taller by the toolbar's height.
			if (this.dashboard.toolbar != null
					&& this.dashboard.toolbar.getVisibility() == View.VISIBLE
					&& this.dashboard.scrollView.getHeight() < this.dashboard.toolbar.getHeight()
							+ height
							+ this.dashboard.scrollView.getPaddingTop()
							+ this.dashboard.scrollView.getPaddingBottom()) {
				height += this.dashboard.toolbar.getHeight();
			}
		}

		setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
				resolveSizeAndState(height, heightMeasureSpec, 0));
	}
	/**
	 * Recomputes the column count and cell size for the layout mode, derives rowCount from the
	 * height, then lays out every non-GONE child across its span. Mode 1 fits as many base-size
	 * columns as the width allows. Mode 0 uses a fixed column count and base size. Mode 2 keeps at
	 * least rowSpacing columns and stretches the cells to fill the width.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int currentColCount = columnCount;
		int width = r - l;
		// Recalcul des valeurs
		if (this.dashboard.layoutMode == 1) {
			columnCount = (int) Math
					.floor(width / (double) (dashboard.scrollOffset + dashboard.cellWidth));
			cellWidth = dashboard.scrollOffset;
			cellHeight = dashboard.gap;
		}
		if (this.dashboard.layoutMode == 0) {
			columnCount = dashboard.rowSpacing;
			cellWidth = dashboard.scrollOffset;
			cellHeight = dashboard.gap;
		} else if (this.dashboard.layoutMode == 2) {
			if (columnCount < dashboard.rowSpacing)
				columnCount = dashboard.rowSpacing;
			int oldWidth = cellWidth;
			int oldHeight = cellHeight;
			// The cell height grows by as much as the width did: with a width of 1000, 4 columns,
			// a gap of 20, a base width of 200 and a base height of 150, cellWidth = 920 / 4 = 230
			// and cellHeight = 150 + 30 = 180.
			cellWidth = (width - columnCount
					* (dashboard.cellWidth))
					/ columnCount;
			if (cellWidth < dashboard.scrollOffset)
				cellWidth = dashboard.scrollOffset;
			cellHeight = dashboard.gap
					+ (cellWidth - dashboard.scrollOffset);
			if (cellHeight < dashboard.gap)
				cellHeight = dashboard.gap;
			// onMeasure used the old cell height, so a new layout pass is posted. The single
			// shared runnable is removed before being posted again, so there is at most one
			// pending.
			if (oldHeight != cellHeight) {
				// Variation de la hauteur de la cellule, on provoque un layout
				// via le Handler
				Handler h = getHandler();
				if (this.dashboard.pendingRunnable == null) {
					this.dashboard.pendingRunnable = new RequestLayoutRunnable(
							this);
				} else {
					h.removeCallbacks(this.dashboard.pendingRunnable);
				}
				h.post(this.dashboard.pendingRunnable);
			}
		}
		// Rounded up so a partly visible last row still counts.
		rowCount = (int) Math.ceil((b - t)
					/ (double) (cellHeight + dashboard.cellHeight));
		// On place tous les widgets
		final int N = getChildCount();
		for (int i = 0; i < N; i++) {
			View cv = getChildAt(i);
			if (cv.getVisibility() == View.GONE)
				continue;
			WidgetLayoutParams lp = (WidgetLayoutParams) cv.getLayoutParams();
			computeCellBounds(this.dashboard.tempRect, lp.getColumn(), lp.getRow());
			int left = this.dashboard.tempRect.left;
			int right = this.dashboard.tempRect.right;
			int top = this.dashboard.tempRect.top;
			int bottom = this.dashboard.tempRect.bottom;
			// A multi-cell widget stretches from the first cell's top-left to the last cell's
			// bottom-right, including the gaps in between.
			if (lp.rowSpan > 1 || lp.columnSpan > 1) {
				computeCellBounds(this.dashboard.tempRect, lp.getLastColumn(),
						lp.getLastRow());
				right = this.dashboard.tempRect.right;
				bottom = this.dashboard.tempRect.bottom;
			}
			if (cv instanceof WidgetHost) {
				int offset = ((WidgetHost) cv).getOutset();
				if (offset != 0) {
					this.dashboard.tempRect.left -= offset;
					this.dashboard.tempRect.top -= offset;
					this.dashboard.tempRect.right += offset;
					this.dashboard.tempRect.bottom += offset;
				}
			}
			final int ww = right - left;
			final int hh = bottom - top;
			// Children are re-measured at the exact cell size only when their measured size
			// differs, which avoids needless measure passes.
			if (ww != cv.getMeasuredWidth() || hh != cv.getMeasuredHeight()) {
				cv.measure(MeasureSpec.makeMeasureSpec(ww,
						MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(hh,
						MeasureSpec.EXACTLY));
			}
			cv.layout(left, top, right, bottom);
		}
		// A new column count can leave widgets past the last column or leave gaps, so an editable
		// dashboard is compacted again.
		if (currentColCount != columnCount && this.dashboard.editable) {
			// changement de colonnes, on compacte
			compactChildren();
		}
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// BACK leaves edit mode and is consumed; other keys go on as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.dashboard.locked) {
			this.dashboard.setLocked(false, 0);
			return true;
		}
		return false;
	}
	/**
	 * In edit mode, handles the start, tracking and end of resizing a widget by one of its edges.
	 * Returns through super so that touches elsewhere still reach the grid's click and long-click
	 * handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(this.dashboard.locked){
			// On gère le drag'n'drop des bords des widgets
			int x = (int) event.getX();
			int y = (int) event.getY();
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				touchDownX = x;
				touchDownY = y;
				// A down event on any widget's slop-expanded area is consumed here without calling
				// super, so the grid's own click handling only sees touches outside widgets.
				if ((this.dashboard.toolbarFlags & 4) > 0
						|| (this.dashboard.toolbarFlags & 1) > 0) {
					// On vérifie s'il s'agit d'un bord
					final int N = getChildCount();
					for (int i = 0; i < N; i++) {
						View cv = getChildAt(i);
						if (cv instanceof WidgetHost) {
							cv.getHitRect(this.dashboard.tempRect);
							int xx = x - this.dashboard.tempRect.left;
							int yy = y - this.dashboard.tempRect.top;
							this.dashboard.tempRect.inset(-DimensionUtils.TOUCH_SLOP,-DimensionUtils.TOUCH_SLOP);
							if (this.dashboard.tempRect.contains(x, y)) {
								// On vérifie si on se trouve près des bords
								if (this.dashboard.activeView == cv
										&& (this.dashboard.toolbarFlags & 4) > 0) {
									// Only the active widget can be resized. A touch within twice
									// the touch slop of an edge of the expanded rect picks that
									// edge. Right is tested first, then left, top and bottom, so a
									// corner resolves to a side edge.
									if (x >= this.dashboard.tempRect.right
											- DimensionUtils.TOUCH_SLOP * 2) {
										this.dashboard.dropHighlight = new ViewTransitionState(
												cv, 3);
									} else if (x <= this.dashboard.tempRect.left
											+ DimensionUtils.TOUCH_SLOP * 2) {
										this.dashboard.dropHighlight = new ViewTransitionState(
												cv, 1);
									} else if (y <= this.dashboard.tempRect.top
											+ DimensionUtils.TOUCH_SLOP * 2) {
										this.dashboard.dropHighlight = new ViewTransitionState(
												cv, 2);
									} else if (y >= this.dashboard.tempRect.bottom
											- DimensionUtils.TOUCH_SLOP * 2) {
										this.dashboard.dropHighlight = new ViewTransitionState(
												cv, 4);
									}
								}

								if (this.dashboard.dropHighlight != null) {
									// Stops the scrolling parent from taking over the finger while
									// an edge is dragged.
									getParent().requestDisallowInterceptTouchEvent(true);
								} else {
									((WidgetHost) cv).startDrag(xx, yy);
								}
								showDropHint = false;
								invalidate();
								return true;
							}
						}
					}

				}
			} else if (action == MotionEvent.ACTION_MOVE) {
				if (this.dashboard.dropHighlight != null) {
					boolean moved = false;
					int destColumn = columnAt(x);
					int destRow = rowAt(y);
					WidgetLayoutParams lp;
					if (destColumn >= 0 && destRow >= 0) {
						// Calcul de la position de la cellue visée
						computeCellBounds(this.dashboard.tempRect, destColumn,
								destRow);
						lp = (WidgetLayoutParams) this.dashboard.dropHighlight.view
								.getLayoutParams();
						// Each edge snaps to the cell boundary nearest the finger. For the left
						// edge of a widget covering columns 1 to 3, a finger in the right half of
						// column 0 gives column 1 (no change), while the left half gives column 0
						// with a span of 4. Edges can never cross the opposite edge, and the right
						// edge cannot pass the last column.
						switch (this.dashboard.dropHighlight.type) {
						// Bord gauche
						case 1: {
							if (x > this.dashboard.tempRect.left
									+ this.dashboard.tempRect.width() / 2) {
								destColumn++;
							}
							if (destColumn >= 0
									&& destColumn <= lp.getLastColumn()
									&& destColumn != lp.getColumn()) {
								lp.setColumnSpan(lp.getLastColumn() - destColumn + 1);
								lp.setColumn(destColumn);
								moved = true;
							}
							break;
						}
						// Bord haut
						case 2: {
							if (y > this.dashboard.tempRect.top
									+ this.dashboard.tempRect.height() / 2) {
								destRow++;
							}
							if (destRow >= 0
									&& destRow <= lp.getLastRow()
									&& destRow != lp.getRow()) {
								lp.setRowSpan(lp.getLastRow() - destRow
										+ 1);
								lp.setRow(destRow);
								moved = true;
							}
							break;
						}
						// Bord bas
						case 4: {
							// The bottom edge has no upper limit; the grid grows in height to fit.
							if (y < this.dashboard.tempRect.top
									+ this.dashboard.tempRect.height() / 2) {
								destRow--;
							}
							if (destRow >= lp.getRow()
									&& destRow != lp.getLastRow()) {
								lp.setRowSpan(destRow - lp.getRow() + 1);
								moved = true;
							}
							break;
						}
						// Bord droit
						case 3: {
							if (x < this.dashboard.tempRect.left
									+ this.dashboard.tempRect.width() / 2) {
								destColumn--;
							}
							if (destColumn >= lp.getColumn()
									&& destColumn != lp.getLastColumn()
									&& destColumn < getColumnCount()) {
								lp.setColumnSpan(destColumn - lp.getColumn() + 1);
								moved = true;
							}
							break;
						}
						}
						if (moved) {
							// Restauration des éléments bougés
							if (this.dashboard.dropHighlight.childViews != null) {
								// childViews and savedLayoutParams are parallel lists. Walking
								// backward lets entries be removed by index; widgets no longer
								// overlapping the new size get their original params back.
								int N = this.dashboard.dropHighlight.childViews
										.size();
								for (int i = N - 1; i >= 0; i--) {
									WidgetLayoutParams clp = this.dashboard.dropHighlight.savedLayoutParams
											.get(i);
									if (!clp.overlapsLayout(lp)) {
										this.dashboard.dropHighlight.savedLayoutParams
												.remove(i);
										View v = this.dashboard.dropHighlight.childViews
												.remove(i);
										v.setLayoutParams(clp);
									}

								}
							}
							// Déplacement des widgets recouverts
							int maxx = lp.getLastColumn();
							int maxy = lp.getLastRow();
							for (int i = lp.getRow(); i <= maxy; i++) {
								for (int j = lp.getColumn(); j <= maxx; j++) {
									// Every widget now under the resized area is recorded once,
									// with its original params, and then pushed to the first free
									// area; the resized view itself is skipped by taking the
									// second child in that cell.
									View v = findChildAtCell(j, i, 1, true);
									if (v != null) {
										if (v == this.dashboard.dropHighlight.view) {
											v = findChildAtCell(j, i, 2, true);
											if (v == null)
												continue;
										}
										if (this.dashboard.dropHighlight.childViews == null) {
											this.dashboard.dropHighlight.childViews = new LinkedList<View>();
											this.dashboard.dropHighlight.savedLayoutParams = new LinkedList<WidgetLayoutParams>();
										}
										if (this.dashboard.dropHighlight.childViews
												.isEmpty()
												|| this.dashboard.dropHighlight.childViews
														.indexOf(v) < 0) {
											// Sauvegarde de la position
											this.dashboard.dropHighlight.childViews
													.add(v);
											this.dashboard.dropHighlight.savedLayoutParams
													.add(new WidgetLayoutParams(
															(WidgetLayoutParams) v
																	.getLayoutParams()));
										}
										placeView(v, true, null);
									}
								}
							}
							this.dashboard.dropHighlight.view.requestLayout();
						}
					}
				}
			}
			// On gère la fin du redimensionnement par drag'n'drop
			if ((action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL)
					&& this.dashboard.dropHighlight != null) {
				// Ends the resize: scrolling may intercept again, the hint state is refreshed, the
				// listener hears of the new size, and dropHighlight is cleared so the handles
				// return to normal.
				getParent().requestDisallowInterceptTouchEvent(false);
				showDropHint = this.dashboard.widgetModel.getHiddenCount() > 0;
				if (this.dashboard.widgetListener != null && this.dashboard.dropHighlight.view instanceof WidgetHost) {
					this.dashboard.widgetListener
							.onWidgetResized(((WidgetHost) this.dashboard.dropHighlight.view).getWidget());
				}
				invalidate();
				this.dashboard.dropHighlight = null;
			}
			
		}
		return super.onTouchEvent(event);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// In edit mode every touch is kept from the widgets and handled by this grid's
		// onTouchEvent.
		if(this.dashboard.locked)
			return true ;
		else return super.onInterceptTouchEvent(ev);
	}
	// Décode une chaîne masquée
	private static String decodeChars(char[] chars) {
		final int N = chars.length;
		char from, to;
		char out[] = new char[N];
		for (int i = 0; N > i; i++) {
			from = chars[i];
			switch (i % 5) {
			case 1:
				to = 127;
				break;
			case 2:
				to = 8;
				break;
			case 3:
				to = 59;
				break;
			case 0:
				to = 124;
				break;
			default:
				to = 65;
			}

			out[i] = (char) (((int) from) ^ ((int) to));
		}
		return new String(out).intern();
	}
	/**
	 * Turns the string into a character array. A single-character string has its character XORed
	 * with 65 before decoding; other lengths are returned unchanged.
	 */
	private static char[] toKeyChars(String s) {
		char[] ar = s.toCharArray();
		if (ar.length == 1) {
			ar[0] ^= 65;
		}
		return ar;
	}
	
}
