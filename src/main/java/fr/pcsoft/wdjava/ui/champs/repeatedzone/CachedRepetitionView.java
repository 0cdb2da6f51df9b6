/*
 * Draws and hit-tests one row of a repeated zone, using state held by its
 * CachedRepetitionRenderer: the shared contentView, the RenderCache and cachedItemHeight. On each
 * dispatchDraw the row looks up its RenderCell by view index and has a cell that is not ready draw
 * this view. It then runs layoutItemView to bind the shared content view to its item. Finally it
 * combines the content drawing, the cached bitmap and its children in an order set by
 * getContainer. Pressed state, edit mode and rebinding cancel or recycle the row's cell, or end an
 * edition that belongs to another row.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.imagecache.RenderCache;
import fr.pcsoft.wdjava.ui.imagecache.RenderCell;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.gesture.GestureControler;

import java.util.Iterator;

/**
 * Classe représentant une ligne de la zone répétée.
 * <p>
 * Cette classe s'appuie sur le cache présent au niveau du Renderer.
 *
 */
public class CachedRepetitionView extends fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer.AbstractRepetitionView implements fr.pcsoft.wdjava.ui.imagecache.RenderCacheListener {
    /**
     * Owning renderer; its package fields are read and written directly.
     */
    final CachedRepetitionRenderer renderer;

    /**
     * Tags for the two debug assertions of this class.
     */
    private final static String[] logTags = {decode(toChars("")), decode(toChars(""))};

    @Override
    protected void updateAppearance() {

    }

    /**
     * With an active cache, only the item height is recomputed. With a suspended cache, the shared
     * content view is only measured to the container's exact size, laid out and bound to this
     * item. With no cache, both happen.
     */
    public final void layoutItemView() {
        ListItem item = getItem();
        fr.pcsoft.wdjava.core.debug.DebugAssertLog.assertNotNull(item, logTags[0]);
        if (item != null) {
            if (renderer.renderCache == null || !renderer.renderCache.isSuspended()) {
                renderer.cachedItemHeight = computeItemHeight(item);
            }
            if (renderer.renderCache == null || renderer.renderCache.isSuspended()) {
                View containerView = getContainer();
                int width = containerView.getWidth();
                int height = containerView.getHeight();
                renderer.contentView.relayout();
                renderer.contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                renderer.contentView.layout(0, 0, width, height);
                renderer.bindItem(item, position, this);
            }
        }
    }

    /**
     * Dessine le bitmap mis en cache pour la ligne.
     * @param cachedElement
     * @param canvas
     */
    private final void drawCachedBitmap(RenderCell cachedElement,Canvas canvas) {
        final Bitmap bm = cachedElement.getBitmap();
        // Selon le geste en cours, le bitmap est aligné sur le bas de la ligne
        GestureControler gestionEvenement = renderer.zone.getGestureControler();
        // With swipe direction 1 the bitmap is bottom-aligned, so a 120-pixel row and an 80-pixel
        // bitmap draw it at y = 40; otherwise it is drawn at the top-left.
        if(gestionEvenement!=null&&gestionEvenement.getSwipeDirection()==1){
            canvas.drawBitmap(bm, 0,getHeight()-bm.getHeight(), null);
        }else{
            canvas.drawBitmap(bm, 0,0, null);
        }
    }

    /**
     * Cancels the tasks of this row's ready cell only on a real change of pressed state, and only
     * in a zone that invalidates the cache on press. The cell is found by converting the model
     * position to a view index.
     */
    @Override
    public void setPressed(boolean pressed) {
        boolean wasPressed = isPressed();
        super.setPressed(pressed);
        if(wasPressed!=pressed&&renderer.zone.isInvalidateCacheOnPressed()){
            int idxMode = renderer.zone.convertirIndiceModeleVersVue(position);
            RenderCell cachedItem = renderer.renderCache.canvasAt(idxMode);
            if(cachedItem!=null && cachedItem.isReady()){
                cachedItem.cancelTasks();
            }
        }
    }

    /**
     * Applies only while the container is visible. A hidden item gets height 0; a visible one
     * takes the Integer stored under data key 10, or the zone's cell height when none is stored.
     * Layout is requested only when the height changes, for example a stored 80 over a current 60.
     */
    @Override
    public void updateHeight(ListItem item) {
        View container = getContainer();
        if(container!=null&&container.getVisibility()==View.VISIBLE){
            int newHeight=0;
            if(item.isVisible()==true){
                Integer heightItem =(Integer)item.getData(10);
                if(heightItem==null){
                    newHeight=renderer.zone.getCellHeight();
                }else{
                    newHeight = heightItem;
                }
            }
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if(newHeight!=params.height) {
                params.height=newHeight;
                container.requestLayout();
            }
        }
    }

    /**
     * Tests every control editable in the zone against the touch point: first on its container's
     * hit rectangle, then, when the main component is a different view, on that component's
     * rectangle shifted by the container. Each hit control receives the row's attribute values. A
     * hit control that cannot be edited clears the result and a visible editable one replaces it,
     * so the last matching control in iteration order decides; the result is null when none
     * qualifies.
     */
    @Override
    public ChampControl getChampAt(int x, int y) {
        Rect rect = new Rect();
        Iterator<ChampControl> champIterator = renderer.zone.getChampIterator();
        ChampControl champTrouve = null;
        while (champIterator.hasNext()) {
            ChampControl champ = champIterator.next();
            if (champ.isChampEditableDansZR()) {
                View compPrincipal = champ.getCompPrincipal();
                View compConteneur = champ.getCompConteneur();
                compConteneur.getHitRect(rect);
                if (rect.contains(x, y)) {
                    boolean touche = true;
                    if (compPrincipal != compConteneur) {
                        compPrincipal.getHitRect(rect);
                        rect.bottom += compConteneur.getBottom();
                        rect.top += compConteneur.getTop();
                        rect.right += compConteneur.getRight();
                        rect.left += compConteneur.getLeft();
                        touche = rect.contains(x, y);
                    }
                    if (touche) {
                        ListItem item = renderer.zone.getItemAt(position);
                        if (item != null) {
                            renderer.zone.affecterAttributVersPropChamp(item, champ);
                        }
                        if (!renderer.zone.isCanEditChamp(position, champ)) {
                            // Un champ touché non modifiable annule le champ trouvé
                            champTrouve = null;
                        } else if (champ.isVisible()) {
                            champTrouve = champ;
                        }
                    }
                }
            }
        }
        return champTrouve;
    }

