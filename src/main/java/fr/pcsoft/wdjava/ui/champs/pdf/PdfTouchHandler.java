package fr.pcsoft.wdjava.ui.champs.pdf;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.exceptions.CoreException;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;
import fr.pcsoft.wdjava.pdf.PdfLink;
import fr.pcsoft.wdjava.pdf.PdfPage;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

class PdfTouchHandler implements View.OnTouchListener, GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener,
        GestureDetector.OnDoubleTapListener {

    private static final String assertMessage = xorDecode(toXorBuffer(""));

    final PdfViewer viewer;
    private View.OnTouchListener userTouchListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private OverScroller scroller;
    private boolean scrolled;
    private boolean scaling;
    private boolean flinging;
    private boolean draggingStart;
    private boolean draggingEnd;
    private int dragPageIndex;
    private PdfPage touchedPage;
    private float touchX,touchY;

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    // Private Method
    private void updateTouchPoint(MotionEvent pEvent) {
        touchX = pEvent.getX() + (viewer.offsetX < 0 ? -viewer.offsetX : 0);
        touchY = pEvent.getY() + (viewer.offsetY < 0 ? -viewer.offsetY : 0);
        touchedPage = viewer.layout.getPageAt(touchX, touchY, viewer.zoom);

        if (touchedPage != null) {
            WDGraphicObjects.PointF aPoint = touchedPage.getAnchorPoint();
            touchX -= viewer.toViewUnits(aPoint.getX());
            touchY -= viewer.toViewUnits(aPoint.getY());
        }
    }

	public final void computeScroll() {
        if (scroller.computeScrollOffset()) {
            viewer.moveTo(scroller.getCurrX(), scroller.getCurrY());
        } else {
            if (flinging) {
                flinging = false;
                viewer.onViewportSettled();
            }
            if (viewer.scrollIndicator != null && !hasTouchedPage()) {
                viewer.scrollIndicator.fadeOut();
            }
        }
    }

    private final void followLink(PdfLink link) {
        if (link.isExternal()) {
            final String url = link.getUri();
            if (!StringUtils.isEmpty(url)) {
                try {
                    WDAppUtils.openUrl(url);
                } catch (CoreException pE) {
                    DebugAssertLog.logException(pE);
                }
            }
        } else {
            final int targetPage = link.getTargetPage();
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

    void stopFling() {
        flinging = false;
        scroller.forceFinished(true);
    }

    // Public Listener
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        viewer.downListener.onDown();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        if (touchedPage != null) {
            WDGraphicObjects.TextBlock block = touchedPage.getTextBlockAt(touchX,
                    touchY, viewer.zoom,
                    DimensionUtils.TOUCH_SLOP);
            if (block != null) {
                final int iPage = touchedPage.getPageId();
                viewer.selection.setSelection(iPage, block.getFirstCharIndex(), iPage,
                        block.getLastCharIndex());
                viewer.showSelectionMenu();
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
        float x = pMotionEvent.getX() + (viewer.offsetX < 0 ? -viewer.offsetX : 0);
        float y = pMotionEvent.getY() + (viewer.offsetY < 0 ? -viewer.offsetY : 0);
        PdfPage page = viewer.layout.getPageAt(x, y, viewer.zoom);
        if (page != null) {
            for (PdfLink link : page.getLinks()) {
                if (viewer.toViewRect(page, link.bounds)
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
        if (viewer.layout == null) {
            return false;
        }

        // Si la vue est active et qu'on fait du scale
        boolean isDetected = viewer.isEnabled() && scaleDetector.onTouchEvent(event);
        isDetected = gestureDetector.onTouchEvent(event) || isDetected;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolled) {
                    scrolled = false;
                    viewer.onViewportSettled();
                }
                draggingStart = false;
                draggingEnd = false;
                dragPageIndex = -1;
                touchedPage = null;
                if (viewer.showMenuOnRelease) {
                    viewer.showSelectionMenu();
                }
                if (!isFlinging()) {
                    viewer.scrollIndicator.fadeOut();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                if (isDragging()) {
                    updateTouchPoint(event);
                    updateSelection();
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                updateTouchPoint(event);
                if (viewer.isEnabled() && viewer.selection.hasSelection()) {
                    if (viewer.startHandle != null && viewer.startHandle.getBounds()
                            .contains((int) touchX, (int) touchY)) {
                        // Drag start handle
                        draggingStart = true;
                        draggingEnd = false;
                        dragPageIndex = viewer.selection.getEndChar();
                    } else if (viewer.endHandle != null && viewer.endHandle.getBounds()
                            .contains((int) touchX, (int) touchY)) {
                        // Drag end handle
                        draggingEnd = true;
                        draggingStart = false;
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
        if (viewer.zoom == 1.0f) {
            viewer.animateZoomTo(5.0f, pMotionEvent.getX(), pMotionEvent.getY());
        } else {
            // On revient au zoom par défaut
            viewer.animateZoomTo(1.0f, viewer.getViewWidth() / 2.0f, viewer.getViewHeight() / 2.0f);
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
        if (isDragging()) {
            return false;
        }
        viewer.scrollIndicator.show();
        scrolled = true;
        viewer.moveTo(viewer.offsetX - distanceX, viewer.offsetY - distanceY);

        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent pMotionEvent1, float pfDistanceX,
                           float pfDistanceY) {
        // Get the maximum distances the paper can scroll in either direction

        final float fMinX, fMinY, fMaxX, fMaxY;
        if (viewer.layout.isHorizontal()) {
            fMinX = -(viewer.toViewUnits(viewer.layout.getTotalWidth()) - viewer.getViewWidth());
            fMaxX = 0;
            fMinY = -(viewer.toViewUnits(viewer.layout.getCrossSize()) - viewer.getViewHeight());
            fMaxY = 0;
        } else {
            fMinX = -(viewer.toViewUnits(viewer.layout.getCrossSize()) - viewer.getViewWidth());
            fMaxX = 0;
            fMinY = -(viewer.toViewUnits(viewer.layout.getTotalHeight()) - viewer.getViewHeight());
            fMaxY = 0;
        }
        viewer.onMoveStarted();
        // On lance un fling
        flinging = true;

        scroller.fling((int) viewer.offsetX, (int) viewer.offsetY, (int) pfDistanceX, (int) pfDistanceY,
                (int) fMinX, (int) fMaxX, (int) fMinY, (int) fMaxY);
        return true;
    }

    final boolean isDragging() {
        return draggingStart || draggingEnd;
    }

	final void attach() {
        viewer.setOnTouchListener(this);
    }

    final void release() {
        // On refuse le listener Externe
        userTouchListener = null;
        // Disaffection des différents manager
        gestureDetector = null;
        scroller = null;
        scaleDetector = null;
    }

    public final void updateSelection() {
        DebugAssertLog.assertTrue((draggingStart || draggingEnd), assertMessage);
        if (touchedPage != null) {
            final int pageIndex = touchedPage.getPageId();
            final int charIndex = touchedPage.getCharIndexAt(touchX, touchY - viewer.startHandle.getIntrinsicHeight(), viewer.zoom,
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
                        if (charIndex >= dragPageIndex) {
                            startChr = dragPageIndex;
                            endChr = charIndex;
                        } else {
                            // On inverse si ncessaire pour que le char début soit < char fin
                            startChr = charIndex;
                            endChr = dragPageIndex - 1;
                        }
                    } else if (pageIndex < viewer.selection.getStartPage()) {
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
        viewer.setZoom(pScaleGestureDetector.getScaleFactor() * viewer.zoom,
                pScaleGestureDetector.getFocusX(),
                pScaleGestureDetector.getFocusY());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector pScaleGestureDetector) {
        viewer.onViewportSettled();
        scaling = false;
    }

    final boolean isScrolling() {
        return scroller.computeScrollOffset();
    }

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

    private static char[] toXorBuffer(String src) {
        char[] pBuffer = src.toCharArray();
        if (pBuffer.length == 1) {
            pBuffer[0] ^= 0x69;
        }
        return pBuffer;
    }
}
