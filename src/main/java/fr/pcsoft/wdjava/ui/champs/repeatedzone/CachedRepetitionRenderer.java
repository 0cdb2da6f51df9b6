/*
 * Draws the rows of a repeated zone through one shared content view and, when built with useCache,
 * through a RenderCache of per-row cells. createViews must run before createRepetitionView, which
 * dereferences contentView and attaches it, hidden, to the zone container when the first row is
 * built. updateCacheRange keeps the cache window on the visible rows plus a margin, and is called
 * from prepareDraw, onScroll and onSizeChanged. Data and selection callbacks forward to the
 * cache's insert, remove, refresh, reset and detach operations. release frees the views and the
 * cache and unregisters the repaint listener added in the constructor.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.imagecache.RenderCache;

import java.util.HashMap;
import java.util.Iterator;

public class CachedRepetitionRenderer extends fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer {
    /**
     * Rows kept cached before and after the visible range; also the lower bound for the margin of
     * vertical zones.
     */
    private static final int DEFAULT_CACHE_MARGIN = 5;
    private static final  String logTag = decode(toChars(""));
    /**
     * Single view shared by every row for layout and drawing; set by createViews and cleared by
     * release.
     */
    protected ContentRepetitionView contentView = null;
    /**
     * Break views keyed by break name; allocated only when the zone has breaks, otherwise left
     * null.
     */
    HashMap<String, fr.pcsoft.wdjava.ui.champs.repeatedzone.RuptureRepetitionView> ruptureViews = null;
    /**
     * Current margin in rows; updateCacheRange raises it to the column count for vertical zones,
     * but only while it is at least the default.
     */
    int cacheMargin = DEFAULT_CACHE_MARGIN;
    // Hauteur des cellules de la zone répétée une fois calculée
    protected int cachedItemHeight = -9999;
    /**
     * Registered with the AppManager in the constructor only when a cache is used, and removed in
     * release.
     */
    private fr.pcsoft.wdjava.core.application.ApplicationListener applicationListener = null;
    /**
     * Null when the renderer is built without a cache; the methods of this class test it before
     * use.
     */
    protected fr.pcsoft.wdjava.ui.imagecache.RenderCache renderCache;

    /**
     * Asks the cache to keep the visible rows plus cacheMargin rows on each side. For a vertical
     * zone with 8 columns the margin becomes max(5, 8) = 8, so visible rows 20 to 27 give
     * setRange(12, 35). With first visible row 3 the start is clamped to 0. The end is not bounded
     * by the item count here.
     */
    final void updateCacheRange() {
        if (renderCache!=null) {
            if(!zone.isHorizontale()&&cacheMargin>=DEFAULT_CACHE_MARGIN){
                cacheMargin=Math.max(DEFAULT_CACHE_MARGIN,zone.getNbColonneZR());
            }
            int iFirstVisible = zone.getFirstVisibleElement();
            int iLastVisible = zone.getLastVisibleElement();
            int iStart = Math.max(0, iFirstVisible - cacheMargin);
            int iEnd = iLastVisible + cacheMargin;
            renderCache.setRange(iStart, iEnd);
        }
    }

    /**
     * Once super has ended the edition, writes the row's attribute values back into the edition
     * clone of the edited control and realigns the clone's size and position on the original
     * control. The editor index is a view index: it is converted to a model index to fetch the
     * item, but used as is to fetch the cached cell.
     */
    @Override
    public void onEditionEnd(boolean p_updateValue) {
        super.onEditionEnd(p_updateValue);

        ChampEditor editeurAssocie = zone.getEditor();
        fr.pcsoft.wdjava.ui.champs.ChampControl cc = editeurAssocie.getCurrentComponent();

        final fr.pcsoft.wdjava.ui.champs.ChampControl champControlEnCoursEdition = cc.getCloneForEdition();

        int idxDansVue = editeurAssocie.getCurrentIndex();
        // Without an edition clone nothing is restored.
        if (champControlEnCoursEdition != null) {
            fr.pcsoft.wdjava.ui.champs.repeatedzone.ListItem item = zone.getItemAt(zone.convertirIndiceVueVersModele(idxDansVue));
            fr.pcsoft.wdjava.core.debug.DebugAssertLog.assertNotNull(item, logTag);
            // A missing item stops here, after the debug assertion.
            if (item == null) return;
            if(renderCache!=null) {
                // Image components, for which checkType returns non-null, leave the cached cell
                // untouched.
                if (champControlEnCoursEdition.checkType(fr.pcsoft.wdjava.ui.champs.image.ImageComponent.class) == null) {
                    fr.pcsoft.wdjava.ui.imagecache.RenderCell cachedItem = renderCache.canvasAt(idxDansVue);
                    if (cachedItem != null) {
                        final Rect champRect = new Rect();
                        editeurAssocie.setEditorBounds(champRect);
                        // A cancelled edition cancels the cell's pending tasks; a validated one
                        // clips the cell with the rectangle passed through setEditorBounds.
                        if (!p_updateValue) {
                            cachedItem.cancelTasks();
                        } else {
                            cachedItem.applyClip(champRect);
                        }
                    }
                }
            }

            Iterator<fr.pcsoft.wdjava.ui.champs.ChampAttribute> iterateurChamps = cc.getIterateurAttributs();
            if (iterateurChamps != null) {
                while (iterateurChamps.hasNext()) {
                    fr.pcsoft.wdjava.ui.champs.ChampAttribute att = iterateurChamps.next();
                    // Each attribute writes the item's value at its attribute index into the
                    // clone.
                    att.affecterValeurChampAssocie(champControlEnCoursEdition, item.getValeurAttribut(att.getIndiceAttribut()));
                }
            }
            // Size and position are reapplied only when they differ from the original control,
            // with 0 as the third argument.
            if (champControlEnCoursEdition._getLargeur() != cc._getLargeur() || champControlEnCoursEdition._getHauteur() != cc._getHauteur()) {
                champControlEnCoursEdition.setTailleChamp(cc._getLargeur(),cc._getHauteur(), 0);
            }
            if (champControlEnCoursEdition._getX() != cc._getX() || champControlEnCoursEdition._getY() != cc._getY()) {
                champControlEnCoursEdition.setPositionChamp(cc._getX(),cc._getY(), 0);
            }
            champControlEnCoursEdition.appliquerVisibilite(true);
        }
    }

    /** Avant le dessin de la liste, le cache suit les lignes affichées. */
    @Override
    public void prepareDraw() {
        updateCacheRange();
    }

    /**
     * Scrolling changes the visible rows, so the cache window is moved after super has handled the
     * scroll.
     */
    @Override
    public void onScroll() {
        super.onScroll();
        updateCacheRange();
   	}

    /**
     * Relayouts the control only for properties that affect layout. It then detaches every cached
     * cell, since any row may show the changed property, and finally refreshes the zone content.
     */
    @Override
    public void onChampPropertyChanged(fr.pcsoft.wdjava.ui.champs.ChampControl champ, EWDPropriete propriete, WDObjet valeur) {
        super.onChampPropertyChanged(champ, propriete, valeur);
        if(zone.isPropNeedUpdateLayout(propriete)){
            champ.updateLayout();
        }
        if(renderCache!=null) {
            renderCache.detachAll();
        }
        zone.updateContenu();
    }

    /**
     * A selection at index 0 or more refreshes only that row's cell; a negative index detaches all
     * cells.
     */
    @Override
    public void onSelectionChanged(int p_selectedIndex) {
        super.onSelectionChanged(p_selectedIndex);
        if(renderCache!=null) {
            if (p_selectedIndex >= 0) {
                renderCache.refreshRange(p_selectedIndex, p_selectedIndex);
            } else {
                renderCache.detachAll();
            }
        }
    }

    /**
     * Each resource is released once and its field is nulled, so a second call only reaches super.
     */
    @Override
    public void release() {
        super.release();
        if(contentView!=null){
            contentView.release();
            contentView = null;
        }
        if(renderCache!=null){
            renderCache.release();
            renderCache=null;
        }
        if(applicationListener!=null) {
            fr.pcsoft.wdjava.core.application.AppManager.getInstance().removeListener(applicationListener);
            applicationListener=null;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if(renderCache!=null) {
            renderCache.detachAll();
        }
    }

    /**
     * The data-set callbacks touch the cache only when the zone enables cache updates on data
     * change; here the whole range is reset.
     */
    @Override
    public void onDataSetChanged() {
        super.onDataSetChanged();
        if (renderCache!=null && zone.isUpdateCacheOnDataSetChanged()) {
            renderCache.resetRange();
        }
    }

    @Override
    public void onItemRangeChanged(int start, int end) {
        super.onItemRangeChanged(start, end);
        if (renderCache!=null && zone.isUpdateCacheOnDataSetChanged()) {
            renderCache.refreshRange(start, end);
        }
    }

    /**
     * Unlike the other data callbacks, this one ignores isUpdateCacheOnDataSetChanged and
     * refreshes only when the items were replaced.
     */
    @Override
    public void onItemRangeModified(int start,int end,boolean replace) {
        super.onItemRangeModified(start,end, replace);
        if (replace && renderCache!=null) {
            renderCache.refreshRange(start, end);
        }
    }

    /**
     * Constructeur
     *
     * @param p_composant zone répétée associée
     * @param useCache indique si le rendu des lignes est mis en cache
     */
    public CachedRepetitionRenderer(fr.pcsoft.wdjava.ui.champs.repeatedzone.RendererContext p_composant, boolean useCache) {
        super(p_composant);
        // With a cache, a ZoneRepaintTask wrapping this renderer is registered on the AppManager
        // singleton; release is where this class unregisters it.
        if(useCache) {
            renderCache = new fr.pcsoft.wdjava.ui.imagecache.RenderCache();
            applicationListener = new fr.pcsoft.wdjava.ui.champs.repeatedzone.ZoneRepaintTask(this);
            fr.pcsoft.wdjava.core.application.AppManager.getInstance().addListener(applicationListener);
        }
    }

    /**
     * Builds a new row on each call. The first time, detected by contentView having no parent, the
     * shared content view and each break view are added to the zone container as GONE. The content
     * view also blocks focus for its children, so they are present without being shown or focused.
     * In editor mode 1 the editor view is placed in this first row's container, filling it.
     */
    @Override
    public WDAbstractZRRenderer.AbstractRepetitionView createRepetitionView(android.content.Context p_contexteAndroid, boolean p_onlySelectedLine) {
        boolean isAvecRupture = zone.isAvecRupture();
        CachedRepetitionView rowView = new CachedRepetitionView(this, p_contexteAndroid, p_onlySelectedLine);
        if (contentView.getParent() == null) {
            contentView.setVisibility(View.GONE);
            contentView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            ((ViewGroup) zone.getCompConteneur()).addView(contentView);
            ChampEditor ce = zone.getEditor();
            // Mode 1 : l'éditeur est placé dans le conteneur de la ligne
            if (ce.getEditorType() == 1) {
                View cellEditeur = ce.getEditorView();
                if (cellEditeur.getParent() == null) {
                    rowView.getContainer().addView(cellEditeur, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            // Only breaks that createViews registered under their name are attached, and only if
            // they have no parent yet.
            if (isAvecRupture) {
                // On parcourt les différentes "view" de ruptures présentes
                Iterator<WDRuptureZR> itRuptures = zone.getRuptureIterator();
                if (itRuptures != null) {
                    while (itRuptures.hasNext()) {
                        WDRuptureZR r = itRuptures.next();
                        fr.pcsoft.wdjava.ui.champs.repeatedzone.RuptureRepetitionView ruptureView = ruptureViews.get(r.getName());
                        if (ruptureView != null && ruptureView.getParent() == null) {
                            ruptureView.setVisibility(View.GONE);
                            ((ViewGroup) zone.getCompConteneur()).addView(ruptureView);
                        }
                    }
                }
            }
        }
        // Rows span the list width and wrap their content height.
        rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rowView;
    }


    /**
     * No separate break renderer is built here; callers get null.
     */
    @Override
    protected fr.pcsoft.wdjava.ui.champs.repeatedzone.ZRRenderer createRuptureRenderer(Context p_androidContext, int[] p_tRuptures) {
        return null;
    }

    /**
     * For a non-image control, clips the cached cell at the editor's current index with the
     * rectangle passed through setEditorBounds. This is the same clip that onEditionEnd applies
     * when the edit is validated.
     */
    @Override
    public void onEditionStart() {
        super.onEditionStart();
        ChampEditor editor = zone.getEditor();
        if(renderCache!=null) {
            if (editor.getCurrentComponent().checkType(fr.pcsoft.wdjava.ui.champs.image.ImageComponent.class) == null) {
                fr.pcsoft.wdjava.ui.imagecache.RenderCell cachedItem = renderCache.canvasAt(editor.getCurrentIndex());
                if (cachedItem != null) {
                    final Rect previousBounds = new Rect();
                    editor.setEditorBounds(previousBounds);
                    cachedItem.applyClip(previousBounds);
                }
            }
        }
    }

    /**
     * Inserts a cache slot at the new item's index when the zone enables cache updates.
     */
    @Override
    public void onItemInserted(int idxElement) {
        super.onItemInserted(idxElement);
        if (renderCache!=null && zone.isUpdateCacheOnDataSetChanged()) {
            renderCache.insertAt(idxElement);
        }
    }

    /**
     * The parameters are used as pixel sizes. Adding View.MeasureSpec.EXACTLY to a size such as
     * 480 builds an exact spec for 480, provided the size fits in the spec's size bits. The
     * content view gets the full size, and each break view gets the full width and its own break
     * height; all are laid out at the origin.
     */
    @Override
    public void onSizeChanged(int widthMeasureSpec,int heightMeasureSpec) {
        super.onSizeChanged(widthMeasureSpec,heightMeasureSpec);
        if(contentView!=null){
            contentView.measure(widthMeasureSpec+ View.MeasureSpec.EXACTLY,heightMeasureSpec+ View.MeasureSpec.EXACTLY);
            contentView.layout(0, 0,widthMeasureSpec,heightMeasureSpec);
        }
        if(zone.isAvecRupture()){
            Iterator<WDRuptureZR> ruptures = zone.getRuptureIterator();
            while (ruptures.hasNext()) {
                WDRuptureZR wdRuptureZR = ruptures.next();
                View v = ruptureViews.get(wdRuptureZR.getName());
                if(v!=null) {
                    v.measure(widthMeasureSpec+ View.MeasureSpec.EXACTLY, wdRuptureZR.getHauteurRupture()+ View.MeasureSpec.EXACTLY);
                    v.layout(0, 0, widthMeasureSpec, wdRuptureZR.getHauteurRupture());
                }
            }
        }
        // Cell sizes depend on the row size, so the cache range is reset and then recomputed from
        // the visible rows.
        if(renderCache!=null) {
            renderCache.resetRange();
            updateCacheRange();
        }
    }

    /**
     * Copies the item's attributes into control properties, passing null as the control; position
     * and container are unused here.
     */
    protected void bindItem(fr.pcsoft.wdjava.ui.champs.repeatedzone.ListItem p_item, int position, fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer.AbstractRepetitionView p_repetitionContainer) {
        zone.affecterAttributVersPropChamp(p_item,null);
    }

    /**
     * Builds the shared content view for the current activity with every zone control, plus one
     * break view per break holding that break's controls. When two breaks share a name, only the
     * last view is kept, because HashMap.put replaces the earlier one.
     */
    @Override
    public void createViews() {
        super.createViews();
        contentView = new ContentRepetitionView(this, fr.pcsoft.wdjava.ui.activite.ActivityProvider.getCurrentActivity());
        contentView.addChildViews(zone.getChampIterator());
        if(zone.isAvecRupture()){
            ruptureViews=new HashMap<>();
            Iterator<WDRuptureZR> ruptures = zone.getRuptureIterator();
            while (ruptures.hasNext()) {
                WDRuptureZR wdRuptureZR = ruptures.next();
                RuptureRepetitionView ruptureRepetitionView=new RuptureRepetitionView(this, fr.pcsoft.wdjava.ui.activite.ActivityProvider.getCurrentActivity());
                ruptureRepetitionView.addChildViews(wdRuptureZR.getChampIterator());
                ruptureViews.put(wdRuptureZR.getName(), ruptureRepetitionView);
            }
        }
    }

    @Override
    public void onItemRemoved(int index) {
        super.onItemRemoved(index);
        if(renderCache!=null&&zone.isUpdateCacheOnDataSetChanged()){
            renderCache.removeAt(index);
        }
    }

    /**
     * Invalidated data detaches every cell, again only when the zone enables cache updates.
     */
    @Override
    public void onDataInvalidated() {
        super.onDataInvalidated();
        if (renderCache!=null && zone.isUpdateCacheOnDataSetChanged()) {
            renderCache.detachAll();
        }
    }

    public final ContentRepetitionView getContentView() {
        return contentView;
    }

    /**
     * May return null when the renderer was built without a cache.
     */
    public final RenderCache getRenderCache(){
        return renderCache;
    }

    /**
     * XORs each character in place with one of five constants chosen by its position modulo 5, and
     * returns the interned string.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int keyIndex = i % 5;
            chars[i] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 14 : 90 : 58 : 77 : 102));
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character array is altered, by a single XOR; arrays of other lengths are returned
     * unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xe;
        }
        return chars;
    }

}