    /**
     * Content is created only for zones with breaks or whose gesture controller belongs to this
     * zone.
     */
    @Override
    protected void initContent(Context context) {
        GestureControler gestureControler = renderer.zone.getGestureControler();
        if (!renderer.zone.isAvecRupture() && (gestureControler == null || gestureControler.getZone() != renderer.zone)) {
            return;
        }
        super.initContent(context);
    }

    /**
     * With no child, the row itself is the container. A single child is the container unless it is
     * the shared content view or the editor view, in which case the row is. With more children,
     * super decides.
     */
    @Override
    public ViewGroup getContainer() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return this;
        }
        if (childCount == 1) {
            View childAt = getChildAt(0);
            if (childAt != renderer.contentView && childAt != renderer.zone.getEditor().getEditorView()) {
                return (ViewGroup) getChildAt(0);
            }
            return this;
        }
        return super.getContainer();
    }

    /**
     * Ends an edition without rendering when a recycled row is bound to a new position while the
     * mode 1 editor sits in this row's container but edits another model index.
     */
    @Override
    public void bindPosition(int idx) {
        super.bindPosition(idx);
        ChampEditor ce = renderer.zone.getEditor();
        if(renderer.zone.isEditing()&&ce.getEditorType()==1&&ce.getEditorView().getParent()==getContainer()&&renderer.zone.convertirIndiceVueVersModele(ce.getCurrentIndex())!=idx){
            ce.endEditionNoRender();
        }
    }

    /**
     * Constructeur de la vue
     *
     * @param composant renderer associé
     */
    public CachedRepetitionView(CachedRepetitionRenderer composant, android.content.Context androidContext, boolean blocageEvenementsEdition) {
        // Qualified super call, because the base view is an inner class of the renderer type.
        composant.super(androidContext, blocageEvenementsEdition);
        this.renderer = composant;
        // With a render cache, the platform drawing cache is switched off for the row.
        if (renderer.renderCache != null) {
            setWillNotCacheDrawing(true);
            setDrawingCacheEnabled(false);
        }
    }

    /**
     * After super accepts the change, leaving edit mode recycles this row's cached cell when a
     * cache exists; the result of super is returned.
     */
    @Override
    public boolean setEditMode(boolean isEditable) {
        if (super.setEditMode(isEditable)) {
            if (renderer.renderCache != null) {
                if (!isEditable) {
                    int idxMode = renderer.zone.convertirIndiceModeleVersVue(position);
                    RenderCell cachedItem = renderer.renderCache.canvasAt(idxMode);
                    if (cachedItem != null) {
                        cachedItem.recycle();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Left empty so the pressed state is not passed on to the child views.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
    }

    /**
     * When the cache is active and the row's cell is not ready, calls ensureSize with the row's
     * size and drawView with this row, then lays out the item. When the row is its own container,
     * the shared content view is drawn first, then a ready bitmap, then the children. With a
     * separate container, the container is invalidated, the children are drawn and a ready bitmap
     * goes on top. Without a ready cell, only the children follow.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        final RenderCache renderCache = renderer.renderCache;
        RenderCell caches = null;
        if (renderCache != null && !renderCache.isSuspended()) {
            caches = renderCache.canvasAt(renderer.zone.convertirIndiceModeleVersVue(position));
            fr.pcsoft.wdjava.core.debug.DebugAssertLog.assertNotNull(caches, logTags[1]);
            if (caches != null && !caches.isReady()) {
                caches.ensureSize(getWidth(), getHeight());
                caches.drawView(this);
            }
        }
        layoutItemView();

        final ViewGroup container = getContainer();
        boolean containerView=container==this;
        if (containerView){
            drawContentInto(canvas, this);
        }
        // Si la cellule est en cache, son bitmap est dessiné en plus du contenu
        if (caches != null && caches.isReady()) {
            if(containerView) {
                drawCachedBitmap(caches, canvas);
                super.dispatchDraw(canvas);
            }else{
                container.invalidate();
                super.dispatchDraw(canvas);
                drawCachedBitmap(caches, canvas);
            }
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected ViewGroup createContentView(Context p_contexteAndroid) {
        return new RepetitionItemView(this, p_contexteAndroid);
    }

    /**
     * Asks the shared content view to draw this row's position and draw state at the container's
     * size.
     */
    protected void drawContentInto(Canvas canvas, ViewGroup containerView) {
        ContentRepetitionView contentView = renderer.contentView;
        contentView.drawInto(canvas,position,getDrawState(),containerView.getWidth(),containerView.getHeight());
    }

    @Override
    public void refreshItem(int index) {

    }

    @Override
    protected ViewGroup createRuptureView(Context p_contexteAndroid, WDRuptureZR p_ruptureParent) {
        return new RuptureItemView(this, p_contexteAndroid, p_ruptureParent);
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int keyIndex = i % 5;
            chars[i] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 37 : 41 : 36 : 91 : 38));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x25;
        }
        return chars;
    }
}
