/*
 * Hosts a dashboard: a ScrollView holding a DashboardGridLayout of WidgetHost children, plus a
 * toolbar at the bottom, kept in step with a WidgetList model. initGrid must run first, since
 * almost every method goes through the grid field. The model calls back through DashboardListener.
 * Showing a widget builds a host, loads its internal window by title, sizes it in cells and runs
 * its start-up code. Hiding or removing a widget runs closing code, saves, and drops the host.
 * Layout setters store a value and request a grid layout only while the grid is attached.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

public final class DashboardLayout extends RelativeLayout implements DashboardListener {
    private static final int FLAG_DRAG = 1;
    private static final int FLAG_RESIZE = 2;
    private static final int FLAG_FIXED = 4;
    private static final int FLAG_TOOLBAR = 2;
    private static final int FLAG_NONE = 0;
    private static final int FLAG_SNAP = 1;

    private static final String[] ERROR_MESSAGES = {
            decryptChars(toXorChars("")),
            decryptChars(toXorChars("")),
    };
    WDChampTDB champ;

    /**
     * The host most recently added from the hidden-widget dialog; cleared when the dashboard is
     * unlocked.
     */
    View activeView;
    WidgetList widgetModel;
    ToolbarView toolbar;

    /**
     * A scheduled grid re-layout. RequestLayoutRunnable clears it after running, and release
     * cancels it if it is still queued.
     */
    Runnable pendingRunnable;
    /**
     * Scratch rectangle reused by the drag shadow when it draws the border.
     */
    Rect tempRect;
    Paint paint;

    ScrollView scrollView;
    DashboardGridLayout grid;
    int layoutMode;
    boolean editable;
    boolean locked;
    int toolbarFlags;
    int cellWidth;
    int cellHeight;
    int rowSpacing;
    int scrollOffset;
    int gap;
    ViewTransitionState dropHighlight;
    WidgetListener widgetListener;

    public void release() {
        this.tempRect = null;
        this.paint = null;
        this.champ = null;
        this.dropHighlight = null;
        this.activeView = null;
        this.grid = null;
        this.widgetModel = null;
        this.toolbar = null;
        this.scrollView = null;
        // Cancels any queued re-layout. Its runnable reads grid.dashboard, so it must not run on
        // this released layout.
        if (this.pendingRunnable != null) {
            getHandler().removeCallbacks(this.pendingRunnable);
            this.pendingRunnable = null;
        }
        this.widgetListener = null;
    }

    public DashboardLayout(Context context, WDChampTDB champ) {
        super(context);
        this.layoutMode = FLAG_NONE;
        this.pendingRunnable = null;
        this.toolbar = null;
        this.locked = false;
        this.champ = champ;
        this.widgetModel = null;
        this.activeView = null;
        this.dropHighlight = null;
        // The starting value of 7 survives a call to setLocked(false, x) while unlocked, because
        // that call returns early. It is only replaced by the first real lock or unlock.
        this.toolbarFlags = 7;
        this.cellWidth = FLAG_NONE;
        this.cellHeight = FLAG_NONE;
        this.rowSpacing = FLAG_NONE;
        this.scrollOffset = FLAG_NONE;
        this.gap = FLAG_NONE;
        this.editable = false;
        this.tempRect = new Rect();
        this.paint = new Paint();
    }

    public final void addWidget(DashboardWidget widget) {
        // The host is added to the grid before its internal window loads. If loading fails, the
        // empty host stays in the grid and only the error is reported.
        WidgetHost host = new WidgetHost(this, this.grid.getContext(), widget);
        this.grid.addView(host);
        WDFenetreInterne fenetreInterne = loadInternalWindow(host);
        if (fenetreInterne != null) {
            host.setTag(fenetreInterne);
            // The widget's column goes into the params' row field, and its width goes into rowSpan
            // below. Here row and rowSpan carry the horizontal axis.
            WidgetLayoutParams params = new WidgetLayoutParams(widget.getColumn(), widget.getRow());
            int widgetWidth = widget.getWidth();
            int widgetHeight = widget.getHeight();
            // A width or height of 0 or less means "not set". It is derived from the internal
            // window's requested pixel size by computeCellCount.
            if (widgetWidth <= 0) {
                widgetWidth = computeCellCount(fenetreInterne.getRequestedWidth(), true);
            }
            if (widgetHeight <= 0) {
                widgetHeight = computeCellCount(fenetreInterne.getRequestedHeight(), false);
            }
            // A widget with a set position is clamped to the grid's column count. Example: with 4
            // columns, a widget at horizontal index 3 with width 3 is cut to max(1, 4-3) = 1.
            if (params.getColumn() >= 0 && params.getRow() >= 0) {
                int availableWidth = getAvailableWidth();
                if (params.getRow() + widgetWidth > availableWidth) {
                    widgetWidth = Math.max(1, availableWidth - params.getRow());
                }
            }
            widget.setSize(widgetWidth, widgetHeight);
            params.setRowSpan(widgetWidth);
            params.setColumnSpan(widgetHeight);
            host.setLayoutParams(params);
            host.setOnLongClickListener(this.grid);
            // An unplaced widget (negative coordinate) is placed by the grid. Before the grid's
            // first layout pass, placement is posted to the main handler so that it runs once
            // sizes are known.
            if (params.getColumn() < 0 || params.getRow() < 0) {
                if (!ViewCompat.isLaidOut(this.grid)) {
                    UiThreadDispatcher.getMainHandler().post(new WidgetViewUpdateRunnable(this, host));
                } else {
                    this.grid.placeView(host, false, null);
                }
            }
            // Global declarations and initialisation code run last, after the host has its size
            // and layout params.
            fenetreInterne.execDeclarationGlobales(widget.getParameters());
            fenetreInterne.execPCodeInitialisation();
            return;
        }
        WDErreurManager.reportError(MessageFormatter.format(ERROR_MESSAGES[1], widget.getTitle()));
    }

    /**
     * Sizes are clamped to at least 1 cell. For a visible widget, only the host's params change,
     * not the widget's stored size. For a hidden widget, only the stored size is set. skipGrid
     * leaves other children where they are.
     */
    public final void resizeWidget(DashboardWidget widget, int widthCells, int heightCells, boolean skipGrid) {
        if (widthCells < 1) {
            widthCells = 1;
        }
        if (heightCells < 1) {
            heightCells = 1;
        }
        if (widget.isVisible()) {
            View childView = findWidgetView(widget);
            WidgetLayoutParams params = (WidgetLayoutParams) childView.getLayoutParams();
            params.setColumnSpan(heightCells);
            params.setRowSpan(widthCells);
            if (!skipGrid) {
                this.grid.relocateChildren(widget.getColumn(), widget.getRow(), widthCells, heightCells, childView);
            }
            childView.requestLayout();
            return;
        }
        if (!skipGrid) {
            this.grid.relocateChildren(widget.getRow(), widget.getColumn(), widthCells, heightCells, null);
        }
        widget.setSize(widthCells, heightCells);
    }


    /**
     * Must run before any method that uses grid, toolbar or scrollView. The toolbar is added after
     * the ScrollView, so it draws on top of it at the bottom, and it starts hidden.
     */
    final void initGrid() {
        this.grid = new DashboardGridLayout(this, getContext());
        this.scrollView = new ScrollView(getContext());
        this.scrollView.addView(this.grid);
        this.scrollView.setFillViewport(true);
        LayoutParams scrollParams = new LayoutParams(-1, -1);
        scrollParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(this.scrollView, scrollParams);
        this.toolbar = new ToolbarView(this, getContext());
        this.toolbar.setVisibility(View.GONE);
        LayoutParams toolbarParams = new LayoutParams(-1, -2);
        toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(this.toolbar, toolbarParams);
        // Touches on the grid go to the owning field object, not to this layout.
        this.grid.setOnTouchListener(this.champ);
    }

    @Override
    public void onRefresh() {
        // Gaps are compacted only in editable mode, the same as after removeWidget.
        if (this.editable) {
            this.grid.compactChildren();
        }
    }


    public final void removeWidget(DashboardWidget widget) {
        View childView = findWidgetView(widget);
        if (childView != null) {
            WDFenetreInterne fenetreInterne = (WDFenetreInterne) childView.getTag();
            if (fenetreInterne != null) {
                // The tag is cleared first, so that later look-ups such as notifyWidgetVisible no
                // longer see a window for this host. Then the window's code 2 runs, its value is
                // saved, and it is unregistered from the parent window.
                childView.setTag(null);
                fenetreInterne.appelPCode(2);
                fenetreInterne.sauverValeur();
                WDFenetre fenetreMere = this.champ.getFenetreMere();
                if (fenetreMere != null) {
                    fenetreMere.supprimerFenetreInterne(fenetreInterne);
                }
            }
            this.grid.removeView(childView);
            if (this.editable) {
                this.grid.compactChildren();
            }
        }
    }

    public final void setScrollOffset(int offset) {
        this.scrollOffset = offset;
        if (this.grid != null && ViewCompat.isAttachedToWindow(this.grid)) {
            this.grid.requestLayout();
        }
    }


    /**
     * An empty title is reported as an error, but loading is still attempted with it. On success,
     * the window's container fills the host, its anchoring is zeroed, it is registered with the
     * parent window and set to auto-anchor. It returns null if WDFenetreInterne.load does.
     */
    private final WDFenetreInterne loadInternalWindow(WidgetHost host) {
        DashboardWidget widget = host.getWidget();
        WDFenetre fenetreParent = this.champ.getFenetreMere();
        if (StringUtils.isEmpty(widget.getTitle())) {
            WDErreurManager.reportError(MessageFormatter.format(ERROR_MESSAGES[0], this.champ.getName()));
        }
        WDFenetreInterne fenetreInterne = WDFenetreInterne.load(widget.getTitle(), fenetreParent, null);
        if (fenetreInterne != null) {
            View content = fenetreInterne.getCompConteneur();
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.width = -1;
            params.height = -1;
            host.addView(content);
            fenetreInterne.appliquerAncrage(FLAG_NONE, FLAG_NONE, FLAG_NONE, FLAG_NONE, 0);
            fenetreParent.ajouterFenetreInterne(fenetreInterne);
            fenetreInterne.setAutoAnchoring(true, true);
        }
        return fenetreInterne;
    }

    /**
     * Negative coordinates are clamped to 0. The first coordinate argument takes the widget's
     * column, as onWidgetChanged passes it, and for a hidden widget setPosition stores it back as
     * the column. For a visible widget only the host's params change.
     */
    public final void moveWidget(DashboardWidget widget, int row, int column, boolean skipGrid) {
        if (column < 0) {
            column = 0;
        }
        if (row < 0) {
            row = 0;
        }
        if (widget.isVisible()) {
            View childView = findWidgetView(widget);
            WidgetLayoutParams params = (WidgetLayoutParams) childView.getLayoutParams();
            params.setColumn(column);
            params.setRow(row);
            if (!skipGrid) {
                this.grid.relocateChildren(row, column, widget.getWidth(), widget.getHeight(), childView);
            }
            childView.requestLayout();
            return;
        }
        if (!skipGrid) {
            this.grid.relocateChildren(row, column, widget.getWidth(), widget.getHeight(), null);
        }
        widget.setPosition(row, column);
    }


    public final void setRowSpacing(int spacing) {
        this.rowSpacing = spacing;
        if (this.grid != null && ViewCompat.isAttachedToWindow(this.grid)) {
            this.grid.requestLayout();
        }
    }


    /**
     * Coordinates are passed straight to the grid's hit test. It returns null when no widget host
     * is under the point.
     */
    public DashboardWidget getWidgetAt(int x, int y) {
        View child = this.grid.findChildAtTouch(x, y);
        if (child instanceof WidgetHost) {
            return ((WidgetHost) child).getWidget();
        }
        return null;
    }


    public void setLocked(boolean locked, int toolbarFlags) {
        // Returns early when nothing changes. Unlocking ignores toolbarFlags, so unlock-to-unlock
        // with any flags is a no-op.
        if (this.locked == locked && (toolbarFlags == this.toolbarFlags || !locked)) {
            return;
        }
        this.locked = locked;
        // The flags are kept only while locked. Unlocking resets them to 0.
        this.toolbarFlags = locked ? toolbarFlags : FLAG_NONE;
        if (!locked) {
            this.activeView = null;
            if (this.toolbar != null) {
                this.toolbar.setVisibility(View.GONE);
            }
            HardwareAccelerationManager.getInstance().disableLayoutTransition(this.grid);
        } else {
            requestFocus();
            if (this.toolbar != null) {
                // The remove button shows only when bit 2 of the flags is set. For example, flags
                // 7 show it and flags 5 hide it.
                this.toolbar.removeButton.setVisibility((this.toolbarFlags & 2) > 0 ? View.VISIBLE : View.INVISIBLE);
                this.toolbar.setVisibility(View.VISIBLE);
            }
            if (this.grid.getLayoutAnimation() == null) {
                // getHandler is null while the view is detached, so the transition runnable then
                // runs at once instead of being posted.
                Handler handler = getHandler();
                Runnable action = new LayoutTransitionRunnable2(this);
                if (handler != null) {
                    handler.post(action);
                } else {
                    action.run();
                }
            }
        }
        // Each path ends by invalidating the children and re-laying out the grid, so that hosts
        // redraw in the new locked state.
        if (this.grid != null) {
            this.grid.invalidateChildren();
            this.grid.requestLayout();
        }
    }


    public final void setGap(int gap) {
        this.gap = gap;
        if (this.grid != null && ViewCompat.isAttachedToWindow(this.grid)) {
            this.grid.requestLayout();
        }
    }


    @Override
    public void onWidgetChanged(DashboardWidget widget) {
        // Resizes before moving, both with grid relocation, so the move uses the new spans when
        // pushing neighbours away.
        resizeWidget(widget, widget.getWidth(), widget.getHeight(), false);
        moveWidget(widget, widget.getColumn(), widget.getRow(), false);
    }

    /**
     * A linear search of the grid's children by widget identity; returns null when the widget has
     * no host.
     */
    public final WidgetHost findWidgetView(DashboardWidget widget) {
        int count = this.grid.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.grid.getChildAt(i);
            if (child instanceof WidgetHost) {
                WidgetHost host = (WidgetHost) child;
                if (host.getWidget() == widget) {
                    return host;
                }
            }
        }
        return null;
    }

    /**
     * Runs the window's code 198 only for a host that exists, is VISIBLE and still carries its
     * window tag.
     */
    public final void notifyWidgetVisible(DashboardWidget widget) {
        View child = findWidgetView(widget);
        if (child != null && child.getVisibility() == View.VISIBLE) {
            WDFenetreInterne fenetreInterne = (WDFenetreInterne) child.getTag();
            if (fenetreInterne != null) {
                fenetreInterne.appelPCode(198);
            }
        }
    }

    public final void setCellSize(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        if (this.grid != null && ViewCompat.isAttachedToWindow(this.grid)) {
            this.grid.requestLayout();
        }
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * The old model is detached (views removed, listener cleared) before the new one is attached.
     * Only widgets that are already visible get hosts. A null model leaves the grid empty.
     */
    public void setWidgetModel(WidgetList model) {
        if (this.widgetModel != null) {
            this.grid.removeAllViews();
            this.widgetModel.setListener(null);
        }
        this.widgetModel = model;
        if (this.widgetModel != null) {
            this.widgetModel.setListener(this);
            int count = this.widgetModel.getCount();
            for (int i = 0; i < count; i++) {
                DashboardWidget widget = this.widgetModel.getWidget(i);
                if (widget.isVisible()) {
                    addWidget(widget);
                }
            }
        }
    }

    /**
     * Converts a pixel size into cells, rounding the fraction up only when the leftover pixels
     * exceed (cells-1) times this layout's own cellWidth or cellHeight. Example: grid cell 100,
     * own value 10, size 250 gives 2 cells and a leftover of 50 > 10, so 3. Size 205 gives a
     * leftover of 5, so 2. Size 50 gives 0 cells and a leftover of 50 > -10, so 1.
     */
    int computeCellCount(int size, boolean isWidth) {
        int cellCount;
        if (isWidth) {
            double widthRatio = ((double) size) / ((double) this.grid.cellWidth);
            cellCount = (int) widthRatio;
            return !((((double) this.grid.cellWidth) * (widthRatio - ((double) cellCount))) > ((double) ((cellCount - 1) * this.cellWidth))) ? cellCount : cellCount + 1;
        }
        double heightRatio = ((double) size) / ((double) this.grid.cellHeight);
        cellCount = (int) heightRatio;
        return !((((double) this.grid.cellHeight) * (heightRatio - ((double) cellCount))) > ((double) ((cellCount - 1) * this.cellHeight))) ? cellCount : cellCount + 1;
    }

    @Override
    public void onWidgetVisibilityChanged(DashboardWidget widget, boolean isVisible) {
        // A widget shown through the model gets a new host and a newly loaded window. Hiding it
        // destroys both.
        if (isVisible) {
            addWidget(widget);
        } else {
            removeWidget(widget);
        }
    }

    public int getCellHeight() {
        return this.cellHeight;
    }

    @Override
    public void onWidgetRemoved(DashboardWidget widget) {
        removeWidget(widget);
    }

    public int getCellWidth() {
        return this.cellWidth;
    }

    public void setWidgetListener(WidgetListener listener) {
        this.widgetListener = listener;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    public final void setLayoutMode(int mode) {
        this.layoutMode = mode;
        if (this.grid != null && ViewCompat.isAttachedToWindow(this.grid)) {
            this.grid.requestLayout();
        }
    }

    /**
     * setVisible(false) makes the listener remove the host. Flag 4 is then set, and
     * setVisible(true) clears it again.
     */
    final void hideWidget(DashboardWidget widget) {
        widget.setVisible(false);
        widget.addFlags(4);
    }

    /**
     * Measured in grid columns, not pixels.
     */
    public final int getAvailableWidth() {
        return this.grid.getColumnCount();
    }

    public final int getScrollOffset() {
        return this.scrollOffset;
    }

    public final int getGap() {
        return this.gap;
    }

    public final int getToolbarFlags() {
        return this.toolbarFlags;
    }

    // XOR each character with a key that cycles every 5 positions
    private static String decryptChars(char[] chars) {
        int length = chars.length;
        for (int i = FLAG_NONE; length > i; i++) {
            char character = chars[i];
            int modulo;
            switch (i % 5) {
                case 0:
                    modulo = 49;
                    break;
                case 1:
                    modulo = 116;
                    break;
                case 2:
                    modulo = 86;
                    break;
                case 3:
                    modulo = 20;
                    break;
                default:
                    modulo = 102;
                    break;
            }
            chars[i] = (char) (character ^ modulo);
        }
        return new String(chars).intern();
    }


    /**
     * A one-character input gets an extra XOR with 102 on its only character before decryptChars
     * runs.
     */
    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[FLAG_NONE] = (char) (chars[FLAG_NONE] ^ 102);
        }
        return chars;
    }
}
