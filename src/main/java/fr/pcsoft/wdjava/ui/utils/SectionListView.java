/*
 * A ListView that can host an optional FastScroller. Once initFastScroll creates one, touch
 * interception, touch handling, drawing, size changes and the fast-scroll enabled flag go to it
 * before, or instead of, the ListView's own handling. releaseFastScroll or dispose drops it.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SectionListView extends ListView {
    private FastScroller fastScroll = null;

    public final void initFastScroll(SectionIndexer adapter) {
        // Only the first scroller is kept: later calls, even with another adapter, are ignored
        // until releaseFastScroll.
        if (this.fastScroll == null) {
            this.fastScroll = new FastScroller(this, adapter);
        }
    }

    public final void releaseFastScroll() {
        if (this.fastScroll != null) {
            this.fastScroll.release();
            this.fastScroll = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.fastScroll == null || !FastScroller.shouldIntercept(this.fastScroll, ev)) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // The scroller is drawn after the list, so it paints over the rows.
        super.draw(canvas);
        if (this.fastScroll != null) {
            this.fastScroll.draw(canvas);
        }
    }

    public SectionListView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        if (this.fastScroll != null) {
            this.fastScroll.onSizeChanged(width, height, oldwidth, oldheight);
        }
    }

    public final void dispose() {
        releaseFastScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.fastScroll != null) {
            if (this.fastScroll.onTouchEvent(event)) {
                return true;
            }
            // A down action (masked code 0) that the scroller did not consume ends its drag while
            // fast scroll is on.
            if (this.fastScroll.getScrollState() != -1 && (event.getAction() & 255) == 0) {
                this.fastScroll.endDrag();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean isFastScrollEnabled() {
        if (this.fastScroll != null) {
            return this.fastScroll.getScrollState() != -1;
        } else {
            return super.isFastScrollEnabled();
        }
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        if (this.fastScroll == null) {
            super.setFastScrollEnabled(enabled);
        } else if (enabled) {
            // With a scroller present, the enabled flag is its state byte: -1 means off and 0 is
            // the idle state the fade-out ends in, which isFastScrollEnabled reads back.
            FastScroller.setState(this.fastScroll, (byte) 0);
        } else {
            FastScroller.setState(this.fastScroll, (byte) -1);
        }
    }
}
