/*
 * Turns touches on the PDF viewer into panning, flinging, pinch and double-tap zoom, link
 * following, long-press text selection and dragging of the selection handles. onTouch offers each
 * event to an optional user listener first, then to the scale and gesture detectors whose
 * callbacks drive the viewer, and then handles down, move and up itself for handle drags. The
 * touched page, page-relative touch point, drag flags and fixed selection anchor are set on down,
 * used on move and reset on up or cancel. Flings advance only while computeScroll is called, and
 * after release the detectors and scroller are null.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;
import fr.pcsoft.wdjava.pdf.PdfLink;
import fr.pcsoft.wdjava.pdf.PdfPage;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

class PdfTouchHandler implements View.OnTouchListener, GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener,
        GestureDetector.OnDoubleTapListener {

    /**
     * Message reported when updateSelection runs while no handle is being dragged.
     */
    private static final String assertMessage = xorDecode(toXorBuffer(""));

    final PdfViewer viewer;
    /**
     * Optional listener that gets first chance at each touch; if it returns true, all handling
     * here is skipped.
     */
    private View.OnTouchListener userTouchListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private OverScroller scroller;
    /**
     * Set by onScroll so that the viewer refreshes once when the finger lifts after a pan.
     */
    private boolean scrolled;
    private boolean scaling;
    /**
     * True from onFling until computeScroll sees the scroller finish or stopFling runs.
     */
    private boolean flinging;
    private boolean draggingStart;
    private boolean draggingEnd;
    /**
     * Holds a char index, not a page: the selection end that stays fixed while a handle is
     * dragged. It is the end char when the start handle is held and the start char when the end
     * handle is held, and -1 when no drag is in progress.
     */
    private int dragPageIndex;
    /**
     * Page under the last down or drag point, with that point stored in coordinates made relative
     * to the page's anchor point; null when the point is on no page or after the finger lifts.
     */
    private PdfPage touchedPage;
    private float touchX,touchY;

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    // Private Method
    private void updateTouchPoint(MotionEvent pEvent) {
        // Negative scroll offsets are added back before the page lookup at the current scale, e.g.
        // scrollX = -40 and an event x of 100 give touchX = 140.
        touchX = pEvent.getX() + (viewer.scrollX < 0 ? -viewer.scrollX : 0);
        touchY = pEvent.getY() + (viewer.scrollY < 0 ? -viewer.scrollY : 0);
        touchedPage = viewer.renderer.pageAt(touchX, touchY, viewer.scale);

        if (touchedPage != null) {
            // The anchor point passes through access$1200 before being subtracted, so later hit
            // tests on touchedPage get coordinates relative to that page.
            WDGraphicObjects.PointF aPoint = touchedPage.getAnchorPoint();
            touchX -= PdfViewer.access$1200(viewer, aPoint.getX());
            touchY -= PdfViewer.access$1200(viewer, aPoint.getY());
        }
    }

	/**
	 * While a fling is active, moves the viewer to the scroller's current position. Once the
	 * scroller stops, refreshes the viewer one time for the finished fling and hides the overlay
	 * unless a finger still holds a page.
	 */
	public final void computeScroll() {
        if (scroller.computeScrollOffset()) {
            PdfViewer.access$1300(viewer, scroller.getCurrX(), scroller.getCurrY());
        } else {
            if (flinging) {
                flinging = false;
                viewer.refresh();
            }
            if (viewer.overlay != null && !hasTouchedPage()) {
                viewer.overlay.hide();
            }
        }
    }

    private final void followLink(PdfLink link) {
        if (link.hasText()) {
            final String url = link.getText();
            if (!StringUtils.isEmpty(url)) {
                try {
                    WDAppUtils.openUrl(url);
                } catch (CoreException pE) {
                    DebugAssertLog.logException(pE);
                }
            }
        } else {
            final int targetPage = link.getIndex();
            if (targetPage >= 0) {
                viewer.goToPage(targetPage);
            }
        }
    }

    public PdfTouchHandler(PdfViewer viewer) {
        this.viewer = viewer;
        userTouchListener = null;
        scrolled = false;
        scaling = false;
        flinging = false;
        draggingStart = false;
        draggingEnd = false;
        dragPageIndex = -1;
        touchedPage = null;
        touchY = 0.f;

        Context context = this.viewer.getContext();

        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);
        scroller = new OverScroller(context);
    }

    // List Of Getters
    final boolean isFlinging() {
        return flinging;
    }

    /**
     * forceFinished makes the next computeScroll take the stopped branch, and flinging is cleared
     * first so that branch skips the post-fling refresh.
     */
    void stopFling() {
        flinging = false;
        scroller.forceFinished(true);
    }

    // Public Listener
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Any running viewer animation stops as soon as a finger goes down; returning true lets
        // the detector see the rest of the gesture.
        viewer.cancelAnimations();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // Selects the whole text block within touch slop of the press point, from its first to its
        // last char on that page, and schedules a redraw. Nothing happens off a page or off text.
        if (touchedPage != null) {
            WDGraphicObjects.TextBlock block = touchedPage.getTextBlockAt(touchX,
                    touchY, viewer.scale,
                    DimensionUtils.TOUCH_SLOP);
            if (block != null) {
                final int iPage = touchedPage.getPageId();
                viewer.selection.setSelection(iPage, block.getFirstCharIndex(), iPage,
                        block.getLastCharIndex());
                viewer.scheduleRefresh();
            }
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector pScaleGestureDetector) {
        scaling = true;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent pMotionEvent) {
        // The page lookup uses the scroll-adjusted point, while link bounds are mapped to view
        // coordinates and tested against the raw event point. Only the first matching link is
        // followed, and performClick runs whether or not a link was followed.
        float x = pMotionEvent.getX() + (viewer.scrollX < 0 ? -viewer.scrollX : 0);
        float y = pMotionEvent.getY() + (viewer.scrollY < 0 ? -viewer.scrollY : 0);
        PdfPage page = viewer.renderer.pageAt(x, y, viewer.scale);
        if (page != null) {
            for (PdfLink link : page.getLinks()) {
                if (viewer.pageRectToView(page, link.bounds)
                        .contains(pMotionEvent.getX(), pMotionEvent.getY())) {
                    followLink(link);
                    break;
                }
            }
        }
        viewer.performClick();
        return true;
    }

    @Override
    public boolean onTouch(final View pView, MotionEvent event) {
        // Si on à un listener externe et qu'il bidouille l'event, on sort !
        if (userTouchListener != null && userTouchListener.onTouch(pView, event)) {
            return true;
        }
        if (viewer.renderer == null) {
            return false;
        }

        // Si la vue est active et qu'on fait du scale
        boolean isDetected = viewer.isEnabled() && scaleDetector.onTouchEvent(event);
        // The gesture detector call comes before the || so it still runs when the scale detector
        // has already handled the event.
        isDetected = gestureDetector.onTouchEvent(event) || isDetected;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pan ends with one full refresh; drag state and the touched page are reset on
                // both up and cancel.
                if (scrolled) {
                    scrolled = false;
                    viewer.refresh();
                }
                draggingStart = false;
                draggingEnd = false;
                dragPageIndex = -1;
                touchedPage = null;
                if (viewer.deferredRefresh) {
                    viewer.scheduleRefresh();
                }
                // During a fling the overlay stays visible, and computeScroll hides it when the
                // scroller finishes.
                if (!isFlinging()) {
                    viewer.overlay.hide();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // Only handle drags move the selection here; plain panning is done by onScroll.
                if (isDragging()) {
                    updateTouchPoint(event);
                    updateSelection();
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                // Handle hit tests use the page-relative touch point against the handle drawables'
                // bounds, and only when the viewer is enabled and has a selection. When both
                // handles contain the point, the start handle wins.
                updateTouchPoint(event);
                if (viewer.isEnabled() && viewer.selection.hasSelection()) {
                    if (viewer.startHandle != null && viewer.startHandle.getBounds()
                            .contains((int) touchX, (int) touchY)) {
                        // Drag start handle
                        draggingStart = true;
                        draggingEnd = false;
                        // The end char becomes the fixed anchor while the start moves.
                        dragPageIndex = viewer.selection.getEndChar();
                    } else if (viewer.endHandle != null && viewer.endHandle.getBounds()
                            .contains((int) touchX, (int) touchY)) {
                        // Drag end handle
                        draggingEnd = true;
                        draggingStart = false;
                        // The start char becomes the fixed anchor while the end moves.
                        dragPageIndex = viewer.selection.getStartChar();
                    }
                }
                viewer.onTouchDown();
                break;
            default:
        }
        return isDetected;
    }

    @Override
    public boolean onDoubleTap(MotionEvent pMotionEvent) {
        // Exact comparison: only a scale of exactly 1.0 zooms in to 5 around the tap, and any
        // other scale animates back to 1.0 centred on the content.
        if (viewer.scale == 1.0f) {
            viewer.animateZoom(5.0f, pMotionEvent.getX(), pMotionEvent.getY());
        } else {
            // On revient au zoom par défaut
            viewer.animateZoom(1.0f, viewer.getContentWidth() / 2.0f, viewer.getContentHeight() / 2.0f);
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Suppression de l'existante sélection
        viewer.selection.clear();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent pMotionEvent, MotionEvent pMotionEvent1, float distanceX
            ,
                            float distanceY) {
        // While a handle is dragged, movement goes to updateSelection instead of panning.
        if (isDragging()) {
            return false;
        }
        viewer.overlay.show();
        scrolled = true;
        // Scroll offsets run from 0 down to negative values, as the fling bounds below show, so
        // the drag distance is subtracted.
        PdfViewer.access$1300(viewer, viewer.scrollX - distanceX, viewer.scrollY - distanceY);

        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent pMotionEvent1, float pfDistanceX,
                           float pfDistanceY) {
        // Get the maximum distances the paper can scroll in either direction

        final float fMinX, fMinY, fMaxX, fMaxY;
        // Each bound lets the offset go from 0 down to minus the overflow. The overflow is the
        // stacked size along the layout direction, or the layout size across it, passed through
        // access$1200 minus the content size. For example, 3000 with a content height of 1000
        // gives fMinY = -2000 and fMaxY = 0.
        if (!viewer.renderer.isVertical()) {
            fMinX = -(PdfViewer.access$1200(viewer, viewer.renderer.getStackedWidth()) - viewer.getContentWidth());
            fMaxX = 0;
            fMinY = -(PdfViewer.access$1200(viewer, viewer.renderer.getLayoutHeight()) - viewer.getContentHeight());
            fMaxY = 0;
        } else {
            fMinX = -(PdfViewer.access$1200(viewer, viewer.renderer.getLayoutWidth()) - viewer.getContentWidth());
            fMaxX = 0;
            fMinY = -(PdfViewer.access$1200(viewer, viewer.renderer.getStackedHeight()) - viewer.getContentHeight());
            fMaxY = 0;
        }
        viewer.onMoveStarted();
        // On lance un fling
        flinging = true;

        scroller.fling((int) viewer.scrollX, (int) viewer.scrollY, (int) pfDistanceX, (int) pfDistanceY,
                (int) fMinX, (int) fMaxX, (int) fMinY, (int) fMaxY);
        return true;
    }

    final boolean isDragging() {
        return draggingStart || draggingEnd;
    }

	/**
	 * Installs this handler as the viewer's touch listener, replacing any previous one.
	 */
	final void attach() {
        viewer.setOnTouchListener(this);
    }

    /**
     * Afterwards gestureDetector, scaleDetector and scroller are null, so onTouch, computeScroll,
     * stopFling and isScrolling must not be called again; isAnimating checks for null.
     */
    final void release() {
        // On refuse le listener Externe
        userTouchListener = null;
        // Disaffection des différents manager
        gestureDetector = null;
        scroller = null;
        scaleDetector = null;
    }

    /**
     * Precondition: a handle drag is in progress. Probes the char under the touch point, raised by
     * the start handle's intrinsic height, then builds an ordered range from that char and the
     * anchor char in dragPageIndex. A point on no char leaves the selection unchanged.
     */
    public final void updateSelection() {
        DebugAssertLog.assertTrue((draggingStart || draggingEnd), assertMessage);
        if (touchedPage != null) {
            final int pageIndex = touchedPage.getPageId();
            final int charIndex = touchedPage.getCharIndexAt(touchX, touchY - viewer.startHandle.getIntrinsicHeight(), viewer.scale,
                    100,
                    DimensionUtils.TOUCH_SLOP);
            if (charIndex >= 0) {
                final int startPg , startChr , endPg , endChr;

                if (draggingStart) {
                    if (pageIndex == viewer.selection.getEndPage()) {
                        // On est sur la mêle page on va rassigner les variable pour
                        // avoir l'ordre correct.
                        startPg = pageIndex;
                        endPg = pageIndex;
                        // Example with end char 20 as the anchor: a finger at char 30 gives 21 to
                        // 30, because the start has passed the end, and a finger at char 10 gives
                        // 10 to 20.
                        if (charIndex > dragPageIndex) {
                            startChr = dragPageIndex + 1;
                            endChr = charIndex;
                        } else {
                            // On inverse si ncessaire pour que le char début soit < char fin
                            startChr = charIndex;
                            endChr = dragPageIndex;
                        }
                    } else if (pageIndex > viewer.selection.getEndPage()) {
                        // On doit renverser le sens pour rassigner dans ce cas.
                        startPg = viewer.selection.getEndPage();
                        endPg = pageIndex;
                        startChr = dragPageIndex + 1;
                        endChr = charIndex;
                    } else {
                        startPg = pageIndex;
                        endPg = viewer.selection.getEndPage();
                        startChr = charIndex;
                        endChr = dragPageIndex;
                    }
                } else {
                    if (pageIndex == viewer.selection.getStartPage()) {
                        // On est sur la mêle page on va rassigner les variable pour
                        // avoir l'ordre correct.
                        startPg = pageIndex;
                        endPg = pageIndex;
                        // Example with start char 5 as the anchor: a finger at char 3 gives 3 to
                        // 4, and a finger at char 9 gives 5 to 9.
                        if (charIndex >= dragPageIndex) {
                            startChr = dragPageIndex;
                            endChr = charIndex;
                        } else {
                            // On inverse si ncessaire pour que le char début soit < char fin
                            startChr = charIndex;
                            endChr = dragPageIndex - 1;
                        }
                    } else if (pageIndex < viewer.selection.getStartPage()) {
                        // The end handle was dragged before the start page, so the range now ends
                        // one char before the old start.
                        startPg = pageIndex;
                        endPg = viewer.selection.getStartPage();
                        startChr = charIndex;
                        endChr = dragPageIndex - 1;
                    } else {
                        // On doit renverser le sens pour rassigner dans ce cas.
                        startPg = viewer.selection.getStartPage();
                        endPg = pageIndex;
                        startChr = dragPageIndex;
                        endChr = charIndex;
                    }
                }
                viewer.selection.setSelection(startPg, startChr, endPg, endChr);
            }
        }
    }

    final boolean isScaling() {
        return scaling;
    }

    @Override
    public boolean onScale(ScaleGestureDetector pScaleGestureDetector) {
        // The new zoom is the pinch factor times the current scale, around the gesture's focus
        // point.
        PdfViewer.access$1700(viewer, pScaleGestureDetector.getScaleFactor() * viewer.scale,
                pScaleGestureDetector.getFocusX(),
                pScaleGestureDetector.getFocusY());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector pScaleGestureDetector) {
        viewer.refresh();
        scaling = false;
    }

    final boolean isScrolling() {
        // computeScrollOffset also updates the scroller's current position, so this call is not a
        // pure query.
        return scroller.computeScrollOffset();
    }

    /** Vrai tant que le défileur déplace la vue (défilement ou lancer en cours). */
    final boolean isAnimating() {
        return scroller != null && !scroller.isFinished();
    }

    /**
     * computeScroll uses this to keep the overlay visible while a finger is on a page.
     */
    final boolean hasTouchedPage() {
        return touchedPage != null;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    public final void setUserTouchListener(View.OnTouchListener pListener) {
        userTouchListener = pListener;
    }

    /**
     * XORs each char in place with one of five keys chosen by its position modulo 5, then returns
     * the interned string.
     */
    private static String xorDecode(char[] pBuffer) {
        for (int i = 0, iMax = pBuffer.length; i < iMax; i++) {
            switch (i % 5) {
                case 0:
                    pBuffer[i] ^= 0x64;
                    break;
                case 1:
                    pBuffer[i] ^= 0x24;
                    break;
                case 2:
                    pBuffer[i] ^= 0x30;
                    break;
                case 3:
                    pBuffer[i] ^= 0x36;
                    break;
                case 4:
                    pBuffer[i] ^= 0x69;
                    break;
            }
        }
        return new String(pBuffer).intern();
    }

    /**
     * A one-char input is XORed here with the fifth key before xorDecode applies its first key.
     */
    private static char[] toXorBuffer(String src) {
        char[] pBuffer = src.toCharArray();
        if (pBuffer.length == 1) {
            pBuffer[0] ^= 0x69;
        }
        return pBuffer;
    }
}
