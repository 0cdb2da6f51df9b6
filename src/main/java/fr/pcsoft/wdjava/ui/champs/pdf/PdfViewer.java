/*
 * Displays a PDF document as a scrollable, zoomable stack of pages, each drawn as a white
 * background covered by bitmaps rendered by a PdfPageLayout on a background HandlerThread. Opening
 * runs through open, then either the async loader or a direct open, then onDocumentReady and
 * loadDocument, which builds the layout once the view has a size and then calls goToPage and
 * refresh. The shared state is scrollX, scrollY and scale: setScrollPosition clamps the offsets,
 * and refresh requests tiles for the visible pages. Finished bitmaps come back through
 * onBitmapReady into the tile cache, and onDraw paints them, then the highlights, selection
 * handles and the tooltip overlay.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.view.View;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.BitFlags;
import fr.pcsoft.wdjava.core.application.AppOption;
import fr.pcsoft.wdjava.core.application.ConfigProperties;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.math.MathUtils;
import fr.pcsoft.wdjava.pdf.FitMode;
import fr.pcsoft.wdjava.pdf.Orientation;
import fr.pcsoft.wdjava.pdf.PageBitmap;
import fr.pcsoft.wdjava.pdf.PdfDocument;
import fr.pcsoft.wdjava.pdf.PdfDocumentLoader;
import fr.pcsoft.wdjava.pdf.PdfException;
import fr.pcsoft.wdjava.pdf.PdfLoadCallback;
import fr.pcsoft.wdjava.pdf.PdfOpenParams;
import fr.pcsoft.wdjava.pdf.PdfPage;
import fr.pcsoft.wdjava.pdf.PdfPageLayout;
import fr.pcsoft.wdjava.pdf.PdfRenderListener;
import fr.pcsoft.wdjava.pdf.RenderOptions;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Point;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.PointF;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.RectF;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Size;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.SizeF;

import java.util.ArrayList;
import java.util.List;

public class PdfViewer
extends View
implements PdfLoadCallback, PdfRenderListener, SelectionListener
{
  /**
   * Upper bound for scale in applyZoom; the lower bound is MIN_SCALE or the scale at which the
   * page stack just fills the view, whichever is larger.
   */
  private static final float MAX_SCALE = 10.0f;
  private static final float DEFAULT_SCALE = 1.0f;
  private static final int PAGE_GAP = 2;
  /**
   * Tile edge in pixels; requestTile and getTileSize use the same 256 as literals.
   */
  private static final int TILE_SIZE = 256;
  private static final int DEFAULT_FLAG = 0x1;
  private static final int FLAG_ANTIALIAS = 0x1;
  /**
   * ARGB colour of search and selection rectangles, drawn at alpha 90; the constructor tints both
   * selection handles with the same value (-8273153 is 0xff81c2ff).
   */
  static final int HIGHLIGHT_COLOR = 0xff81c2ff;
  private static final float MIN_SCALE = 0.1f;
  private static final String[] STRINGS;
  /**
   * Prefetched whole-page bitmaps are rendered at this fraction of the page size, e.g. 0.3 × 600 =
   * 180 for a 600-unit-wide page.
   */
  public static float PREFETCH_RATIO = 0.3f;
  private static final int DEFAULT_PAGE_MODE = DimensionUtils.DP_10;
  /**
   * Margin added around the view when choosing pages to load, and the overlay's position inside
   * the view.
   */
  private static final int VIEW_MARGIN = DimensionUtils.DP_20;
  private int flags;
  private DrawFilter drawFilter;
  /**
   * Offsets added to content coordinates to get view coordinates: zero or negative while the
   * content is larger than the view, positive when setScrollPosition centres smaller content.
   */
  float scrollX;
  float scrollY;
  float scale;
  private int currentPage;
  PdfDocument document;
  PdfPageLayout renderer;
  private AsyncTask task;
  private HandlerThread renderThread;
  PdfTouchHandler gestureDetector;
  SparseArray<List<RectF>> searchResults;
  TooltipBubble overlay;
  private FitMode fitMode;
  private ZoomAnimator zoomAnimation;
  private SparseArray<List<PageRects>> highlights;
  /**
   * Page range found by loadVisibleTiles; both are -1 when no page is visible, which makes
   * drawHighlights skip its work.
   */
  int firstVisiblePage;
  int lastVisiblePage;
  TextSelection selection;
  Drawable startHandle;
  Drawable endHandle;
  TextSelectionMenu selectionMenu;
  /**
   * When true, each refresh posts another one 100 ms later through scheduleRefresh;
   * onSelectionChanged sets it and selectRange clears it.
   */
  boolean deferredRefresh;
  private PageTileCache tileCache;
  /**
   * Scratch rectangles and paint reused by every draw call instead of being allocated per frame.
   */
  private Rect pageRect;
  private Rect bitmapSrcRect;
  private Paint paint;
  private boolean debugMode;
  
  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    // The page layout depends on the content size, so any running fling or zoom animation is
    // stopped before the pages are laid out again.
    cancelAnimations();
    relayout();
  }
  
  @Override
  public void setOnTouchListener(OnTouchListener l) {
    // Every listener other than the gesture handler is handed to that handler, which stays the
    // view's actual touch listener and passes events on.
    if (l != this.gestureDetector) {
      this.gestureDetector.setUserTouchListener(l);
    } else {
      super.setOnTouchListener(l);
    }
  }
  
  /**
   * Splits the page into tileSpan columns × rows in normalised 0..1 page coordinates and requests
   * the tile at (row, col). Edge tiles are cut so the rectangle ends at 1. The method returns
   * false and requests nothing when the cut tile has no width or height. The caller's count
   * becomes the tile's 1-based index. A tile that reuseTile cannot supply from the cache is
   * scheduled on the renderer.
   */
  private boolean requestTile(PdfPage page, Size tileSpan, int row, int col, int outputIndex) {
    float uWidth = 1.0f / (float)tileSpan.getWidth();
    float vHeight = 1.0f / (float)tileSpan.getHeight();
    float u0 = (float)col * uWidth;
    float v0 = (float)row * vHeight;
    float u1 = uWidth;
    float v1 = vHeight;
    float tileW = 256.0f;
    float tileH = 256.0f;
    if (u0 + uWidth > 1.0f) {
      u1 = 1.0f - u0;
      tileW = 256.0f / uWidth * 256.0f * u1;
    }
    if (v0 + vHeight > 1.0f) {
      v1 = 1.0f - v0;
      tileH = 256.0f / vHeight * v1;
    }
    if (tileW > 0.0f && tileH > 0.0f) {
      ++outputIndex;
      int pageIndex = page.getPageId();
      RectF rect = new RectF(u0, v0, u0 + u1, v0 + v1);
      if (!this.tileCache.reuseTile(pageIndex, rect, outputIndex)) {
        PageBitmap bitmap = new PageBitmap(pageIndex, rect, false, outputIndex);
        this.renderer.scheduleSlice(bitmap, tileW, tileH);
      }
      return true;
    } 
    return false;
  }
  
  /**
   * Order matters: pending renders are cancelled and active tiles are moved in the cache before
   * the visible tiles are requested again, so no outdated request competes with the new ones;
   * invalidate then redraws with whatever bitmaps are already present.
   */
  final void refresh() {
    this.renderer.cancelPendingRender();
    this.tileCache.moveActiveToCached();
    loadVisibleTiles();
    invalidate();
    if (this.deferredRefresh) {
      scheduleRefresh();
    }
  }
  
  /**
   * Converts a layout length at scale 1 into view pixels at the current zoom.
   */
  private float scaleValue(float rawValue) {
    return rawValue * this.scale;
  }
  
  // Decodes an entry of the obfuscated string table.
  private static String decodeString(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      switch (i % 5) {
        case 0: 
          key = 60;
          break;
        case 1: 
          key = 28;
          break;
        case 2: 
          key = 67;
          break;
        case 3: 
          key = 39;
          break;
        default: 
          key = 27;
      } 
      chars[i] = (char)(c ^ key);
    } 
    return new String(chars).intern();
  }
  
  static
  {
    String[] t = new String[11];
    t[0] = decodeString(toKeyChars(""));
    t[1] = decodeString(toKeyChars(""));
    t[2] = decodeString(toKeyChars(""));
    t[3] = decodeString(toKeyChars(""));
    t[4] = decodeString(toKeyChars(""));
    t[5] = decodeString(toKeyChars(""));
    t[6] = decodeString(toKeyChars(""));
    t[7] = decodeString(toKeyChars(""));
    t[8] = decodeString(toKeyChars(""));
    t[9] = decodeString(toKeyChars(""));
    t[10] = decodeString(toKeyChars(""));
    STRINGS = t;
  }
  
  private static char[] toKeyChars(String str) {
    char[] buf = str.toCharArray();
    if (buf.length == 1) {
      buf[0] = (char)(buf[0] ^ 0x1B);
    }
    return buf;
  }
  
  /**
   * Number of tile columns and rows, i.e. the scaled page size divided by 256 and rounded up: a
   * 600-wide page at scale 1.5 is 900 px, and 900 / 256 = 3.52 gives 4 columns.
   */
  public Size getTileSize(PdfPage page) {
    SizeF pSize = page.getPageSize();
    float nx = 1.0f / pSize.getWidth();
    float ny = 1.0f / pSize.getHeight();
    int tileW = MathUtils.roundUp(1.0f / (nx * 256.0f / this.scale));
    int tileH = MathUtils.roundUp(1.0f / (ny * 256.0f / this.scale));
    return new Size(tileW, tileH);
  }
  
  /**
   * Tears the view down. It resets the document state, stops the render thread's looper and
   * detaches the gesture handler, selection listener and menu. With tileCache set to null,
   * onBitmapReady ignores any bitmap that arrives afterwards.
   */
  public void release() {
    this.drawFilter = null;
    resetView();
    this.tileCache = null;
    if (this.renderThread != null) {
      if (DeviceUtils.isAtLeastVersion(AndroidVersion.JELLY_BEAN_MR2)) {
        this.renderThread.quit();
      } else {
        this.renderThread.quitSafely();
      } 
    }
    this.pageRect = null;
    this.bitmapSrcRect = null;
    this.paint = null;
    if (this.gestureDetector != null) {
      this.gestureDetector.release();
      this.gestureDetector = null;
    } 
    this.startHandle = null;
    this.endHandle = null;
    if (this.selection != null) {
      this.selection.removeListener();
      this.selection = null;
    } 
    if (this.selectionMenu != null) {
      this.selectionMenu.dismiss();
      this.selectionMenu = null;
    } 
  }
  
  /**
   * Works out which tiles cover the visible area and requests them. Tile indices are derived from
   * each page's anchor and its tile factor, i.e. the scaled page size divided by the tile count.
   * For example, a 1024-px page split into 4 rows has a factor of 256, so a visible top 600 px
   * below that page's top starts at row floor(600 / 256) = 2.
   */
  private void loadVisibleTiles() {
    DebugAssertLog.assertNotNull(this.renderer, STRINGS[2]);
    float pageHeight;
    float visibleHeight;
    float pageTop;
    float visibleWidth;
    float visibleLeft;
    float pageWidth;
    // The visible rectangle, in content pixels, is the part of the stack under the view grown by
    // the scaled margin on every side and clamped at zero; -scrollX is the content position at the
    // view's left edge.
    float scrollMargin = scaleValue(VIEW_MARGIN);
    float scrollAmountX = this.scrollX < 0.0f ? -this.scrollX : 0.0f;
    float scrollAmountY = this.scrollY < 0.0f ? -this.scrollY : 0.0f;
    float visibleLeft2 = Math.max(0.0f, scrollAmountX - scrollMargin);
    float visibleRight = Math.max(0.0f, scrollAmountX + (float)getContentWidth() + scrollMargin);
    float visibleTop = Math.max(0.0f, scrollAmountY - scrollMargin);
    float visibleBottom = Math.max(0.0f, scrollAmountY + (float)getContentHeight() + scrollMargin);
    PdfPage first = this.renderer.pageAt(visibleLeft2, visibleTop, this.scale);
    PdfPage last = this.renderer.pageAt(visibleRight, visibleBottom, this.scale);
    // A bottom-right corner past the end of the stack finds no page, so the last page is used
    // instead.
    if (last == null) {
      last = this.renderer.getPage(this.renderer.getPageCount() - 1);
    }
    // Without a first page there is nothing to load; marking both indices -1 keeps drawHighlights
    // from reading pages.
    if (first == null || last == null) {
      DebugAssertLog.assertTrue(false, STRINGS[1]);
      this.lastVisiblePage = -1;
      this.firstVisiblePage = -1;
      return;
    } 
    SizeF firstPageSize = first.getPageSize();
    SizeF lastPageSize = last.getPageSize();
    Size firstTileSize = getTileSize(first);
    Size lastTileSize = getTileSize(last);
    float widthFactor = scaleValue(firstPageSize.getWidth()) / (float)firstTileSize.getWidth();
    float heightFactor = scaleValue(firstPageSize.getHeight()) / (float)firstTileSize.getHeight();
    float lastWidthFactor = scaleValue(lastPageSize.getWidth()) / (float)lastTileSize.getWidth();
    float lastHeightFactor = scaleValue(lastPageSize.getHeight()) / (float)lastTileSize.getHeight();
    Point PfBoundPoint = new Point();
    Point END = new Point();
    boolean isVertical = this.renderer.isVertical();
    // Only the bound along the scroll axis limits the tiles of the first and last pages. Start
    // bounds are rounded down and end bounds rounded up, so partly visible tiles are included.
    if (isVertical) {
      pageWidth = visibleLeft2 - scaleValue(first.getAnchorPoint().getX());
      pageTop = Math.max(pageWidth, 0.0f);
      visibleWidth = pageTop / widthFactor;
      PfBoundPoint.set(MathUtils.roundDown(visibleWidth), MathUtils.roundDown(Math.abs(visibleTop - scaleValue(first.getAnchorPoint().getY())) / heightFactor));
      visibleLeft = visibleRight - scaleValue(last.getAnchorPoint().getX());
      pageHeight = Math.max(visibleLeft, 0.0f);
      visibleHeight = pageHeight / lastWidthFactor;
      END.set(MathUtils.roundUp(visibleHeight), MathUtils.roundUp(Math.abs(visibleBottom - scaleValue(last.getAnchorPoint().getY())) / lastHeightFactor));
    } else {
      float scrollAmount = Math.abs(visibleLeft2 - scaleValue(first.getAnchorPoint().getX()));
      visibleLeft = scrollAmount / widthFactor;
      pageHeight = visibleTop - scaleValue(first.getAnchorPoint().getY());
      visibleHeight = Math.max(pageHeight, 0.0f);
      pageTop = visibleHeight / heightFactor;
      PfBoundPoint.set(MathUtils.roundDown(visibleLeft), MathUtils.roundDown(pageTop));
      float margin = Math.abs(visibleRight - scaleValue(last.getAnchorPoint().getX()));
      pageWidth = margin / lastWidthFactor;
      scrollAmountX = visibleBottom - scaleValue(last.getAnchorPoint().getY());
      scrollAmountY = Math.max(scrollAmountX, 0.0f);
      visibleWidth = scrollAmountY / lastHeightFactor;
      END.set(MathUtils.roundUp(pageWidth), MathUtils.roundUp(visibleWidth));
    } 
    this.firstVisiblePage = first.getPageId();
    this.lastVisiblePage = last.getPageId();
    int requestedCount = 0;
    // Cap on full-resolution tiles requested by one refresh, shared across all visible pages in
    // order.
    int highQualityCount = 120;
    // First pass: a low-resolution whole-page bitmap with no bounds is scheduled for each visible
    // page that the cache does not already hold. These bitmaps are drawn under the sharp tiles
    // while the tiles render.
    for (int i = this.firstVisiblePage; i <= this.lastVisiblePage; i++) {
      PdfPage page = this.renderer.getPage(i);
      if (page != null) {
        float prefetchWidth = page.getPageSize().getWidth() * PREFETCH_RATIO;
        float prefetchHeight = page.getPageSize().getHeight() * PREFETCH_RATIO;
        if (!this.tileCache.containsRecycled(i)) {
          PageBitmap prefetch = new PageBitmap(i, null, true, 0);
          this.renderer.scheduleSlice(prefetch, prefetchWidth, prefetchHeight);
        } 
      } 
    } 
    int visiblePages = this.lastVisiblePage - this.firstVisiblePage + 1;
    // Second pass: the first page is filled from its start bound, the last page up to its end
    // bound, and the pages between are filled completely. A single visible page uses both bounds.
    // The loop stops once the 120 requests are used up.
    for (int i = this.firstVisiblePage; i <= this.lastVisiblePage && requestedCount < highQualityCount; i++) {
      int remaining = highQualityCount - requestedCount;
      if (i == this.firstVisiblePage && visiblePages > 1) {
        requestedCount += isVertical ? 
          fillTiles(first, firstTileSize, PfBoundPoint.getY(), firstTileSize.getHeight() - 1, 0, firstTileSize.getWidth() - 1, remaining) : fillTiles(first, firstTileSize, 0, firstTileSize.getHeight() - 1, PfBoundPoint.getX(), firstTileSize.getWidth() - 1, remaining);
        continue;
      }  
      if (i == this.lastVisiblePage && visiblePages > 1) {
        requestedCount += isVertical ? 
          fillTiles(last, lastTileSize, 0, END.getY(), 0, lastTileSize.getWidth() - 1, remaining) : fillTiles(last, lastTileSize, 0, lastTileSize.getHeight() - 1, 0, END.getX(), remaining);
        continue;
      }  
      if (visiblePages == 1) {
        requestedCount += fillTiles(first, firstTileSize, PfBoundPoint.getY(), END.getY(), PfBoundPoint.getX(), END.getX(), remaining);
        continue;
      } 
      PdfPage page = this.renderer.getPage(i);
      Size tileSize = getTileSize(page);
      requestedCount += fillTiles(page, tileSize, 0, tileSize.getHeight() - 1, 0, tileSize.getWidth() - 1, remaining);
    } 
  }
  
  /**
   * Walks rows top..bottom and columns left..right, both inclusive, counting only tiles that
   * requestTile actually accepted. It returns as soon as the count reaches the limit given as last
   * argument, so the caller's remaining budget is never exceeded.
   */
  private int fillTiles(PdfPage page, Size tileSpan, int top, int bottom, int left, int right, int outputIndex) {
    int count = 0;
    for (int row = top; row <= bottom; row++) {
      for (int col = left; col <= right; col++) {
        if (requestTile(page, tileSpan, row, col, count)) {
          count++;
        }
        if (count >= outputIndex) {
          return count;
        }
      } 
    } 
    return count;
  }
  
  /**
   * Maps a rectangle in page space to view coordinates: toPageUnits scales each edge, then the
   * scroll offset plus the scaled page anchor is added. Padding is not included.
   */
  public RectF pageRectToView(PdfPage page, RectF bounds) {
    PointF anchor = page.getAnchorPoint();
    float offsetX = -this.scrollX - scaleValue(anchor.getX());
    float offsetY = -this.scrollY - scaleValue(anchor.getY());
    return new RectF(page.toPageUnits(bounds.getLeft(), this.scale) - offsetX, page.toPageUnits(bounds.getTop(), this.scale) - offsetY, page.toPageUnits(bounds.getRight(), this.scale) - offsetX, page.toPageUnits(bounds.getBottom(), this.scale) - offsetY);
  }
  
  /**
   * Expects that no document or layout is loaded yet. A layout needs a real view size, so before
   * the first layout pass the work is reposted to the main thread through OpenDocumentTask.
   * Otherwise the layout is built vertical with the current fit mode, the view jumps to page 0 and
   * tiles are requested.
   */
  private void loadDocument(PdfDocument doc) {
    DebugAssertLog.assertTrue((this.renderer == null && this.document == null), STRINGS[0]);
    this.document = doc;
    if (ViewCompat.isLaidOut(this) && getWidth() != 0 && getHeight() != 0) {
      this.renderer = new PdfPageLayout(doc, this.renderThread.getLooper(), this);
      RenderOptions opts = new RenderOptions();
      opts.size = new Size(getContentWidth(), getContentHeight());
      opts.orientation = Orientation.VERTICAL;
      opts.pageIndex = DEFAULT_PAGE_MODE;
      opts.fitMode = this.fitMode;
      opts.enabled = true;
      opts.offset = 0;
      try {
        this.overlay = new TooltipBubble(new InvalidateOnUpdateListener(this));
        this.overlay.setPosition(VIEW_MARGIN, VIEW_MARGIN);
        this.renderer.load(opts);
        goToPage(opts.offset);
        refresh();
      } catch (fr.pcsoft.wdjava.pdf.PdfException2 e) {
        // A load failure is reported through onError and leaves the view without a finished
        // layout.
        onError(e.getMessage());
      } 
    } else {
      UiThreadDispatcher.getMainHandler().post(new OpenDocumentTask(this, doc));
    } 
  }
  
  public final PdfDocument getDocument() {
    return this.document;
  }
  
  /**
   * Fills the page's rectangle with white (-1 is 0xFFFFFFFF). It returns false when the page does
   * not exist or lies wholly outside the view after scroll and anchor offsets are applied; onDraw
   * stops its background loop at the first false.
   */
  private boolean drawPageBackground(Canvas canvas, int pageIndex) {
    PdfPage page = this.renderer.getPage(pageIndex);
    if (page == null) {
      return false;
    } 
    SizeF pageSize = page.getPageSize();
    PointF anchor = page.getAnchorPoint();
    float offsetX = scaleValue(anchor.getX());
    float offsetY = scaleValue(anchor.getY());
    int left = getPaddingLeft();
    int top = getPaddingTop();
    this.pageRect.set(left, top, left + (int)scaleValue(pageSize.getWidth()), top + (int)scaleValue(pageSize.getHeight()));
    float screenLeft = this.scrollX + offsetX;
    float screenTop = this.scrollY + offsetY;
    if (screenLeft + this.pageRect.left >= getWidth() || screenLeft + this.pageRect.right <= 0.0f || screenTop + this.pageRect.top >= getHeight() || screenTop + this.pageRect.bottom <= 0.0f) {
      return false;
    } 
    canvas.translate(offsetX, offsetY);
    try {
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setColor(-1);
      canvas.drawRect(this.pageRect, this.paint);
    } finally {
      // The anchor translation is undone in finally, so later drawing keeps the canvas offsets it
      // expects.
      canvas.translate(-offsetX, -offsetY);
    } 
    return true;
  }
  
  @Override
  public void computeScroll() {
    super.computeScroll();
    // Called on every animation frame, so the gesture handler can move a running fling forward.
    this.gestureDetector.computeScroll();
  }
  
  /**
   * Draws one bitmap stretched over its place on the page. A bitmap with no bounds covers the
   * whole page. Otherwise the normalised bounds are multiplied by the page size and the scale:
   * with left 0.25, page width 800 and scale 2, the tile starts 400 px right of the padding.
   * Missing or recycled bitmaps and tiles wholly outside the view are skipped.
   */
  private void drawTile(Canvas canvas, PageBitmap pageBitmap) {
    Bitmap b = pageBitmap.getBitmap();
    if (b == null || b.isRecycled()) {
      return;
    }
    int left = getPaddingLeft();
    int top = getPaddingTop();
    PdfPage page = this.renderer.getPage(pageBitmap.getPageIndex());
    SizeF pageSize = page.getPageSize();
    PointF pageAnchor = page.getAnchorPoint();
    float offsetX = scaleValue(pageAnchor.getX());
    float offsetY = scaleValue(pageAnchor.getY());
    Rect dst = this.pageRect;
    RectF pbReg = pageBitmap.getBounds();
    if (pbReg == null) {
      dst.set(left, top, left + (int)scaleValue(pageSize.getWidth()), top + (int)scaleValue(pageSize.getHeight()));
    } else {
      float tileLeft = scaleValue(pbReg.getLeft() * pageSize.getWidth()) + left;
      float tileTop = scaleValue(pbReg.getTop() * pageSize.getHeight()) + top;
      dst.set((int)tileLeft, (int)tileTop, (int)(tileLeft + scaleValue(pbReg.getWidth() * pageSize.getWidth())), (int)(tileTop + scaleValue(pbReg.getHeight() * pageSize.getHeight())));
    } 
    float screenLeft = this.scrollX + offsetX;
    float screenTop = this.scrollY + offsetY;
    if (screenLeft + this.pageRect.left >= getWidth() || screenLeft + this.pageRect.right <= 0.0f || screenTop + this.pageRect.top >= getHeight() || screenTop + this.pageRect.bottom <= 0.0f) {
      return;
    } 
    canvas.translate(offsetX, offsetY);
    try {
      this.bitmapSrcRect.set(0, 0, b.getWidth(), b.getHeight());
      canvas.drawBitmap(b, this.bitmapSrcRect, dst, this.paint);
      // In debug mode, tiles whose isReady() is false get an outline: red (-65536) on even pages
      // and blue (-16776961) on odd ones.
      if (this.debugMode && !pageBitmap.isReady()) {
        this.paint.setColor((pageBitmap.getPageIndex() % 2 == 0) ? -65536 : -16776961);
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(dst, this.paint);
      } 
    } finally {
      canvas.translate(-offsetX, -offsetY);
    } 
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The filter is built lazily and rebuilt after setAntiAliased clears it; flags 3 turn on
    // anti-aliasing (1) and bitmap filtering (2).
    if (this.drawFilter == null && isAntiAliased())
      this.drawFilter = new PaintFlagsDrawFilter(0, 3); 
    if (this.drawFilter != null)
      canvas.setDrawFilter(this.drawFilter); 
    if (this.renderer == null) {
      return;
    }
    int left = getPaddingLeft();
    int right = getPaddingRight();
    int top = getPaddingTop();
    int bottom = getPaddingBottom();
    // All content drawing happens between save and restoreToCount, clipped to the padding box and
    // shifted by the scroll offset.
    int state = canvas.save();
    try {
      if (left != 0 || right != 0 || top != 0 || bottom != 0)
        canvas.clipRect(left, top, getWidth() - right, getHeight() - bottom); 
      canvas.translate(this.scrollX, this.scrollY);
      int pageCount = this.renderer.getPageCount();
      for (int i = Math.max(0, this.firstVisiblePage); i < pageCount && 
        drawPageBackground(canvas, i); i++);
      // Cache bitmaps are drawn first and the active tiles over them, so sharper tiles cover the
      // low-resolution bitmaps where both exist.
      List<PageBitmap> recycled = this.tileCache.getRecycled();
      for (PageBitmap tile : recycled)
        drawTile(canvas, tile); 
      List<PageBitmap> active = this.tileCache.snapshot();
      for (PageBitmap tile : active)
        drawTile(canvas, tile); 
      drawHighlights(canvas);
    } finally {
      canvas.restoreToCount(state);
    } 
    // The overlay is drawn after the canvas is restored, so it stays fixed in view coordinates
    // while the pages scroll.
    if (this.overlay != null)
      this.overlay.draw(canvas); 
  }
  
  /**
   * For each visible page, draws user highlights in their own colours, then the selection
   * rectangles in HIGHLIGHT_COLOR, all at alpha 90. While the view is enabled, the start handle
   * goes under the first rectangle on the selection's start page and the end handle under the last
   * rectangle on its end page.
   */
  private void drawHighlights(Canvas canvas) {
    if (this.firstVisiblePage < 0 || this.lastVisiblePage < 0) {
      return;
    }
    int left = getPaddingLeft();
    int top = getPaddingTop();
    for (int i = this.firstVisiblePage; i <= this.lastVisiblePage; i++) {
      boolean hasSearch = false;
      List<RectF> searchLocations = null;
      if (this.searchResults != null) {
        searchLocations = this.searchResults.get(i);
        hasSearch = (searchLocations != null && !searchLocations.isEmpty());
      } 
      boolean hasHighlight = false;
      List<PageRects> pageHighlights = null;
      if (this.highlights != null) {
        pageHighlights = this.highlights.get(i);
        hasHighlight = (pageHighlights != null && !pageHighlights.isEmpty());
      } 
      if (hasSearch || hasHighlight) {
        PdfPage page = this.renderer.getPage(i);
        PointF anchor = page.getAnchorPoint();
        float offsetX = scaleValue(anchor.getX());
        float offsetY = scaleValue(anchor.getY());
        int alpha = this.paint.getAlpha();
        canvas.translate(offsetX, offsetY);
        try {
          this.paint.setStyle(Paint.Style.FILL);
          if (hasHighlight)
            for (PageRects pageHighlight : pageHighlights) {
              // The PageRects field sequence holds the highlight colour; its rectangles come from
              // getRects with the current layout.
              this.paint.setColor(pageHighlight.sequence);
              this.paint.setAlpha(90);
              List<RectF> rects = pageHighlight.getRects(this.renderer);
              for (RectF page_rgn : rects) {
                int selLeft = left + (int)page.toPageUnits(page_rgn.getLeft(), this.scale);
                int selTop = top + (int)page.toPageUnits(page_rgn.getTop(), this.scale);
                int selRight = left + (int)page.toPageUnits(page_rgn.getRight(), this.scale);
                int selBottom = top + (int)page.toPageUnits(page_rgn.getBottom(), this.scale);
                canvas.drawRect(selLeft, selTop, selRight, selBottom, this.paint);
              } 
            }  
          if (!hasSearch)
            continue; 
          this.paint.setColor(HIGHLIGHT_COLOR);
          this.paint.setAlpha(90);
          int rectIndex = 0;
          int searchPageIndex = searchLocations.size();
          for (RectF page_rgn : searchLocations) {
            int selLeft = left + (int)page.toPageUnits(page_rgn.getLeft(), this.scale);
            int selTop = top + (int)page.toPageUnits(page_rgn.getTop(), this.scale);
            int selRight = left + (int)page.toPageUnits(page_rgn.getRight(), this.scale);
            int selBottom = top + (int)page.toPageUnits(page_rgn.getBottom(), this.scale);
            canvas.drawRect(selLeft, selTop, selRight, selBottom, this.paint);
            if (!isEnabled()) {
              ++rectIndex;
              continue;
            } 
            if (rectIndex == 0 && i == this.selection.getStartPage() && this.startHandle != null) {
              int handleWidth = this.startHandle.getIntrinsicWidth();
              // The start handle is offset so three quarters of it sits left of the text edge: a
              // 40-px handle spans selLeft - 30 to selLeft + 10.
              this.startHandle.setBounds(selLeft - handleWidth * 3 / 4, selBottom, selLeft + handleWidth / 4, selBottom + this.startHandle.getIntrinsicHeight());
              this.startHandle.draw(canvas);
            } 
            if (rectIndex == searchPageIndex - 1 && i == this.selection.getEndPage() && this.endHandle != null) {
              int handleWidth = this.endHandle.getIntrinsicWidth();
              this.endHandle.setBounds(selRight - handleWidth / 4, selBottom, selRight + handleWidth * 3 / 4, selBottom + this.endHandle.getIntrinsicHeight());
              this.endHandle.draw(canvas);
            } 
            ++rectIndex;
          } 
          continue;
        } finally {
          // Alpha and translation are restored here even when the loop body leaves through
          // continue, because continue inside try still runs finally.
          this.paint.setAlpha(alpha);
          canvas.translate(-offsetX, -offsetY);
        } 
      } 
    } 
  }
  
  public final int getContentWidth() {
    return getWidth() - getPaddingLeft() - getPaddingRight();
  }
  
  public final int getContentHeight() {
    return getHeight() - getPaddingTop() - getPaddingBottom();
  }
  
  /**
   * Clamps the requested offsets on each axis. Content smaller than the view is centred: a 1000-px
   * stack in a 1200-px view gets offset 100. Larger content is kept between view size minus
   * content size and 0: a 1000-px stack in a 600-px view is held in [-400, 0]. Returns whether the
   * position changed.
   */
  private boolean setScrollPosition(float scrollX, float scrollY) {
    int contentHeight, contentWidth;
    boolean changed = false;
    float widthF;
    if (this.renderer.isVertical()) {
      widthF = scaleValue(this.renderer.getLayoutWidth());
      if ((contentWidth = getContentWidth()) > widthF) {
        scrollX = (contentWidth - widthF) / 2.0f;
      } else if (scrollX > 0.0f) {
        scrollX = 0.0f;
      } else if ((float)contentWidth > widthF + scrollX) {
        scrollX = contentWidth - widthF;
      } 
      contentHeight = getContentHeight();
      widthF = scaleValue(this.renderer.getStackedHeight());
      if ((float)contentHeight > widthF) {
        scrollY = ((float)contentHeight - widthF) / 2.0f;
      } else if (scrollY > 0.0f) {
        scrollY = 0.0f;
      } else if ((float)contentHeight > widthF + scrollY) {
        scrollY = contentHeight - widthF;
      } 
    } else {
      float heightF = scaleValue(this.renderer.getLayoutHeight());
      if ((contentHeight = getContentHeight()) > heightF) {
        scrollY = (contentHeight - heightF) / 2.0f;
      } else if (scrollY > 0.0f) {
        scrollY = 0.0f;
      } else if ((float)contentHeight > heightF + scrollY) {
        scrollY = contentHeight - heightF;
      } 
      if ((contentWidth = getContentWidth()) > (widthF = scaleValue(this.renderer.getStackedWidth()))) {
        scrollX = (contentWidth - widthF) / 2.0f;
      } else if (scrollX > 0.0f) {
        scrollX = 0.0f;
      } else if ((float)contentWidth > widthF + scrollX) {
        scrollX = contentWidth - widthF;
      } 
    } 
    if (this.scrollX != scrollX || this.scrollY != scrollY)
      changed = true; 
    if (changed) {
      this.scrollX = scrollX;
      this.scrollY = scrollY;
      // After a move, the current page is the one at the view's top-left. The overlay shows the
      // zoom percentage while pinching, and otherwise the 1-based number of the page at the view
      // centre together with the page count.
      PdfPageLayout pm = this.renderer;
      float pdfX = (this.scrollX < 0.0f) ? -this.scrollX : 0.0f;
      float pdfY = (this.scrollY < 0.0f) ? -this.scrollY : 0.0f;
      PdfPage page = pm.pageAt(pdfX, pdfY, this.scale);
      DebugAssertLog.assertNotNull(page, STRINGS[8]);
      if (page != null)
        this.currentPage = page.getPageId(); 
      if (this.gestureDetector.isScaling()) {
        this.overlay.setText(StringUtils.format(STRINGS[6], new String[] { String.valueOf(getZoomPercent()) }));
      } else {
        float pdfX2 = (this.scrollX < 0.0f) ? (-this.scrollX + getWidth() / 2.0f) : 0.0f;
        float pdfY2 = (this.scrollY < 0.0f) ? (-this.scrollY + getHeight() / 2.0f) : 0.0f;
        page = pm.pageAt(pdfX2, pdfY2, this.scale);
        if (page != null)
          this.overlay.setText(StringUtils.format(STRINGS[7], new String[] { String.valueOf(page.getPageId() + 1), String.valueOf(this.renderer.getPageCount()) })); 
      } 
    } 
    // While pinching only a redraw happens, so tiles are not requested for every intermediate
    // scale; callers that get false back call refresh themselves.
    if (changed && !this.gestureDetector.isScaling()) {
      refresh();
    } else {
      invalidate();
    } 
    return changed;
  }
  
  final void cancelAnimations() {
    this.gestureDetector.stopFling();
    if (this.zoomAnimation != null) {
      this.zoomAnimation.cancel();
      this.zoomAnimation = null;
    } 
  }
  
  /**
   * In fit modes the scale is relative to the fitted layout, so it is multiplied by layout width
   * over widest page width: a 1080 layout with a 540-wide page at scale 1 gives 200.
   */
  public final int getZoomPercent() {
    if (this.fitMode != FitMode.NONE && this.renderer != null) {
      float baseScale = this.renderer.getLayoutWidth() / this.renderer.getWidestPageWidth();
      float result = this.scale * 100.0f * baseScale;
      return Math.round(result);
    } 
    return Math.round(this.scale * 100.0f);
  }
  
  /**
   * -3, -2 and -1 select fit to width, fit to height and fit to both, each at scale 1. Any other
   * value is a percentage, e.g. 150 gives scale 1.5 with no fit mode. The zoom is centred on the
   * view.
   */
  public final void setZoomMode(int mode) {
    FitMode newFitMode = FitMode.NONE;
    float newScale = 1.0f;
    switch (mode) {
      case -3: 
        newFitMode = FitMode.WIDTH;
        break;
      case -2: 
        newFitMode = FitMode.HEIGHT;
        break;
      case -1: 
        newFitMode = FitMode.BOTH;
        break;
      default: 
        newScale = mode / 100.0f;
        newFitMode = FitMode.NONE;
        break;
    } 
    if (newFitMode != this.fitMode)
      setFitMode(newFitMode); 
    if (newScale != this.scale)
      applyZoom(newScale, (getWidth() / 2), (getHeight() / 2)); 
  }
  
  /**
   * Starts a ZoomAnimator from the current scale to newScale around the given point, after
   * stopping any fling or earlier zoom; equal scales do nothing.
   */
  public final void animateZoom(float newScale, float targetX, float targetY) {
    if (newScale == this.scale) {
      return;
    }
    cancelAnimations();
    this.zoomAnimation = new ZoomAnimator(this, this.scale, newScale, targetX, targetY);
    this.zoomAnimation.start();
  }
  
  /**
   * Clamps the scale, then rescales the offsets so the content under the pivot stays put:
   * newScroll = scroll × f + pivot × (1 − f). With scroll -100, pivot 300 and f = 2 the result is
   * -500, so content point 400 (now 800) is still at 300.
   */
  private void applyZoom(float newScale, float pivotX, float pivotY) {
    if (this.renderer == null) {
      return;
    }
    float zoomOutLimit;
    if (this.renderer.isVertical()) {
      zoomOutLimit = Math.max(MIN_SCALE, getContentHeight() / this.renderer.getStackedHeight());
    } else {
      zoomOutLimit = Math.max(MIN_SCALE, getContentWidth() / this.renderer.getStackedWidth());
    } 
    if (newScale < zoomOutLimit) {
      newScale = zoomOutLimit;
    } else if (newScale > MAX_SCALE) {
      newScale = MAX_SCALE;
    } 
    float zoomFactor = newScale / this.scale;
    if (zoomFactor == 1.0f) {
      return;
    }
    this.scale = newScale;
    float newScrollX = this.scrollX * zoomFactor + (pivotX - pivotX * zoomFactor);
    float newScrollY = this.scrollY * zoomFactor + (pivotY - pivotY * zoomFactor);
    setScrollPosition(newScrollX, newScrollY);
    invalidate();
  }
  
  public final int getCurrentPage() {
    return (this.document != null) ? this.currentPage : 0;
  }
  
  private void setFitMode(FitMode newMode) {
    if (this.fitMode != newMode) {
      this.fitMode = newMode;
      cancelAnimations();
      relayout();
    } 
  }
  
  /**
   * After the pages are laid out for the current content size, the offsets are clamped again. If
   * they did not change, setScrollPosition did not refresh, so refresh is called directly.
   */
  private void relayout() {
    if (this.renderer != null) {
      this.renderer.layoutPages(this.fitMode, getContentWidth(), getContentHeight());
      if (!setScrollPosition(this.scrollX, this.scrollY)) {
        refresh();
      }
    } 
  }
  
  /**
   * Looks the page up through indexOfPage and ignores unknown pages. When rotatePage reports a
   * change, every cached tile is dropped because the page geometry no longer matches, and the
   * position is clamped again or refreshed.
   */
  public final void setPageLocked(int pageIndex, boolean locked) {
    if (this.document == null) {
      return;
    }
    int index = this.renderer.indexOfPage(pageIndex);
    if (index < 0) {
      return;
    }
    if (this.renderer.rotatePage(index, locked, this.fitMode, getContentWidth(), getContentHeight())) {
      this.tileCache.clearAll();
      if (!setScrollPosition(this.scrollX, this.scrollY))
        refresh(); 
    } 
  }
  
  /**
   * Scrolls to the page's start along the scroll axis, or to 0 for the first page. A text range is
   * also brought into view: when the first character lies below the view, the view moves so its
   * bottom lands mid-view, and when it lies above, its top lands mid-view. For example, with view
   * height 800, top 1000 and character bottom 2000, the new top is 1000 + 200 + 400 = 1600.
   */
  public final void scrollToPageOffset(int pageIndex, int textIndex, int length) {
    if (this.renderer == null) {
      return;
    }
    cancelAnimations();
    pageIndex = this.renderer.clampPageIndex(pageIndex);
    // Staying on the current page with no text target leaves the position unchanged.
    if (this.currentPage == pageIndex && textIndex < 0) {
      return;
    }
    float tx_text = Math.abs(this.scrollX);
    float ty_text = Math.abs(this.scrollY);
    PdfPage page = this.renderer.getPage(pageIndex);
    PointF anchor = page.getAnchorPoint();
    float offsetX = scaleValue(anchor.getX());
    float offsetY = scaleValue(anchor.getY());
    // Along the scroll axis the page start is used, the other axis keeps its current offset.
    float tx = this.renderer.isVertical() ? tx_text : ((pageIndex != 0) ? offsetX : 0.0f);
    float ty = this.renderer.isVertical() ? ((pageIndex != 0) ? offsetY : 0.0f) : ty_text;
    if (textIndex >= 0 && length > 0) {
      RectF startbounds = page.getCharBounds(textIndex);
      if (startbounds != null) {
        int visibleH = getContentHeight();
        float nextPageTop = page.toPageUnits(startbounds.getTop(), this.scale);
        float nextPageBottom = page.toPageUnits(startbounds.getBottom(), this.scale) + offsetY;
        float viewBottom = ty_text + visibleH;
        if (nextPageBottom > viewBottom) {
          ty_text = ty_text + (nextPageBottom - viewBottom) + visibleH / 2.0f;
        } else if (offsetY + nextPageTop < ty_text) {
          ty_text = offsetY + nextPageTop - visibleH / 2.0f;
        } 
        ty = ty_text;
        // Horizontal adjustment needs the end character, so it only happens for ranges longer than
        // one character: the right end is scrolled into view, or the view moves left to the
        // range's left edge.
        if (length > 1) {
          RectF endbounds = page.getCharBounds(textIndex + length - 1);
          if (endbounds != null) {
            int visibleW = getContentWidth();
            float pageLeft = page.toPageUnits(startbounds.getLeft(), this.scale);
            float pageRight = page.toPageUnits(endbounds.getRight(), this.scale) + offsetX;
            float viewRight = visibleW + tx_text;
            if (pageRight > viewRight) {
              tx_text += pageRight - viewRight;
            } else if (offsetX + pageLeft < tx_text) {
              tx_text = offsetX + pageLeft;
            } 
            tx = tx_text;
          } 
        } 
      } 
    } 
    // Offsets are the negated content positions; setScrollPosition still clamps them.
    setScrollPosition(-tx, -ty);
  }
  
  public final int getPageCount() {
    return (this.renderer != null) ? this.renderer.getPageCount() : 0;
  }
  
  public final void goToPage(int pageIndex) {
    // A text index of -1 means "page only", so no character bounds are consulted.
    scrollToPageOffset(pageIndex, -1, 0);
  }
  
  /** Affiche la page ; avec le rendu immédiat, ses tuiles sont demandées sans attendre la fin du défilement. */
  public final void showPage(int pageIndex, boolean renduImmediat) {
    goToPage(pageIndex);
    // refresh also runs when goToPage returned early or left the position unchanged.
    if (renduImmediat && this.renderer != null) {
      refresh();
    }
  }

  /**
   * Appends a highlight to the list for its page; the same range added twice is drawn twice and
   * the alpha builds up. Returns false when nothing is loaded.
   */
  public final boolean addHighlight(int pageIndex, int offset, int length, int color) {
    if (this.document == null || this.renderer == null) {
      return false;
    }
    PageRects highlight = new PageRects(pageIndex, offset, length, color);
    if (this.highlights == null) {
      this.highlights = new SparseArray<>();
    }
    List<PageRects> highlightList = this.highlights.get(pageIndex);
    if (highlightList == null) {
      highlightList = new ArrayList<>();
      this.highlights.put(pageIndex, highlightList);
    } 
    highlightList.add(highlight);
    invalidate();
    return true;
  }
  
  public final void clearHighlights() {
    if (this.highlights != null) {
      this.highlights.clear();
      this.highlights = null;
    } 
    invalidate();
  }
  
  /**
   * With params.selected the view is cleared at once and the document loads asynchronously, with
   * results delivered to onDocumentReady or onError. Otherwise the document opens synchronously
   * and the old one is reset only after success, so a failed open keeps the current document and
   * raises the view package's PdfException.
   */
  public final void open(PdfOpenParams params) throws fr.pcsoft.wdjava.ui.champs.pdf.PdfException {
    if (params.selected) {
      resetView();
      invalidate();
      PdfDocumentLoader.loadAsync(params, this);
    } else {
      try {
        PdfDocument doc = PdfDocumentLoader.openDocument(params);
        resetView();
        onDocumentReady(doc);
      } catch (PdfException e) {
        onDebugInfo(e);
        throw new fr.pcsoft.wdjava.ui.champs.pdf.PdfException(e.getMessage());
      } 
    } 
  }
  
  /**
   * The layout is released before the document is closed, since the layout was built from it. All
   * view state then returns to its defaults: fit to width, scale 1, no offset and no visible
   * pages.
   */
  final void resetView() {
    cancelAnimations();
    if (this.task != null) {
      this.task.cancel(true);
      this.task = null;
    } 
    this.selection.clear();
    if (this.highlights != null) {
      this.highlights.clear();
      this.highlights = null;
    } 
    if (this.renderer != null) {
      this.renderer.release();
      this.renderer = null;
    } 
    if (this.tileCache != null) {
      this.tileCache.clearAll();
    } 
    if (this.document != null) {
      this.document.close();
      this.document = null;
    } 
    if (this.overlay != null) {
      this.overlay.release();
      this.overlay = null;
    } 
    this.fitMode = FitMode.WIDTH;
    this.scrollX = 0.0f;
    this.scrollY = 0.0f;
    this.scale = 1.0f;
    this.firstVisiblePage = -1;
    this.lastVisiblePage = -1;
  }
  
  /**
   * Returns the character index that getCharIndexAt finds on the current page at the view's
   * top-left offsets, or -1 when no document or page exists.
   */
  public final int getPageAtPoint() {
    if (this.document != null) {
      PdfPage p = this.renderer.getPage(this.currentPage);
      if (p != null) {
        PointF anchor = p.getAnchorPoint();
        SizeF displaySize = p.getPageSize();
        return p.getCharIndexAt(Math.abs(this.scrollX) - anchor.getX(), Math.abs(this.scrollY) - anchor.getY(), this.scale, (int)displaySize.getWidth(), (int)displaySize.getHeight());
      } 
    } 
    return -1;
  }

  public final void clearSelection() {
    this.selection.clear();
  }

  /**
   * Clearing drawFilter makes onDraw build a new filter on the next draw when anti-aliasing is on.
   */
  public final void setAntiAliased(boolean antiAlias) {
    if (isAntiAliased() != antiAlias) {
      this.drawFilter = null;
      this.flags = BitFlags.setBit(this.flags, 1, antiAlias);
    } 
  }

  public final boolean isAntiAliased() {
    return BitFlags.isSet(this.flags, 1);
  }

  /**
   * The selection's end character is inclusive: offset 10 with length 5 selects characters 10 to
   * 14 on the page returned by indexOfPage. A non-empty selection turns off the delayed second
   * refresh before the range is scrolled into view.
   */
  public final void selectRange(int pageIndex, int textOffset, int length) {
    int index = this.renderer.indexOfPage(pageIndex);
    if (index < 0) {
      return;
    }
    this.selection.setSelection(index, textOffset, index, textOffset + length - 1);
    if (this.selection.hasSelection()) {
      this.deferredRefresh = false;
    }
    scrollToPageOffset(index, textOffset, length);
  }

  @Override
  public void onDocumentReady(PdfDocument p) {
    this.task = null;
    DebugAssertLog.assertNull(this.renderer, STRINGS[10]);
    if (this.renderThread == null) {
      this.renderThread = new HandlerThread(STRINGS[9]);
    }
    if (!this.renderThread.isAlive()) {
      this.renderThread.start();
    }
    loadDocument(p);
  }

  @Override
  public void onError(String arg) {
  }

  @Override
  public void onDebugInfo(PdfException error) {
    this.task = null;
  }

  @Override
  public void onBitmapReady(PageBitmap bmp) {
    if (this.tileCache != null) {
      if (bmp.isReady()) {
        this.tileCache.recycle(bmp);
      } else {
        this.tileCache.addActive(bmp);
      }
      invalidate();
    }
  }

  @Override
  public void onSelectionChanged() {
    SparseArray<List<RectF>> sparseArray = this.searchResults;
    if (sparseArray == null) {
      this.searchResults = new SparseArray<>();
    } else {
      sparseArray.clear();
    }
    if (this.selection.hasSelection()) {
      int startIndex = this.selection.getStartPage();
      int endIndex = this.selection.getEndPage();
      for (int i = startIndex; i <= endIndex; i++) {
        PdfPage pdfPage = this.renderer.getPage(i);
        if (pdfPage != null) {
          int j;
          int k;
          if (i == startIndex) {
            j = this.selection.getStartChar();
            if (i == endIndex) {
              k = this.selection.getEndChar();
            } else {
              k = pdfPage.getCharCount() - 1;
            }
          } else if (i == endIndex) {
            j = 0;
            k = this.selection.getEndChar();
          } else {
            j = 0;
            k = pdfPage.getCharCount() - 1;
          }
          this.searchResults.put(i, pdfPage.getTextRects(j, k - j + 1));
        }
      }
    } else {
      onScrollChanged();
    }
    this.deferredRefresh = true;
    invalidate();
  }

  final void onScrollChanged() {
    // Lets an open selection menu follow the text after scrolling.
    TextSelectionMenu textSelectionMenu = this.selectionMenu;
    if (textSelectionMenu != null) {
      textSelectionMenu.update();
    }
  }

  /** Appui sur la vue : le menu de sélection se retire le temps du geste (il revient au relâché). */
  final void onTouchDown() {
    if (this.selectionMenu != null && this.selectionMenu.isShowing()) {
      this.selectionMenu.dismiss();
    }
  }

  /** Début d'un lancer : l'indicateur de défilement s'affiche pendant le mouvement. */
  final void onMoveStarted() {
    if (this.overlay != null) {
      this.overlay.show();
    }
  }

  /**
   * Delay in milliseconds before the follow-up refresh.
   */
  final void scheduleRefresh() {
    postDelayed(new RefreshPageTask(this), 100L);
  }

  // Accessors used by the helper classes of this package.
  static float access$1200(PdfViewer viewer, float rawValue) {
    return viewer.scaleValue(rawValue);
  }

  static void access$200(PdfViewer viewer, PdfDocument doc) {
    viewer.loadDocument(doc);
  }

  static void access$1700(PdfViewer viewer, float newScale, float pivotX, float pivotY) {
    viewer.applyZoom(newScale, pivotX, pivotY);
  }

  static boolean access$1300(PdfViewer viewer, float scrollX, float scrollY) {
    return viewer.setScrollPosition(scrollX, scrollY);
  }

  /**
   * Fields are set before gestureDetector.attach() and the selection listener, since both call
   * back into this view. The handles are tinted with the same colour as HIGHLIGHT_COLOR, and debug
   * outlines depend on an application config flag.
   */
  public PdfViewer(Context context) {
    super(context);
    this.flags = 0;
    this.drawFilter = null;
    this.scrollX = 0.0f;
    this.scrollY = 0.0f;
    this.scale = 1.0f;
    this.currentPage = 0;
    this.document = null;
    this.renderer = null;
    this.task = null;
    this.renderThread = null;
    this.firstVisiblePage = -1;
    this.lastVisiblePage = -1;
    this.fitMode = FitMode.WIDTH;
    this.gestureDetector = new PdfTouchHandler(this);
    this.zoomAnimation = null;
    this.searchResults = null;
    this.highlights = null;
    this.selectionMenu = null;
    this.deferredRefresh = true;
    this.tileCache = new PageTileCache();
    this.pageRect = new Rect();
    this.bitmapSrcRect = new Rect();
    this.paint = new Paint();
    this.debugMode = ConfigProperties.getBoolean(AppOption.DEBUG, STRINGS[5], false);
    this.gestureDetector.attach();
    this.startHandle = ResourceCache.getDrawable2(STRINGS[4]);
    TextDrawer.applyColor(this.startHandle, -8273153);
    this.endHandle = ResourceCache.getDrawable2(STRINGS[3]);
    TextDrawer.applyColor(this.endHandle, -8273153);
    this.selection = new TextSelection();
    this.selection.setListener(this);
  }
}
