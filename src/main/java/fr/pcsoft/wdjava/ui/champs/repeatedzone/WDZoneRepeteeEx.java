/*
 * Shows a repeated zone as rows in a RecyclerView whose adapter is created in the constructor and
 * whose layout manager is chosen in terminerInitialisation. Display mode 1 uses a
 * ZRGridLayoutManager that groups items into rows, and any other mode uses a
 * StaggeredGridLayoutManager. Model callbacks (insert, remove, move, range change, reset) become
 * adapter notifications: a full row rebuild in mode 1 and per-item notifications otherwise. When a
 * principal field is set through setParamGalerie before terminerInitialisation, its size changes
 * the cell sizes, its image attribute is measured as items arrive, and its cells can be opened in
 * a full-screen pager laid over the activity content.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;
import fr.pcsoft.wdjava.ui.bitmap.ImageLoadTask;
import fr.pcsoft.wdjava.ui.bitmap.ZoneSize;
import fr.pcsoft.wdjava.ui.champs.ChampAttribute;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampHeberge;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.ImageComponent;
import fr.pcsoft.wdjava.ui.dessin.ImageData;
import fr.pcsoft.wdjava.ui.utils.UiDelay;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Iterator;

public class WDZoneRepeteeEx extends RendererContext {
    /**
     * Three strings read by index: entries 0 and 2 are messages for DebugAssertLog checks, and
     * entry 1 is the key under which storeBinaryValue stores a measured ZoneSize on a ListItem.
     */
    private static final String[] encodedStrings;
    RepeteeRecyclerView listView;
    private RepeteeAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    private FullScreenPagerLayout fullScreenView = null;
    private ChampControl champPrincipal = null;
    private WDAttributZR imageValueAttribute = null;
    boolean galleryOption = false;
    private int[] visiblePositions = null;

    private static String unscrambleChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char current = chars[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 27;
                    break;
            }
            chars[i] = (char) (current ^ mask);
        }

        return new String(chars).intern();
    }

    private static char[] scrambleChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 27);
        }

        return chars;
    }

    static {
        encodedStrings = new String[]{unscrambleChars(scrambleChars("")),
                unscrambleChars(scrambleChars("")),
                unscrambleChars(scrambleChars("")),};
    }

    /**
     * Releases the base class first, then the list view, adapter and full-screen view, and clears
     * every reference; the null checks let this run when a part was never created.
     */
    @Override
    public void release() {
        try {
            super.release();
            if (listView != null) {
                listView.release();
                this.listView = null;
            }

        } catch (ClassCastException e) {
            throw e;
        }
        try {
            if (adapter != null) {
                adapter.release();
                adapter = null;
            }

        } catch (ClassCastException e) {
            throw e;
        }
        try {
            layoutManager = null;
            if (fullScreenView != null) {
                fullScreenView.release();
                this.fullScreenView = null;
            }

        } catch (ClassCastException e) {
            throw e;
        }
        this.champPrincipal = null;
        this.imageValueAttribute = null;
        this.visiblePositions = null;
    }

    @Override
    protected void updateSizes() {
        try {
            // Only the staggered layout needs span and padding updates here; in mode 1 the grid
            // manager rebuilds its rows when the adapter is notified below.
            if (displayMode != 1) {
                int numColumn = getNbColonneZR();
                columns:
                {
                    try {
                        if (!isFixedColumnCount()) {
                            ((StaggeredGridLayoutManager) layoutManager).setSpanCount(numColumn);
                        }

                    } catch (ClassCastException e) {
                        throw e;
                    }
                    if (isFixedColumnWidth()) {
                        // Width left over once the columns are placed. For example, an effective
                        // width of 1000 and 3 columns of 300 leaves 100.
                        int rightPadding = ViewUtils.getEffectiveWidth(getListView()) - numColumn * columnWidth;
                        int leftPadding;
                        padding:
                        {
                            alignment:
                            {
                                try {
                                    // Alignments 1 and 2 put no padding on the left and all of the
                                    // leftover width on the right.
                                    if (columnAlignment == 1 || columnAlignment == 2) {
                                        leftPadding = 0;
                                        break alignment;
                                    }
                                } catch (ClassCastException e) {
                                    throw e;
                                }

                                // Sans alignement, l'espace restant est réparti de chaque côté
                                rightPadding /= 2;
                                leftPadding = rightPadding;
                            }

                            try {
                                // Padding is set only when it differs, so repeated size updates do
                                // not request a new layout.
                                if (listView.getPaddingLeft() != leftPadding || listView.getPaddingRight() != rightPadding) {
                                    listView.setPadding(leftPadding, listView.getPaddingTop(), rightPadding, listView.getPaddingBottom());
                                    break padding;
                                }

                            } catch (ClassCastException e) {
                                throw e;
                            }
                        }
                        break columns;
                    }
                }
            }

            // The adapter is notified after the base sizes are updated, so every bound cell is
            // laid out again with the new sizes.
            super.updateSizes();
            adapter.notifyDataSetChanged();

        } catch (ClassCastException e) {
            throw e;
        }
    }

    /**
     * Clones of an image principal field keep full image resolution, and in mode 2 they are
     * anchored to their content (1). In mode 1 every field's anchoring is reset to 0.
     */
    @Override
    public void initChampPourAffichageDansZR(ChampControl champ) {
        try {
            super.initChampPourAffichageDansZR(champ);
            if (champ.getChampSourceClone() == champPrincipal && champPrincipal instanceof ImageComponent) {
                ((ImageComponent) champ).disableImageSubsampling();
                if (displayMode == 2) {
                    champ.setAncrageAuContenu(1);
                }
            }

        } catch (ClassCastException e) {
            throw e;
        }
        try {
            if (displayMode == 1) {
                champ.setAncrageAuContenu(0);
            }

        } catch (ClassCastException e) {
            throw e;
        }
    }

    /**
     * Type 5 means no selector. Otherwise the drawable is the selected-cell image, with the
     * selected background colour as a fallback when the image does not load, or a filled rectangle
     * in that colour when no image is set.
     */
    @Override
    protected Drawable createSelectorDrawable(int selectorType) {
        if (selectorType == 5) {
            return null;
        } else {
            Drawable drawable;
            selectorImage:
            {
                try {
                    if (selectedCellImage != null && !selectedCellImage.equals("")) {
                        drawable = BitmapLoader.loadDrawableDefault(selectedCellImage);
                        if (drawable == null) {
                            drawable = new ColorDrawable(getSelectedCellBackgroundColor());
                        }
                        break selectorImage;
                    }

                } catch (ClassCastException e) {
                    throw e;
                }
                drawable = new ShapeDrawable(new RectShape());
                ((ShapeDrawable) drawable).getPaint().setColor(getSelectedCellBackgroundColor());
                ((ShapeDrawable) drawable).getPaint().setStyle(Paint.Style.FILL);
            }

            try {
                if (drawable != null && drawable instanceof StateListDrawable) {
                    // state_enabled, !state_pressed, !state_selected, state_focused
                    drawable.setState(new int[]{16842910, -16842919, -16842913, 16842908});
                }

                return drawable;
            } catch (ClassCastException e) {
                throw e;
            }
        }
    }

    /**
     * In mode 1, removing an item can move items between rows, so the rows are rebuilt instead of
     * notifying a single removal; the base class is told only after the adapter.
     */
    @Override
    public void onItemRemoved(int index) {
        try {
            if (displayMode == 1) {
                notifyDataSetChanged();
            } else {
                adapter.notifyItemRemoved(index);
            }

            super.onItemRemoved(index);
        } catch (ClassCastException e) {
            throw e;
        }
    }

    /**
     * -1 means the current element, whose index is made zero-based. Nothing happens for an
     * out-of-range index, a zone with no parent window, or a window whose activity is not a
     * WDActivite.
     */
    public final void enterFullScreenMode(int cellIndex) {
        try {
            if (cellIndex == -1) {
                cellIndex = this.getIndiceElementCourant();
                cellIndex = DataConverter.toZeroBased(cellIndex);
            }

            if (cellIndex >= 0) {
                int itemCount;
                try {
                    itemCount = this.getItemCount();
                } catch (ClassCastException e) {
                    throw e;
                }
                if (cellIndex < itemCount) {
                    WDFenetre fenetreMere = this.getFenetreMere();
                    if (fenetreMere != null) {
                        Activity activite = fenetreMere.getActivite();
                        if (!(activite instanceof WDActivite)) {
                            return;
                        }

                        fullScreenView = new FullScreenPagerLayout(activite, this);
                        ((ViewGroup) ((WDActivite) fenetreMere.getActivite()).getContentRoot().getParent()).addView(fullScreenView, new ViewGroup.LayoutParams(-1, -1));
                        fullScreenView.goToPage(cellIndex);
                    }
                }
            }

        } catch (ClassCastException e) {
            throw e;
        }
    }

    @Override
    public void onRemoveAllItems() {
        notifyDataSetChanged();
        super.onRemoveAllItems();
    }

    /**
     * Notifies the adapter of the move, then reports the span between the two indexes to the base
     * class as changed.
     */
    @Override
    public void onItemMoved(int oldIndex, int newIndex) {
        try {
            if (displayMode == 1) {
                notifyDataSetChanged();
            } else {
                adapter.notifyItemMoved(oldIndex, newIndex);
            }

            super.onItemRangeChanged(oldIndex, newIndex);
        } catch (ClassCastException e) {
            throw e;
        }
    }

    /**
     * Screen coordinates are made relative to the list first. For example, with the list at
     * (0,200) on screen, the point (50,450) becomes (50,250). Returns the adapter position of the
     * child under the point, or -1.
     */
    @Override
    public int getRowAtPoint(int x, int y, boolean isScreenCoordinate) {
        if (isScreenCoordinate) {
            int[] location = new int[2];
            this.listView.getLocationOnScreen(location);
            x -= location[0];
            y -= location[1];
        }
        View view = this.listView.findChildViewUnder(x, y);
        int position;
        if (view != null) {
            try {
                position = this.listView.getChildAdapterPosition(view);
                return position;
            } catch (ClassCastException e) {
                throw e;
            }
        } else {
            position = -1;
        }

        return position;
    }

    /**
     * scrollToPosition jumps without animation. A smooth scroll only adds the default pause on the
     * calling thread, and that pause is skipped while the list still needs a layout.
     */
    @Override
    protected void setFirstVisibleElement(int index, boolean smoothScroll) {
        if (this.listView.isDirty()) {
            smoothScroll = false;
        }

        try {
            this.listView.getLayoutManager().scrollToPosition(index);
            if (smoothScroll) {
                UiDelay.pauseDefault();
            }

        } catch (InterruptedException e) {
            // Restores the interrupt flag that the pause consumed, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
        } catch (ClassCastException e) {
            throw e;
        }
    }

    @Override
    public void onItemInserted(int index, ListItem listItem) {
        try {
            // The image is measured before the adapter is notified, so its size is stored before
            // the new item is bound.
            storeBinaryValue(listItem);
            if (displayMode == 1) {
                notifyDataSetChanged();
            } else {
                this.adapter.notifyItemInserted(index);
            }

            super.onItemInserted(index, listItem);
        } catch (ClassCastException e) {
            throw e;
        }
    }

    /**
     * The layout manager is created and attached to the list before the base initialisation runs.
     * Afterwards the zone looks for the principal image field's attribute bound to the value
     * property, which requires setParamGalerie to have run earlier.
     */
    @Override
    public void terminerInitialisation() {
        try {
            if (displayMode == 1) {
                this.layoutManager = new ZRGridLayoutManager(this.listView.getContext(), this);
            } else {
                DebugAssertLog.assertEquals(displayMode, 2L, encodedStrings[2]);
                // One vertical span at first (orientation 1 is VERTICAL), then set to the zone's
                // column count.
                StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(1, 1);
                layout.setSpanCount(columnCount);
                this.layoutManager = layout;
            }

        } catch (ClassCastException e) {
            throw e;
        }
        this.listView.setLayoutManager(this.layoutManager);
        super.terminerInitialisation();
        this.listView.addOnItemTouchListener(new TouchInterceptor(this, this.listView.getContext()));
        // 131072 is FOCUS_BEFORE_DESCENDANTS: the list takes focus before its cells.
        this.listView.setDescendantFocusability(131072);
        ((SimpleItemAnimator) this.listView.getItemAnimator()).setSupportsChangeAnimations(false);
        if (this.champPrincipal instanceof ImageComponent) {
            Iterator<ChampAttribute> iterateurAttributs = this.champPrincipal.getIterateurAttributs();
            if (iterateurAttributs != null) {
                while (true) {
                    try {
                        if (!iterateurAttributs.hasNext()) {
                            break;
                        }
                    } catch (ClassCastException e) {
                        throw e;
                    }

                    ChampAttribute attribut = iterateurAttributs.next();

                    try {
                        if (attribut.getProprieteAssocie() == EWDPropriete.PROP_VALEUR) {
                            this.imageValueAttribute = (WDAttributZR) attribut;
                            break;
                        }
                    } catch (ClassCastException e) {
                        throw e;
                    }
                }
            }
        }

    }

    /**
     * Gets image data from the item's value attribute: raw bytes for a binary memo, the binary of
     * an ImageData value, or else the value's string. The ZoneSize is stored on the item only when
     * BitmapLoader can measure the data; a null item, a missing attribute or a null value stores
     * nothing.
     */
    private void storeBinaryValue(ListItem listItem) {
        if (listItem != null) {
            if (this.imageValueAttribute != null) {
                WDObjet valeur = listItem.getAttributeValue(this.imageValueAttribute.getIndiceAttribut());
                if (valeur != null) {
                    boolean memoBinaire;
                    try {
                        memoBinaire = valeur.isMemoBinaire();
                    } catch (ClassCastException e) {
                        throw e;
                    }

                    Object donneeBinaire;
                    if (memoBinaire) {
                        donneeBinaire = valeur.getDonneeBinaire();
                    } else {
                        ImageData image = valeur.checkType(ImageData.class);
                        if (image != null) {
                            donneeBinaire = ((WDObjet) image).getDonneeBinaire();
                        } else {
                            donneeBinaire = valeur.getString();
                        }
                    }

                    ZoneSize size = new ZoneSize();

                    try {
                        if (BitmapLoader.measureImage(donneeBinaire, size)) {
                            listItem.putData(encodedStrings[1], size);
                        }

                    } catch (ClassCastException e) {
                        throw e;
                    }
                }
            }
        }
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
        super.onDataSetChanged();
    }

    public final RepeteeAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Créé l'éditeur
     *
     * @return l'éditeur associé au champ
     */
    @Override
    protected ChampEditor createEditor() {
        return new FocusableZRItem(this);
    }

    /**
     * Mode 1 asks the grid manager directly. The staggered manager fills one position per span
     * into an array that is reused and reallocated only when the span count changes, and the first
     * span's entry is returned.
     */
    @Override
    public int getFirstVisibleElement() {
        RecyclerView.LayoutManager manager = this.listView.getLayoutManager();
        try {
            if (displayMode == 1) {
                return ((ZRGridLayoutManager) manager).findFirstVisibleItemPosition();
            }
        } catch (ClassCastException e) {
            throw e;
        }

        StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) manager;
        int spanCount = staggeredManager.getSpanCount();
        try {
            if (this.visiblePositions == null || this.visiblePositions.length != spanCount) {
                this.visiblePositions = new int[spanCount];
            }
        } catch (ClassCastException e) {
            throw e;
        }

        staggeredManager.findFirstVisibleItemPositions(this.visiblePositions);
        return this.visiblePositions[0];
    }

    /**
     * Création de l'adapter de la liste
     */
    public WDZoneRepeteeEx() {
        // createUI must run before getCompConteneur, because the container is built from the
        // list's context. Stable ids let RecyclerView match items across full notifications.
        createUI(getContexte());
        renderingMode = ChampHeberge.VIEWS_RECYCLING;
        adapter = new RepeteeAdapter(this);
        adapter.setHasStableIds(true);
        this.listView.setAdapter(this.adapter);
        ((ViewGroup) this.getCompConteneur()).addView(this.listView);
    }

    /**
     * Création de la liste et de son écouteur de défilement.
     */
    @Override
    protected void createUI(Context context) {
        this.listView = new RepeteeRecyclerView(this, context);
        this.listView.addOnScrollListener(new ZoneScrollListener(this));
    }

    /**
     * Swipe is not handled by this zone: this setter ignores its arguments, and isSwippingItem,
     * isRunningSwipeAnimation and isSwipeEnabled all return false.
     */
    @Override
    public void setSwipe(int swipeMode, String swipeLeft, boolean swipeLeftEnabled, boolean swipeLeftFull, String swipeRight, boolean swipeRightEnabled, boolean swipeRightFull) {
    }

    @Override
    protected void setupSelector() {
        this.selectorHelper.setDrawable(this.createSelectorDrawable(this.selectionStyle.getSelectorType()));
    }

    /**
     * Bounds can be given in either order; (5,2) redraws 2 to 5. Only cells that currently have a
     * laid-out view are invalidated, because getRepetitionViewAt returns null for the others.
     */
    @Override
    public void redessinerCellules(int start, int end, boolean force) {
        if (start > end) {
            int tmp = end;
            end = start;
            start = tmp;
        }

        this.selectorHelper.invalidateRange(start, end, force);

        while (start <= end) {
            WDAbstractZRRenderer.AbstractRepetitionView repetitionView = this.getRepetitionViewAt(start);
            if (repetitionView != null) {
                try {
                    repetitionView.getContentView().invalidate();
                } catch (ClassCastException e) {
                    throw e;
                }
            }

            ++start;
        }

    }

    @Override
    public boolean isSwippingItem(int index) {
        return false;
    }

    @Override
    public boolean isRunningSwipeAnimation() {
        return false;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void drawGrip(Canvas canvas, int x, int y) {
    }

    @Override
    public void onItemRangeChanged(int start, int end) {
        // Only a single-item change measures the item's image again; wider ranges keep their
        // stored sizes.
        if (start == end) {
            try {
                storeBinaryValue(this.getItemAt(start));
            } catch (ClassCastException e) {
                throw e;
            }
        }

        notification:
        {
            try {
                if (displayMode == 1) {
                    notifyDataSetChanged();
                    break notification;
                }
            } catch (ClassCastException e) {
                throw e;
            }

            // The count is inclusive: a change from 3 to 7 notifies 5 items starting at 3.
            adapter.notifyItemRangeChanged(start, Math.abs(end - start) + 1);
        }
        super.onItemRangeChanged(start, end);
    }

    @Override
    public void invalidateDrawCache() {
    }

    @Override
    public void setRecyclageChamp(boolean b) {
    }

    /**
     * Same lookup as getRowAtPoint, but the coordinates must already be relative to the list.
     */
    @Override
    protected int getItemIndexForPoint(int x, int y) {
        View view = this.listView.findChildViewUnder(x, y);
        int position;
        if (view != null) {
            try {
                position = this.listView.getChildAdapterPosition(view);
                return position;
            } catch (ClassCastException e) {
                throw e;
            }
        } else {
            position = -1;
        }

        return position;
    }

    @Override
    protected void setScrollRapide(boolean enabled, WDAttributZR attribut) {
    }

    @Override
    protected boolean isInvalidateCacheOnSelectionChanged() {
        return false;
    }

    /**
     * The cell height grows by however much the given height exceeds the principal field's initial
     * height, and it never goes below the base cell height. For example, with a cell of 200 and an
     * initial height of 150, a height of 180 gives 230 and a height of 100 gives 200.
     */
    final int getRowOffset(int height) {
        int cellHeight = this.getCellHeight();

        try {
            if (this.champPrincipal == null) {
                return cellHeight;
            }
        } catch (ClassCastException e) {
            throw e;
        }

        cellHeight = Math.max(cellHeight, cellHeight - this.champPrincipal._getHauteurInitiale() + height);
        return cellHeight;
    }

    @Override
    public void setDeplacementParDnd(int mode) {
    }

    @Override
    public boolean isUpdateCacheOnDataSetChanged() {
        return false;
    }

    /**
     * Must be called before terminerInitialisation, which reads champPrincipal to find the image
     * value attribute.
     */
    protected final void setParamGalerie(ChampControl champ, boolean option) {
        this.champPrincipal = champ;
        this.galleryOption = option;
    }

    @Override
    public boolean loadImage(ImageComponent imageComponent, ImageLoadTask imageLoadTask) {
        return false;
    }

    /**
     * In mode 1 the rows are rebuilt before the adapter rebinds, so bound cells see the new row
     * grouping.
     */
    @Override
    public void notifyDataSetChanged() {
        try {
            if (displayMode == 1) {
                ((ZRGridLayoutManager) layoutManager).rebuildRows();
            }

            adapter.notifyDataSetChanged();
        } catch (ClassCastException e) {
            throw e;
        }
    }

    @Override
    protected WDAbstractZRRenderer createRenderer() {
        WDAbstractZRRenderer renderer = new DefaultValueRenderer(this);
        renderer.initialize();
        return renderer;
    }

    @Override
    protected boolean isInvalidateCacheOnPressed() {
        return false;
    }

    @Override
    public int getNbLigneVisible(boolean partial) {
        return 0;
    }

    /**
     * Same as getFirstVisibleElement, but this returns the last span's last visible position.
     */
    @Override
    public int getLastVisibleElement() {
        RecyclerView.LayoutManager manager = this.listView.getLayoutManager();
        try {
            if (displayMode == 1) {
                return ((ZRGridLayoutManager) manager).findLastVisibleItemPosition();
            }
        } catch (ClassCastException e) {
            throw e;
        }

        StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) manager;
        int spanCount = staggeredManager.getSpanCount();
        try {
            if (this.visiblePositions == null || this.visiblePositions.length != spanCount) {
                this.visiblePositions = new int[spanCount];
            }
        } catch (ClassCastException e) {
            throw e;
        }

        staggeredManager.findLastVisibleItemPositions(this.visiblePositions);
        return this.visiblePositions[spanCount - 1];
    }

    /**
     * In mode 1, finds the item's row and its place in that row, maps that place through the row
     * to get the width from getColumnOffset, and gets the height from getRowOffset with the row's
     * count. If the row is missing, the plain cell size is used. The width is also used as the
     * minimum and maximum width.
     */
    @Override
    public void initCellLayoutParams(PageBoundsSink params, ListItem listItem) {
        try {
            if (displayMode == 1) {
                int zRIdx = listItem.getRowIndex();
                IndexMapList row = ((ZRGridLayoutManager) this.layoutManager).getRow(zRIdx);
                DebugAssertLog.assertNotNull((Object) row, encodedStrings[0]);
                int horizontalPos;
                int verticalPos;
                if (row != null) {
                    horizontalPos = row.indexOf(listItem);
                    verticalPos = row.getModelToView(horizontalPos);
                    horizontalPos = this.getColumnOffset(verticalPos);
                    verticalPos = this.getRowOffset(row.getCount());
                } else {
                    horizontalPos = this.getCellWidth();
                    verticalPos = this.getCellHeight();
                }

                params.setSizes(horizontalPos, verticalPos, horizontalPos, this.getMinCellHeight(), horizontalPos, this.getMaxCellHeight());
            } else {
                super.initCellLayoutParams(params, listItem);
            }

        } catch (ClassCastException e) {
            throw e;
        }
    }

    /**
     * Returns null when no view is laid out at that position, or when the view found is not a
     * repetition view.
     */
    @Override
    protected WDAbstractZRRenderer.AbstractRepetitionView getRepetitionViewAt(int index) {
        try {
            return (WDAbstractZRRenderer.AbstractRepetitionView) this.layoutManager.findViewByPosition(index);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Detaches the pager from the window before releasing it.
     */
    public final void exitFullScreenMode() {
        try {
            if (fullScreenView != null) {
                ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
                fullScreenView.release();
            }

        } catch (ClassCastException e) {
            throw e;
        }
    }

    /**
     * Width counterpart of getRowOffset: the cell grows with the principal field's width beyond
     * its initial width, and never goes below the base cell width.
     */
    final int getColumnOffset(int width) {
        int cellWidth = this.getCellWidth();

        try {
            if (this.champPrincipal == null) {
                return cellWidth;
            }
        } catch (ClassCastException e) {
            throw e;
        }

        cellWidth = Math.max(cellWidth, cellWidth - this.champPrincipal._getLargeurInitiale() + width);
        return cellWidth;
    }

    @Override
    public int getMaxVisibleRowCount() {
        return 0;
    }

    @Override
    protected Drawable getSelector() {
        return this.selectorHelper.getDrawable();
    }

    @Override
    public FullScreenPagerLayout getFullScreenView() {
        return this.fullScreenView;
    }

    @Override
    public void redessinerCellule(int index, boolean force) {
        this.redessinerCellules(index, index, force);
    }

    @Override
    public ViewGroup getListView() {
        return this.listView;
    }

    /**
     * Rebinds every item only when the state moves into or out of a loading state; a change within
     * the same group does not rebind.
     */
    @Override
    protected void onLoadingStateChanged(LoadingState oldState, LoadingState newState) {
        try {
            if (oldState.isLoadingState() != newState.isLoadingState()) {
                this.adapter.notifyDataSetChanged();
            }

        } catch (ClassCastException e) {
            throw e;
        }
    }

    @Override
    public void onDataSetInvalidated() {
        notifyDataSetChanged();
        super.onDataSetInvalidated();
    }

    @Override
    public int getCellSizeLimitWithHardwareAcceleration() {
        return this.listView.getHeight();
    }

    @Override
    public final ChampControl getChampPrincipal() {
        return this.champPrincipal;
    }

    @Override
    public View getCompPrincipal() {
        return this.listView;
    }

    // Conteneur du champ : il porte la liste des lignes (et la vue plein écran s'y superpose)
    private android.widget.FrameLayout conteneur = null;

    /**
     * Created on first use from the list's context, so the list must already exist. The
     * constructor adds the list to it.
     */
    @Override
    public View getCompConteneur() {
        if (conteneur == null) {
            conteneur = new android.widget.FrameLayout(listView.getContext());
        }
        return conteneur;
    }

    /** Largeur d'une cellule : celle des colonnes, sinon la largeur utile de la liste partagée entre les colonnes. */
    @Override
    protected int getCellWidth() {
        // With a fixed column width, the width is converted to pixels. Otherwise the usable list
        // width is shared out: 1000 pixels over 3 columns gives 333, and Math.max keeps a column
        // count of 0 from dividing by zero.
        if (isFixedColumnWidth()) {
            return versPixels(columnWidth);
        }
        return ViewUtils.getEffectiveWidth(listView) / Math.max(1, getNbColonneZR());
    }

    @Override
    public int getCellHeight() {
        return versPixels(rowHeight);
    }

    @Override
    protected int getLargeurColonneZR() {
        return getCellWidth();
    }

    @Override
    protected boolean isHorizontale() {
        return false;
    }

    @Override
    protected Paint getPaintHorizontalSeparator() {
        return null;
    }

    /** La taille et la position d'un champ changent la taille des cellules. */
    @Override
    protected boolean isPropNeedUpdateLayout(EWDPropriete propriete) {
        return propriete == EWDPropriete.PROP_LARGEUR || propriete == EWDPropriete.PROP_HAUTEUR
                || propriete == EWDPropriete.PROP_X || propriete == EWDPropriete.PROP_Y || propriete == EWDPropriete.PROP_VISIBLE;
    }

    /** Place d'une cellule dans une rangée de la grille : une colonne (sa largeur vient de initCellLayoutParams). */
    final int getSpanSizeForItem(int indiceModele) {
        return 1;
    }

    final int getRepetitionWidth() {
        return getCellWidth();
    }

    final int getRepetitionHeight() {
        return getCellHeight();
    }

    /** Largeur d'une cellule dont le champ principal a cette largeur (les autres champs gardent leur place). */
    final int toRepetitionWidth(int largeurChamp) {
        // Keeps the other fields' space and swaps in the principal field's width, with no lower
        // bound. For example, a cell of 300, an initial principal width of 200 and a field of 250
        // gives 350. With no principal field the field width is returned as is.
        return champPrincipal == null ? largeurChamp : getCellWidth() - champPrincipal._getLargeurInitiale() + largeurChamp;
    }

    final int toRepetitionHeight(int hauteurChamp) {
        return champPrincipal == null ? hauteurChamp : getCellHeight() - champPrincipal._getHauteurInitiale() + hauteurChamp;
    }
}
